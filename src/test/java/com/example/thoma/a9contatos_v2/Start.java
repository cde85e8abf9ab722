package com.example.thoma.a9contatos_v2;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app as the phone would: the contacts store holds stubs/contacts.txt and MainActivity,
 * the launcher activity, opens. What the screen shows is saved as target/start.png.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Registers the stand-in contacts store and fills it from stubs/contacts.txt. */
    static ContactsStore fillContactsStore() throws Exception {
        ContactsStore store = Robolectric.setupContentProvider(ContactsStore.class, "com.android.contacts");
        for (String line : Files.readAllLines(Paths.get("stubs/contacts.txt"))) {
            String[] fields = line.split(";");
            ContentValues values = new ContentValues();
            values.put(Phone.DISPLAY_NAME, fields[0]);
            values.put(Phone.NUMBER, fields[1]);
            store.insert(Phone.CONTENT_URI, values);
        }
        return store;
    }

    @Test
    public void start() throws Exception {
        fillContactsStore();
        View screen = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }
}
