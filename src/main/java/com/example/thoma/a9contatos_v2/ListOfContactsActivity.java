/*
 * Lets the user pick which contacts get a changed number, then applies the change. The intent
 * brings the list, a DDD string and toReturn; toReturn 1 picks NumberUpdater.getReturnedNumber and
 * any other value getUpdatedNumber, both for the row preview and for the real change. Checkbox
 * states are kept on the SimpleContact objects. changeNumbersPressed collects the checked contacts
 * and backs them up with ContactBackUpper. Only then does it run a task that writes copies with
 * new numbers through SimpleContactInteraction, sets the updated flag and opens
 * UpdatedContactsListActivity.
 */
package com.example.thoma.a9contatos_v2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListOfContactsActivity extends AppCompatActivity {
    /**
     * 1 selects the reverse direction; the adapter reads it for each row, and the task reads it
     * too.
     */
    public int toReturn=0;
    public MyCustomAdapter dataAdapter=null;
    /**
     * Passed to NumberUpdater.setDDD in the task before the loop there converts any number.
     */
    public String finalDDD;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_contacts);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        //Set the custom view
        getSupportActionBar().setCustomView(R.layout.abs_layout);


        Intent intent = getIntent();
        ArrayList<SimpleContact> toUpdateContacts = (ArrayList<SimpleContact>) intent.getSerializableExtra("arrayList");
        finalDDD=intent.getStringExtra("dddStr");
        // Defaults to 0 when absent, so any value but 1 means the forward direction.
        toReturn= intent.getIntExtra("toReturn",0);

        if(toReturn==1){

            final Button change_numbers_button = (Button)findViewById(R.id.change_numbers_button);
            change_numbers_button.setText("Retirar o 9");
        }
        else {
            final Button change_numbers_button = (Button)findViewById(R.id.change_numbers_button);
            change_numbers_button.setText("Por o 9");
        }

        // Comparator to order alphabetically
        Collections.sort(toUpdateContacts, new Comparator<SimpleContact>() {
            @Override
            public int compare(SimpleContact contact1, SimpleContact contact2)
            {
                return contact1.getName().compareTo(contact2.getName());
            }
        });

        displayListView(toUpdateContacts);



    }

    public void changeNumbersPressed(View view){


        // Taken before the backup, so the backup holds the numbers as they are now; the restore
        // screens write these back later.
        final ArrayList<SimpleContact> finalToUpdateContacts = getCheckedContacts();
        final ContactBackUpper contactBackUpper = new ContactBackUpper(this);
        // BACK UP CONTACTS


        try {
            // Throws when the read-back check fails. The catch below then only prints the error
            // and the task never starts, so no number changes without a matching backup. Each call
            // replaces the previous backup, so the backup covers only this selection.
            contactBackUpper.backUpContacts(finalToUpdateContacts);

        new AsyncTask<Void, Void, ArrayList<SimpleContact>>() {

            @Override
            protected void onPreExecute() {

                progressDialog = new ProgressDialog(ListOfContactsActivity.this);

                progressDialog.show();
            }

            @Override
            protected ArrayList<SimpleContact> doInBackground(Void... params) {

                SimpleContactInteraction sic= new SimpleContactInteraction(ListOfContactsActivity.this);



                // Called by class name, passing finalDDD to NumberUpdater before the loop converts
                // any number.
                NumberUpdater.setDDD(finalDDD);

                ArrayList<SimpleContact> updatedContacts= new ArrayList<>();

                System.out.println(toReturn);


                for (int i=0;i<finalToUpdateContacts.size();i++){

                    SimpleContact shown = finalToUpdateContacts.get(i);
                    // A copy gets the new number, so the rows keep showing the number as it was.
                    SimpleContact contact = new SimpleContact(shown.getId(), shown.getName(), shown.getPhoneNumber());

                    // For example, with toReturn 1 each number goes through getReturnedNumber, and
                    // with any other value through getUpdatedNumber, matching the preview column.
                    if(toReturn==1){
                        contact.setPhoneNumber(NumberUpdater.getReturnedNumber(contact.getPhoneNumber()));
                    }
                    else {
                        contact.setPhoneNumber(NumberUpdater.getUpdatedNumber(contact.getPhoneNumber()));
                    }

                    updatedContacts.add(contact);

                }
                // Receives the changed copies in the same order as the checked contacts.
                sic.updateContactsListPhoneNumber(updatedContacts);

                return updatedContacts;
            }

            @Override
            protected void onPostExecute(ArrayList<SimpleContact> updatedContacts) {


                progressDialog.dismiss();

                // Runs on the main thread after the update call has returned, so
                // areContactsUpdated returns true until another call writes NOT_UPDATED.
                contactBackUpper.setUpdated(ContactBackUpper.IS_UPDATED);

                Intent intent = new Intent(ListOfContactsActivity.this, UpdatedContactsListActivity.class);
                ListOfContactsActivity.this.startActivity(intent);
            }

        }.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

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
     * Walks the adapter's copy in sorted order and keeps the contacts whose isSelected is set.
     * With none checked it returns an empty list, which is then backed up and passed to the task
     * like any other.
     */
    private ArrayList<SimpleContact> getCheckedContacts(){

        ArrayList<SimpleContact> contactsList = dataAdapter.contactsList;
        ArrayList<SimpleContact> checkedContacts = new ArrayList<>();


        for(int i=0;i<contactsList.size();i++){
            final SimpleContact contact = contactsList.get(i);
            if(contact.isSelected()){
                checkedContacts.add(contact);
            }
        }
        return checkedContacts;

    }

    /**
     * Builds a new adapter for listOfContacts and binds it to contacts_listview; dataAdapter must
     * be set before getCheckedContacts runs.
     */
    protected void displayListView(ArrayList<SimpleContact> listOfContacts) {




        //create an adapter from the list of contacts
        dataAdapter = new MyCustomAdapter(this,
                R.layout.contacts_list_item, listOfContacts);
        ListView listView = (ListView) findViewById(R.id.contacts_listview);
        // Assign adapter to ListView
        listView.setAdapter(dataAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SimpleContact itemAtPosition = (SimpleContact) parent.getItemAtPosition(position);
            }
        });


    }

    private class MyCustomAdapter extends ArrayAdapter<SimpleContact> {

        /**
         * Holds references to the same contacts as the list passed in, so setSelected on a row's
         * contact is seen by getCheckedContacts.
         */
        private ArrayList<SimpleContact> contactsList = new ArrayList<SimpleContact>();

        public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<SimpleContact> contactsList) {
            super(context, textViewResourceId, contactsList);
            this.contactsList.addAll(contactsList);
        }

        /**
         * Caches a row's views so a reused row skips findViewById.
         */
        private class ViewHolder {
            TextView contact_name;
            TextView contact_phone_number;
            TextView contact_updated_phone_number;
            CheckBox contact_checked;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.contacts_list_item, null);

                holder = new ViewHolder();
                holder.contact_name = (TextView) convertView.findViewById(R.id.contact_name);
                holder.contact_phone_number = (TextView) convertView.findViewById(R.id.contact_phone_number);
                holder.contact_updated_phone_number= (TextView) convertView.findViewById(R.id.contact_updated_phone_number);
                holder.contact_checked = (CheckBox) convertView.findViewById(R.id.contact_checked);

                convertView.setTag(holder);

                // Set once per inflated row. It reads the contact from the checkbox tag, which
                // every getView call resets, so a reused row toggles the contact it shows at the
                // time of the click.
                holder.contact_checked.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v ;
                        SimpleContact contact = (SimpleContact) cb.getTag();
                        contact.setSelected(cb.isChecked());
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SimpleContact contact = contactsList.get(position);
            holder.contact_name.setText(contact.getName());
            holder.contact_phone_number.setText(contact.getPhoneNumber());




            // Chooses the same NumberUpdater method as the task does, by toReturn.
            if(toReturn==1){
                holder.contact_updated_phone_number.setText(NumberUpdater.getReturnedNumber(contact.getPhoneNumber()));
            }
            else {
                holder.contact_updated_phone_number.setText(NumberUpdater.getUpdatedNumber(contact.getPhoneNumber()));
            }


            // Restores the check state from the contact, since a reused row would otherwise keep
            // the last state it showed; setChecked does not fire the click listener.
            holder.contact_checked.setChecked(contact.isSelected());
            holder.contact_checked.setTag(contact);

            return convertView;

        }

    }
}
