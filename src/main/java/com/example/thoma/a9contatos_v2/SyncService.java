/*
 * Binds the system to one SyncAdapter shared by every instance of this service, since the adapter
 * is kept in a static field. onCreate builds it once under a static lock, and onBind returns its
 * binder, which depends on onCreate having run first.
 */
package com.example.thoma.a9contatos_v2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class SyncService extends Service {
    private static final Object sSyncAdapterLock = new Object();
    private static SyncAdapter mSyncAdapter = null;

    @Override
    public void onCreate() {
        Log.i("com.example.contatos","AuthenticatorActivity");
        synchronized (sSyncAdapterLock)
        {
            if(mSyncAdapter == null) {
                mSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i("com.example.contatos","AuthenticatorActivity");
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
