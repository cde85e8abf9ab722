/*
 * Keeps a backup of a contact list and a one-value updated flag in two private app files.
 * backUpContacts serializes the list and reads it back to verify it, and retrieveContacts
 * deserializes it. setUpdated writes the flag as a single character and areContactsUpdated reads
 * it. Each call opens and closes its own streams, so nothing is held open between calls.
 */
package com.example.thoma.a9contatos_v2;

import android.app.Activity;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Objects;

public class ContactBackUpper {

    private static final String BACKUP_FAILED= "Não foi possível fazer o backup dos contatos e, portanto, eles não foram atualizados.";

    private static final String SERIAL_FILENAME="contactsbackup.ser";
    private static final String IS_UPDATED_FILENAME="iscontactlistupdated.ser";

    /**
     * Flag values written by setUpdated; only IS_UPDATED makes areContactsUpdated return true.
     */
    public static final Integer IS_UPDATED = 1;
    public static final Integer NOT_UPDATED = 0;

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ContactBackUpper(Activity activity) {
        setActivity(activity);
    }

    public boolean areContactsUpdated(){


        //verificar se o arquivo iscontactlistupdated.ser existe
        File file=activity.getBaseContext().getFileStreamPath(IS_UPDATED_FILENAME);
        // A missing file means the flag was never written, and it counts as not updated.
        if(file.exists()==true){

            FileInputStream fileIn;
            try {
                fileIn = activity.openFileInput(IS_UPDATED_FILENAME);
                InputStreamReader in=new InputStreamReader(fileIn);


                // Reads one character and boxes its code. setUpdated(1) writes the character with
                // code 1, which reads back as 1; an empty file gives -1, which matches neither
                // value.
                Integer isUpdated=in.read();
                in.close();
                fileIn.close();

                // Objects.equals needs API 19; both branches compare the same boxed values.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return Objects.equals(isUpdated, IS_UPDATED);
                }else {
                    return isUpdated.equals(IS_UPDATED);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;



    }

    public void setUpdated(Integer i) {

        try {
            // MODE_PRIVATE replaces the previous flag. write unboxes i, so i must not be null.
            FileOutputStream fileOut = activity.openFileOutput(IS_UPDATED_FILENAME, activity.MODE_PRIVATE);
            OutputStreamWriter out = new OutputStreamWriter(fileOut);
            out.write(i);
            out.close();
            fileOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true or throws, never false. A write failure is only printed, and the read-back
     * check below is what reports it. Each backup replaces the previous one.
     */
    public boolean backUpContacts(ArrayList<SimpleContact> simpleContacts) throws Exception {


        try {
            FileOutputStream fileOut = activity.openFileOutput(SERIAL_FILENAME, activity.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(fileOut);
            out.writeObject(simpleContacts);
            out.close();
            fileOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ArrayList<SimpleContact> listOfNewContacts=retrieveContacts();

        // For example, writing 3 contacts and reading back 2, or reading back null because the
        // file is missing, throws.
        if (listOfNewContacts == null || listOfNewContacts.size() != simpleContacts.size()) {
            throw new Exception("DIDN'T SAVE CONTACTS CORRECTLY.");
        }

        for (int i=0;i<listOfNewContacts.size();i++){
            // Compares id, name and number element by element in order, so those fields must be
            // non-null.
            if (! (listOfNewContacts.get(i).getId().equals(simpleContacts.get(i).getId())&&
                    listOfNewContacts.get(i).getName().equals(simpleContacts.get(i).getName())&&
                    listOfNewContacts.get(i).getPhoneNumber().equals(simpleContacts.get(i).getPhoneNumber()))){
                throw new Exception("DIDN'T SAVE CONTACTS CORRECTLY.");
            }
        }

        return true;
    }

    public ArrayList<SimpleContact> retrieveContacts() {


        FileInputStream fileIn;
        // Stays null when the file is missing or unreadable, so callers must handle null.
        ArrayList<SimpleContact> listOfNewContacts=null;
        try {
            fileIn = activity.openFileInput(SERIAL_FILENAME);
            ObjectInputStream in = new ObjectInputStream(fileIn);
            listOfNewContacts=(ArrayList<SimpleContact>) in.readObject();
            in.close();
            fileIn.close();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        return listOfNewContacts;
    }
}
