/*
 * Offers an undo for a change already applied. desfazerPressed reads the backup kept by
 * ContactBackUpper and hands it to SimpleContactInteraction.updateContactsListPhoneNumber on a
 * background thread while a progress dialog shows. When that finishes, it records the not-updated
 * flag. The dialog is kept in a field so onDestroy can close it.
 */
package com.example.thoma.a9contatos_v2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;

public class AlreadyUpdatedActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_updated);
    }

    public void desfazerPressed(View view){

        // Final so the anonymous task can use it; both the backup file and the flag file are
        // reached through this activity.
        final ContactBackUpper contactBackUpper = new ContactBackUpper(this);
        // Read on the main thread before the task starts, so only the contact update runs off the
        // main thread.
        final ArrayList<SimpleContact> backedUpContacts= contactBackUpper.retrieveContacts();
        // With no backup, or one that cannot be read, there is nothing to restore.
        final ArrayList<SimpleContact> retrievedContacts= backedUpContacts != null ? backedUpContacts : new ArrayList<SimpleContact>();
        new AsyncTask<Void, Void, ArrayList<SimpleContact> >() {

            @Override
            protected void onPreExecute() {

                progressDialog = new ProgressDialog(AlreadyUpdatedActivity.this);

                progressDialog.show();
            }

            @Override
            protected ArrayList<SimpleContact> doInBackground(Void... params) {

                SimpleContactInteraction sic= new SimpleContactInteraction(AlreadyUpdatedActivity.this);
                sic.updateContactsListPhoneNumber(retrievedContacts);

                return retrievedContacts;
            }

            @Override
            protected void onPostExecute(ArrayList<SimpleContact> updatedContacts) {

                progressDialog.dismiss();

                // Runs on the main thread once doInBackground returns, so the flag is reset only
                // after the update call has finished; if the app is killed midway, the flag keeps
                // its previous value.
                contactBackUpper.setUpdated(ContactBackUpper.NOT_UPDATED);

            }

        }.execute();
    }

    /**
     * Closes a progress dialog still showing, so it goes with this screen and a task finishing
     * later dismisses nothing.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Opens LastBackUpActivity, which lists the backup and restores it.
     */
    public void verUltimoBackupPressed(View view){
        startActivity(new Intent(this, LastBackUpActivity.class));
    }
}
