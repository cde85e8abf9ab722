package com.example.thoma.a9contatos_v2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

/**
 * Reads the phone numbers of the phone's contacts and writes numbers back to their data rows.
 */
public class SimpleContactInteraction {

    private Context context;

    public SimpleContactInteraction(Context context) {
        this.context = context;
    }

    /**
     * Returns one SimpleContact for every phone number, so a contact with two numbers gives two.
     */
    public ArrayList<SimpleContact> getAllContacts() {
        ArrayList<SimpleContact> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        while (cursor.moveToNext()) {
            contacts.add(new SimpleContact(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return contacts;
    }

    /**
     * Writes each contact's phone number to the data row its id names.
     */
    public void updateContactsListPhoneNumber(ArrayList<SimpleContact> contacts) {
        ContentResolver resolver = context.getContentResolver();
        for (SimpleContact contact : contacts) {
            ContentValues values = new ContentValues();
            values.put(Phone.NUMBER, contact.getPhoneNumber());
            resolver.update(ContactsContract.Data.CONTENT_URI, values,
                    ContactsContract.Data._ID + " = ?", new String[]{contact.getId()});
        }
    }
}
