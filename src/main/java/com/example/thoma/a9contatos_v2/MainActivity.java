/*
 * Hosts the start screen where the user types a DDD and picks one of two contact scans. Both
 * button handlers check the DDD with NumberUpdater, ask for contact read/write permission and, if
 * it is already granted, run a background task. That task reads every contact through
 * SimpleContactInteraction, keeps the ones a NumberUpdater test accepts, and opens AnalysisQuery
 * with the filtered list and the DDD. The update path filters with shouldUpdate, while the return
 * path filters with shouldReturn and adds a toReturn extra. Each task calls NumberUpdater.setDDD
 * before its filter loop runs.
 */
package com.example.thoma.a9contatos_v2;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //TINT FOR DDD FIELD
        ((EditText) findViewById(R.id.text_DDD)).getBackground()
                .setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null),
                                PorterDuff.Mode.SRC_IN);
        //ABS EDITION
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        // When ContactBackUpper reports the contacts as already updated, AlreadyUpdatedActivity is
        // started on top; this activity is not finished here, so onCreate still completes.
        if (new ContactBackUpper(this).areContactsUpdated()) {
            startActivity(new Intent(this, AlreadyUpdatedActivity.class));
        }
    }

    public void analisarPressed(View view) {
        final AskContactsPermissions ask = new AskContactsPermissions(this);

        EditText dddInput = (EditText) findViewById(R.id.text_DDD);
        String ddd = dddInput.getText().toString();
        // An empty field or a DDD that NumberUpdater rejects only shows a dialog that can just be
        // dismissed, and nothing is scanned. The empty check runs first, so dddIsNotOnList is
        // never called with an empty string.
        if(ddd.equals("") || NumberUpdater.dddIsNotOnList(ddd)) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Insira um DDD");
            alertDialog.setMessage("Você deve inserir o seu DDD na caixa de texto!");
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } else {
            // Permission is requested here but isPermitted is read right after, so if the grant is
            // not already in place this press starts no load.
            ask.askReadWrite();
            // Captured by the local task class below, which may only read final or effectively
            // final locals.
            final String finalddd = ddd;

            // doInBackground runs off the UI thread while onPreExecute and onPostExecute run on
            // it, so the contact query never blocks the screen and the dialog is shown and
            // dismissed on the UI thread.
            class LoadContactsToBeUpdated extends AsyncTask<Void, Void, ArrayList<SimpleContact>> {
                ProgressDialog progressDialog;

                @Override
                protected void onPreExecute() {
                    progressDialog = new ProgressDialog(MainActivity.this);
                    progressDialog.show();
                }
                @Override
                protected ArrayList<SimpleContact> doInBackground(Void... params) {

                    SimpleContactInteraction simpleContactInteraction = new SimpleContactInteraction(MainActivity.this);
                    ArrayList<SimpleContact> unfilteredContacts = simpleContactInteraction.getAllContacts();

                    ArrayList<SimpleContact> toUpdateContacts = new ArrayList<SimpleContact>();
                    // Called before the first shouldUpdate call of the loop, on the worker thread.
                    NumberUpdater.setDDD(finalddd);
                    // Keeps contacts in query order; for example, of five contacts where
                    // shouldUpdate is true for the 2nd and 4th, the result holds those two in that
                    // order. An empty contact list yields an empty list, which is still passed on.
                    for(int i=0; i<unfilteredContacts.size(); i++){
                        if(NumberUpdater.shouldUpdate(unfilteredContacts.get(i).getPhoneNumber())){
                            toUpdateContacts.add(unfilteredContacts.get(i));
                        }
                    }

                    return toUpdateContacts;
                }

                @Override
                protected void onPostExecute(ArrayList<SimpleContact> toUpdateContacts) {
                    //dismiss the progressdialog
                    progressDialog.dismiss();

                    // AnalysisQuery gets the filtered list under arrayList and the DDD under
                    // dddStr; this path sends no toReturn extra.
                    Intent analysisQuery = new Intent(MainActivity.this, AnalysisQuery.class);
                    analysisQuery.putExtra("arrayList", toUpdateContacts);
                    analysisQuery.putExtra("dddStr", finalddd);
                    startActivity(analysisQuery);
                }
            }

            if(ask.isPermitted()) {
                //Faz a query dos contatos para a tabela a ser analisada
                LoadContactsToBeUpdated loadContactsToBeUpdated = new LoadContactsToBeUpdated();
                loadContactsToBeUpdated.execute();




            }//fim do IF
        }
    }//FIM ANALISARPRESSED

    /**
     * Follows the same validation, permission and task flow as analisarPressed; only the filter
     * and one extra differ.
     */
    public void returnPressed(View view) {
        final AskContactsPermissions ask = new AskContactsPermissions(this);

        EditText dddInput = (EditText) findViewById(R.id.text_DDD);
        String ddd = dddInput.getText().toString();
        if(ddd.equals("") || NumberUpdater.dddIsNotOnList(ddd)) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Insira um DDD");
            alertDialog.setMessage("Você deve inserir o seu DDD na caixa de texto!");
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } else {
            ask.askReadWrite();
            final String finalddd = ddd;

            class LoadContactsToBeUpdated extends AsyncTask<Void, Void, ArrayList<SimpleContact>> {
                ProgressDialog progressDialog;

                @Override
                protected void onPreExecute() {
                    progressDialog = new ProgressDialog(MainActivity.this);
                    progressDialog.show();
                }
                @Override
                protected ArrayList<SimpleContact> doInBackground(Void... params) {

                    SimpleContactInteraction simpleContactInteraction = new SimpleContactInteraction(MainActivity.this);
                    ArrayList<SimpleContact> unfilteredContacts = simpleContactInteraction.getAllContacts();

                    ArrayList<SimpleContact> toUpdateContacts = new ArrayList<SimpleContact>();
                    NumberUpdater.setDDD(finalddd);
                    for(int i=0; i<unfilteredContacts.size(); i++){
                        // shouldReturn replaces shouldUpdate here, so this list holds the contacts
                        // that test accepts.
                        if(NumberUpdater.shouldReturn(unfilteredContacts.get(i).getPhoneNumber())){
                            toUpdateContacts.add(unfilteredContacts.get(i));
                        }
                    }

                    return toUpdateContacts;
                }

                @Override
                protected void onPostExecute(ArrayList<SimpleContact> toUpdateContacts) {
                    //dismiss the progressdialog
                    progressDialog.dismiss();

                    Intent analysisQuery = new Intent(MainActivity.this, AnalysisQuery.class);
                    analysisQuery.putExtra("arrayList", toUpdateContacts);
                    // toReturn set to 1 is the only extra that differs from the update path.
                    analysisQuery.putExtra("toReturn", 1);
                    analysisQuery.putExtra("dddStr", finalddd);
                    startActivity(analysisQuery);
                }
            }

            if(ask.isPermitted()) {
                //Faz a query dos contatos para a tabela a ser analisada
                LoadContactsToBeUpdated loadContactsToBeUpdated = new LoadContactsToBeUpdated();
                loadContactsToBeUpdated.execute();




            }//fim do IF
        }
    }//FIM RETURNPRESSED
}//FIM MAINACTIVITY
