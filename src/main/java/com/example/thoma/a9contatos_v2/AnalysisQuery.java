/*
 * Shows how many contacts an update, or its reverse, would touch, and passes the list on. It reads
 * a contact list, a DDD string and a direction flag from its intent and counts the distinct names
 * into total_contacts. Its button forwards the same three extras unchanged to
 * ListOfContactsActivity. A toReturn of 1 selects the reverse wording.
 */
package com.example.thoma.a9contatos_v2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AnalysisQuery extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_query);


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        //Set the custom view
        getSupportActionBar().setCustomView(R.layout.abs_layout);

        Intent intent = getIntent();
        final ArrayList<SimpleContact>toUpdateContacts = (ArrayList<SimpleContact>) intent.getSerializableExtra("arrayList");
        final String finalDDD=intent.getStringExtra("dddStr");
        // Defaults to 0 when the extra is absent, so every value other than 1 gets the update
        // wording.
        final int toReturn= intent.getIntExtra("toReturn",0);

        int totalOfContacts=0;

        if(toReturn==1){

            final TextView textView1 = (TextView)findViewById(R.id.textView);
            textView1.setText("contatos para desatualizar.");
        }
        else {
            final TextView textView1 = (TextView)findViewById(R.id.textView);
            textView1.setText("contatos para atualizar.");
        }

        //set of names already counted
        Set<String> differentlyNamedContacts = new HashSet<>();

        // Counts names, not entries: the first occurrence of a name counts and later ones are
        // skipped, so Ana, Ana, Bruno gives 2. The loop needs the arrayList extra to be present.
        for (int i=0;i<toUpdateContacts.size();i++){

            if (! differentlyNamedContacts.contains(toUpdateContacts.get(i).getName())){

                differentlyNamedContacts.add(toUpdateContacts.get(i).getName());

                totalOfContacts++;
            }
        }


        final TextView total_contacts = (TextView) findViewById(R.id.total_contacts);
        total_contacts.setText(String.valueOf(totalOfContacts));

        Button listContactsButton = (Button) findViewById(R.id.list_contacts_button);

        listContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys match the ones read above, and ListOfContactsActivity reads the same
                // three keys.
                Intent intent = new Intent(AnalysisQuery.this,ListOfContactsActivity.class);
                intent.putExtra("arrayList", toUpdateContacts);
                intent.putExtra("toReturn",toReturn);
                intent.putExtra("dddStr",finalDDD);
                AnalysisQuery.this.startActivity(intent);
            }
        });
    }
}
