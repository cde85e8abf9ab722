/*
 * Checks and requests the READ_CONTACTS and WRITE_CONTACTS runtime permissions for the activity
 * passed in, always treating the two as a pair. askReadWrite asks for both when either is missing,
 * and isPermitted reports true only when both are granted.
 */
package com.example.thoma.a9contatos_v2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

class AskContactsPermissions {

    /**
     * Request code sent with the request; Android hands it back to the activity's
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_WRITE_CONTACTS = 1;
    private static String[] PERMISSION_CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    private Activity  activity;


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The same activity is used for the permission checks and for showing the request.
     */
    public AskContactsPermissions(Activity activity) {
        setActivity(activity);

    }

    public void askReadWrite() {
        // Check if the contacts permissions have been granted
        int permission_read = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS);
        int permission_write = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_CONTACTS);

        // The pair is requested together whichever one is missing, and the array's order sets the
        // order of the results.
        if (permission_read != PackageManager.PERMISSION_GRANTED || permission_write != PackageManager.PERMISSION_GRANTED) {
            // Contact permissions are not granted
            ActivityCompat.requestPermissions(activity, PERMISSION_CONTACTS, REQUEST_READ_WRITE_CONTACTS);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
    }

    public boolean isPermitted(){

        int permission_read = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS);
        int permission_write = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_CONTACTS);

        // Either permission missing gives false, so a partial grant counts as not permitted.
        if (permission_read == PackageManager.PERMISSION_GRANTED && permission_write == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;


    }
}
