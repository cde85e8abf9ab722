/*
 * Shows the last backup sorted by name and lets the user write it back. onCreate reads the list
 * from ContactBackUpper, sorts it in place and gives it to an adapter that draws name and number
 * rows. The button runs a task that passes the same sorted list to
 * SimpleContactInteraction.updateContactsListPhoneNumber and writes the not-updated flag. It then
 * opens UpdatedContactsListActivity. The progressDialog field is shared by that task and
 * onDestroy.
 */
package com.example.thoma.a9contatos_v2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LastBackUpActivity extends AppCompatActivity {


    /**
     * Set by displayListView; the adapter keeps its own copy of the list.
     */
    public backUpContactsAdapter dataAdapter=null;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_back_up);

        final ContactBackUpper cbu= new ContactBackUpper(this);
        final ArrayList<SimpleContact> retrievedContacts= cbu.retrieveContacts();
        // With no backup, or one that cannot be read, the list is empty.
        final ArrayList<SimpleContact> simpleContacts= retrievedContacts != null ? retrievedContacts : new ArrayList<SimpleContact>();
        // Sorting reorders simpleContacts itself, which the restore below writes.
        Collections.sort(simpleContacts, new Comparator<SimpleContact>() {
            @Override
            public int compare(SimpleContact contact1, SimpleContact contact2)
            {
                // Case-sensitive by character code, so capitals sort first: "Bruno" comes before
                // "ana" because 'B' is 66 and 'a' is 97. Names must be non-null.
                return contact1.getName().compareTo(contact2.getName());
            }
        });

        // Called after sorting, since the adapter copies the list in the order it has at this
        // point.
        displayListView(simpleContacts);

        final Button desfazer= (Button) findViewById(R.id.button_desfazer_bckp);
        desfazer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AsyncTask<Void, Void, ArrayList<SimpleContact> >() {

                    @Override
                    protected void onPreExecute() {

                        // Created in onPreExecute, on the main thread, before doInBackground
                        // starts.
                        progressDialog = new ProgressDialog(LastBackUpActivity.this);

                        progressDialog.show();
                    }

                    @Override
                    protected ArrayList<SimpleContact> doInBackground(Void... params) {

                        SimpleContactInteraction sic= new SimpleContactInteraction(LastBackUpActivity.this);
                        // simpleContacts here is the sorted backup captured in onCreate, not the
                        // onPostExecute parameter of the same name.
                        sic.updateContactsListPhoneNumber(simpleContacts);

                        ContactBackUpper cbu=new ContactBackUpper(LastBackUpActivity.this);
                        // Unlike the undo in AlreadyUpdatedActivity, the flag is written here in
                        // doInBackground, before the dialog closes.
                        cbu.setUpdated(ContactBackUpper.NOT_UPDATED);

                        return null;
                    }

                    @Override
                    protected void onPostExecute(ArrayList<SimpleContact> simpleContacts) {


                        progressDialog.dismiss();

                        // Runs only after doInBackground has returned, so by then both the
                        // contacts and the flag have been written.
                        Intent intent = new Intent(LastBackUpActivity.this,UpdatedContactsListActivity.class);
                        LastBackUpActivity.this.startActivity(intent);

                    }

                }.execute();

            }
        });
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
     * Builds a new adapter for listOfContacts on each call and binds it to bckp_contacts_listview.
     */
    protected void displayListView(ArrayList<SimpleContact> listOfContacts) {


        //create an adapter from the list of contacts
        dataAdapter = new backUpContactsAdapter(this,
                R.layout.last_backup_list_item, listOfContacts);
        ListView listView = (ListView) findViewById(R.id.bckp_contacts_listview);
        // Assign adapter to ListView
        listView.setAdapter(dataAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SimpleContact itemAtPosition=   (SimpleContact) parent.getItemAtPosition(position);
            }
        });


    }

    private class backUpContactsAdapter extends ArrayAdapter<SimpleContact> {

        /**
         * Filled from the constructor argument, and getView reads rows from this copy. Adding
         * items to or removing them from the caller's list afterwards does not change the rows.
         */
        private ArrayList<SimpleContact> contactsList = new ArrayList<SimpleContact>();

        public backUpContactsAdapter(Context context, int textViewResourceId, ArrayList<SimpleContact> contactsList) {
            super(context, textViewResourceId, contactsList);
            this.contactsList.addAll(contactsList);
        }

        /**
         * Caches a row's two text views so a reused row skips findViewById.
         */
        private class ViewHolder {
            TextView bckp_contact_name;
            TextView bckp_contact_phone_number;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A null convertView means there is no row to reuse: the layout is inflated and its
            // holder stored as the tag. Otherwise the tag gives the holder back.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.last_backup_list_item, null);

                holder = new ViewHolder();
                holder.bckp_contact_name = (TextView) convertView.findViewById(R.id.bckp_contact_name);
                holder.bckp_contact_phone_number = (TextView) convertView.findViewById(R.id.bckp_contact_number);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // position indexes the copy, which has the same size and order as the list given to
            // super.
            SimpleContact contact = contactsList.get(position);
            holder.bckp_contact_name.setText(contact.getName());
            holder.bckp_contact_phone_number.setText(contact.getPhoneNumber());


            return convertView;

        }

    }
}
