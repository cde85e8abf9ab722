/*
 * Shows every contact in a list sorted by name. onCreate starts a background task that reads all
 * contacts through SimpleContactInteraction behind a progress dialog. When the task finishes, the
 * UI thread sorts the result and passes it to displayListView, which builds an
 * UpdatedContactsAdapter and attaches it to the ListView. The dialog is kept in a field shared by
 * the task and onDestroy; it is set in onPreExecute, which execute runs before onCreate returns.
 */
package com.example.thoma.a9contatos_v2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UpdatedContactsListActivity extends AppCompatActivity {
    /**
     * Replaced by each displayListView call, and null until the load task has finished.
     */
    public UpdatedContactsAdapter dataAdapter = null;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updated_contacts_list);
        //ABS EDITION
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);

        class LoadContactsDbAsync extends AsyncTask<Void, Void, ArrayList<SimpleContact>> {

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(UpdatedContactsListActivity.this);
                progressDialog.show();
            }

            @Override
            protected ArrayList<SimpleContact> doInBackground(Void... params) {
                SimpleContactInteraction sic = new SimpleContactInteraction(UpdatedContactsListActivity.this);
                ArrayList<SimpleContact> simpleContacts = sic.getAllContacts();
                return simpleContacts;
            }

            /**
             * Runs on the UI thread after the load, so the sort happens here rather than in
             * doInBackground. A contact whose name is null throws NullPointerException when it is
             * the receiver of compareTo.
             */
            @Override
            protected void onPostExecute(ArrayList<SimpleContact> simpleContacts) {
                //dismiss the progressdialog
                progressDialog.dismiss();
                //Alfabetica
                Collections.sort(simpleContacts, new Comparator<SimpleContact>() {
                    @Override
                    public int compare(SimpleContact  contact1, SimpleContact contact2) {
                        return contact1.getName().compareTo(contact2.getName());
                    }
                });

                displayListView(simpleContacts);
            }
        }

        LoadContactsDbAsync lcd = new LoadContactsDbAsync();
        lcd.execute();



    }

    /**
     * Closes the loading dialog if it still shows, so it goes with this screen and a load finishing
     * later dismisses nothing.
     */
    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Each call builds a fresh adapter over the given list, which the caller has already sorted,
     * and attaches it together with a new click listener.
     */
    protected void displayListView(ArrayList<SimpleContact> listOfContacts) {
        dataAdapter = new UpdatedContactsAdapter(this, R.layout.updated_contacts_list_item, listOfContacts);
        ListView listView = (ListView) findViewById(R.id.updated_contacts_listview);
        listView.setAdapter(dataAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                SimpleContact listItem = (SimpleContact) parent.getItemAtPosition(position);
            }
        });
    }

    /**
     * getView reads rows from this adapter's own copy of the list, while the ArrayAdapter
     * superclass counts rows from the list passed to its constructor. Both hold the same contents
     * at construction, so changing either list afterwards would make the row count and the rows
     * shown disagree.
     */
    private class UpdatedContactsAdapter extends ArrayAdapter<SimpleContact> {

        private ArrayList<SimpleContact> contactsList = new ArrayList<SimpleContact>();

        public UpdatedContactsAdapter(Context context, int textViewResourceId, ArrayList<SimpleContact> contactsList) {
            super(context, textViewResourceId, contactsList);
            // Copies the entries, so the caller's list and this one are separate ArrayLists.
            this.contactsList.addAll(contactsList);
        }

        private class ViewHolder {
            TextView updated_contact_name;
            TextView updated_contact_phone_number;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            UpdatedContactsAdapter.ViewHolder holder = null;

            // A recycled row already carries its ViewHolder as a tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the row layout's root parameters are not
                // resolved against the ListView.
                convertView = vi.inflate(R.layout.updated_contacts_list_item, null);

                holder = new UpdatedContactsAdapter.ViewHolder();
                holder.updated_contact_name = (TextView) convertView.findViewById(R.id.updated_contact_name);
                holder.updated_contact_phone_number = (TextView) convertView.findViewById(R.id.updated_contact_number);
                convertView.setTag(holder);
            } else {
                holder = (UpdatedContactsAdapter.ViewHolder) convertView.getTag();
            }

            // Row data comes from the copy; for example, position 2 shows the name and phone
            // number of the third contact in name order.
            SimpleContact contact = contactsList.get(position);
            holder.updated_contact_name.setText(contact.getName());
            holder.updated_contact_phone_number.setText(contact.getPhoneNumber());

            return convertView;
        }
    }
}
