/*
 * Supplies the system with a sync adapter whose onPerformSync writes one info log line and leaves
 * the account, provider and SyncResult untouched.
 */
package com.example.thoma.a9contatos_v2;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

/**
 * The sync adapter that SyncService hands to the system. A sync only logs.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * autoInitialize is passed unchanged to AbstractThreadedSyncAdapter.
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        Log.i("com.example.contatos", "onPerformSync");
    }
}
