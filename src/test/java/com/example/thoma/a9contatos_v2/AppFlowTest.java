/*
 * Drives the app's activities under Robolectric against a ContactsStore registered for
 * com.android.contacts and filled again before each test, then checks screen texts, the provider's
 * numbers and what ContactBackUpper holds. AsyncTask background work runs inline on the calling
 * thread, and the main looper is idled by hand, so each assertion sees finished work. The helpers
 * find buttons by exact label, open the activity the previous screen started with its Intent, and
 * read list rows. The tests press the real labels, so they fail if a button's text changes.
 */
package com.example.thoma.a9contatos_v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's screens as a user goes through them, on the contacts of stubs/contacts.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * The provider's numbers in row order before any change. Tests copy this list and set only the
     * indices they expect to change, so any other row that changes fails the equality check.
     */
    private static final List<String> STORED = Arrays.asList("(11) 8765-4321", "8123-4567",
            "011 7766-5544", "+55 11 7654-3210", "(11) 98877-6655", "99988-7766",
            "(21) 8765-1234", "(11) 3456-7890");

    /**
     * Filled in setUp; numbers() reads it directly rather than through the app's screens.
     */
    private ContactsStore store;

    @Before
    public void setUp() throws Exception {
        // AsyncTask background work now runs at once on the calling thread, so only the results it
        // posts wait for idle(); one test swaps this executor later.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each test gets a newly filled provider.
        store = Start.fillContactsStore();
    }

    @Test
    public void putsTheNineIntoTheCheckedNumbers() {
        AnalysisQuery analysis = analyse("Atualizar");
        assertEquals("3", text(analysis, R.id.total_contacts));
        assertEquals("contatos para atualizar.", text(analysis, R.id.textView));

        ListOfContactsActivity list = openList(analysis);
        // Row 0 shows the stored number and the one getUpdatedNumber gives: the 9 goes before the
        // eighth digit from the end, and the parentheses and hyphen stay.
        View ana = row(list, R.id.contacts_listview, 0);
        assertEquals("(11) 8765-4321", text(ana, R.id.contact_phone_number));
        assertEquals("(11) 98765-4321", text(ana, R.id.contact_updated_phone_number));
        change(list, "Por o 9");

        // Only rows 0 and 2, the two checked rows, change. Row 2 becomes 011 97766-5544 because
        // its eighth digit from the end is the first 7, and the 011 prefix stays.
        List<String> expected = new ArrayList<>(STORED);
        expected.set(0, "(11) 98765-4321");
        expected.set(2, "011 97766-5544");
        assertEquals(expected, numbers());
        ContactBackUpper backUpper = new ContactBackUpper(list);
        // The backup holds only the old numbers of the checked rows, and the updated flag is set.
        assertEquals(Arrays.asList("(11) 8765-4321", "011 7766-5544"), numbersOf(backUpper.retrieveContacts()));
        assertTrue(backUpper.areContactsUpdated());
        UpdatedContactsListActivity updated = next(list, UpdatedContactsListActivity.class);
        // Only the rows laid out as children are read, so the check asks that the two new numbers
        // be among them rather than for an exact list.
        List<String> shown = shownNumbers(updated, R.id.updated_contacts_listview, R.id.updated_contact_number);
        assertTrue(shown.containsAll(Arrays.asList("(11) 98765-4321", "011 97766-5544")));

        // Turned while it still loads: the loading dialog goes with the destroyed screen.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // The executor now drops every task, so the loading work never finishes and its dialog
        // stays open. The activity is built without an Intent, and the latest recorded dialog is
        // that loading dialog.
        ActivityController<UpdatedContactsListActivity> turned = Robolectric.buildActivity(UpdatedContactsListActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog has to be dismissed somewhere in these lifecycle callbacks for the assertion
        // to pass.
        turned.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void takesTheNineOutOfTheCheckedNumbers() {
        // With DDD 11, two stored numbers pass shouldReturn: (11) 98877-6655, whose 9 follows the
        // DDD and comes before an 8, and 99988-7766, nine bare digits.
        AnalysisQuery analysis = analyse("Desatualizar");
        assertEquals("2", text(analysis, R.id.total_contacts));
        assertEquals("contatos para desatualizar.", text(analysis, R.id.textView));

        ListOfContactsActivity list = openList(analysis);
        // The row at list position 1 holds (11) 98877-6655. Its updated column drops the ninth
        // digit from the end.
        View daniel = row(list, R.id.contacts_listview, 1);
        assertEquals("(11) 8877-6655", text(daniel, R.id.contact_updated_phone_number));
        // Only this row is checked. idle() then lets the button's posted results, including the
        // provider write, finish before the provider is read.
        daniel.findViewById(R.id.contact_checked).performClick();
        press(list, "Retirar o 9");
        idle();

        // Only row 4 changes, and the backup holds only its old number.
        List<String> expected = new ArrayList<>(STORED);
        expected.set(4, "(11) 8877-6655");
        assertEquals(expected, numbers());
        assertEquals(Arrays.asList("(11) 98877-6655"), numbersOf(new ContactBackUpper(list).retrieveContacts()));
    }

    @Test
    public void aMissingDddOrPermissionOpensNothing() {
        // No DDD has been typed, so the press only shows an alert. getNextStartedActivity, which
        // removes each intent it returns, finds none.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        press(main, "Atualizar");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Insira um DDD", text(alert.getWindow().getDecorView(), R.id.alertTitle));
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) main.findViewById(R.id.text_DDD)).setText("11");
        // A DDD is set, but no permission was granted, since only analyse grants them. The press
        // therefore asks for both contacts permissions, and Robolectric records that request as a
        // started ACTION_REQUEST_PERMISSIONS activity. The null that follows shows the analysis
        // screen never started.
        press(main, "Desatualizar");
        idle();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void startingAfterAChangeOffersToUndoIt() {
        // Before any change, a new main screen starts nothing.
        assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getNextStartedActivity());
        change(openList(analyse("Atualizar")), "Por o 9");

        // After a change, a new main screen goes straight to AlreadyUpdatedActivity.
        AlreadyUpdatedActivity already = next(Robolectric.setupActivity(MainActivity.class), AlreadyUpdatedActivity.class);
        press(already, "Desfazer");
        idle();

        // Undoing writes the backed-up numbers back, so the provider again equals STORED, and it
        // clears the updated flag.
        assertEquals(STORED, numbers());
        assertFalse(new ContactBackUpper(already).areContactsUpdated());
    }

    @Test
    public void theLastBackupIsListedByNameAndRestored() {
        // With no change made yet, the backup list has no rows.
        LastBackUpActivity none = Robolectric.setupActivity(LastBackUpActivity.class);
        assertEquals(0, ((ListView) none.findViewById(R.id.bckp_contacts_listview)).getCount());

        change(openList(analyse("Atualizar")), "Por o 9");
        AlreadyUpdatedActivity already = next(Robolectric.setupActivity(MainActivity.class), AlreadyUpdatedActivity.class);
        press(already, "Ver último backup");

        LastBackUpActivity backup = next(already, LastBackUpActivity.class);
        // The backup rows show the contacts' names; the first two are the two checked contacts.
        assertEquals("Ana Souza", text(row(backup, R.id.bckp_contacts_listview, 0), R.id.bckp_contact_name));
        assertEquals("Bruno Lima", text(row(backup, R.id.bckp_contacts_listview, 1), R.id.bckp_contact_name));
        press(backup, "Desfazer");

        // Undoing from the backup screen opens the updated-contacts list and restores every stored
        // number.
        next(backup, UpdatedContactsListActivity.class);
        assertEquals(STORED, numbers());
        assertFalse(new ContactBackUpper(backup).areContactsUpdated());
    }

    @Test
    public void theSyncAdapterServiceIsRegisteredAndBinds() {
        // Resolves the standard sync adapter action within this package through the manifest. The
        // first match must be SyncService, and binding it must return a non-null binder.
        Intent sync = new Intent("android.content.SyncAdapter").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(sync, 0);
        assertEquals(SyncService.class.getName(), services.get(0).serviceInfo.name);
        assertNotNull(Robolectric.setupService(SyncService.class).onBind(sync));
    }

    /** With permission, types DDD 11 on the main screen, presses the button and opens the analysis. */
    private AnalysisQuery analyse(String button) {
        // The permissions are granted to the application, so they hold for every activity built
        // later in the same test, including later main screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.text_DDD)).setText("11");
        press(main, button);
        return next(main, AnalysisQuery.class);
    }

    private ListOfContactsActivity openList(AnalysisQuery analysis) {
        // The list button starts the list screen; next() opens it with that Intent and its extras.
        analysis.findViewById(R.id.list_contacts_button).performClick();
        return next(analysis, ListOfContactsActivity.class);
    }

    /** Checks the rows of Ana's (11) 8765-4321 and Bruno's 011 7766-5544 and presses the button. */
    private void change(ListOfContactsActivity list, String button) {
        // The indices are positions in the list as shown, not store rows. idle() lets the button's
        // posted results, including the provider writes, finish.
        row(list, R.id.contacts_listview, 0).findViewById(R.id.contact_checked).performClick();
        row(list, R.id.contacts_listview, 2).findViewById(R.id.contact_checked).performClick();
        press(list, button);
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper. Since AsyncTask work already ran inline, this
        // is where its results and any posted activity starts take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is pending and opens the activity that {@code from} started, which must be of this type. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        idle();
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // once. Building from that intent hands the new activity the extras the previous screen
        // set.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // A second idle lets work the new activity posted during setup finish before the caller
        // inspects it.
        idle();
        return activity;
    }

    private static void press(Activity activity, String label) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches substrings without regard to case, so a search for "Atualizar"
        // also finds "Desatualizar". The exact equality check below picks the right view, and the
        // first exact match is clicked.
        activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(label)) {
                view.performClick();
                return;
            }
        }
        // No view in the window has exactly this text.
        throw new AssertionError("no button " + label);
    }

    private static View row(Activity activity, int listId, int position) {
        ListView listView = activity.findViewById(listId);
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible position; a row that isn't laid out gives null.
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    private static List<String> shownNumbers(Activity activity, int listId, int numberId) {
        List<String> shown = new ArrayList<>();
        ListView listView = activity.findViewById(listId);
        // Only laid-out children are read, so rows out of view are left out.
        for (int i = 0; i < listView.getChildCount(); i++) {
            shown.add(text(listView.getChildAt(i), numberId));
        }
        return shown;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private List<String> numbers() {
        List<String> numbers = new ArrayList<>();
        // Goes straight to the provider. ContactsStore ignores selection and sort order and
        // returns rows in insertion order, the order STORED follows.
        Cursor cursor = store.query(Phone.CONTENT_URI, new String[]{Phone.NUMBER}, null, null, null);
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(0));
        }
        cursor.close();
        return numbers;
    }

    private static List<String> numbersOf(List<SimpleContact> contacts) {
        List<String> numbers = new ArrayList<>();
        for (SimpleContact contact : contacts) {
            numbers.add(contact.getPhoneNumber());
        }
        return numbers;
    }
}
