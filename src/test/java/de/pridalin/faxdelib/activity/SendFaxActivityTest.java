/*
 * Drives the fax details screen under Robolectric. open() puts the shared settings and session
 * into a guest state with a new day, builds the screen and idles the main looper; every test
 * starts from it. Tests then fill fields, click views or call the screen's handlers directly, and
 * check the intent started for the next screen or the screen's own fields. RxJava io work runs on
 * the calling thread, so loads finish inside each test. A contacts provider declared here,
 * registered under the contacts authority, feeds the contact suggestion and pick test.
 */
package de.pridalin.faxdelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import app.account.Settings;
import app.adapter.RecipientAdapter;
import app.resource.ResourceIds;
import app.startup.FaxApplication;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.FaxCover;
import de.pridalin.faxdelib.model.OrderType;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppTestBase;

/** Fax details: recipient, send date, cover fields, then on to the documents. */
public class SendFaxActivityTest extends AppTestBase {

    @Before
    public void synchronousIo() {
        // trampoline runs each io task at once on the subscribing thread, so background loads
        // complete synchronously.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    /** The send screen of a guest with today's free page, with or without the cover page. */
    static SendFaxActivity open(boolean cover) {
        // Set before the activity is built so its setup sees these values.
        Settings.instance.faxCoverEnabled = cover;
        FaxApplication.instance.session.loggedIn = false;
        FaxApplication.instance.session.isNewDay = true;
        SendFaxActivity a = Robolectric.buildActivity(SendFaxActivity.class).setup().get();
        // Runs the tasks posted during setup so the screen is settled before the test uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void detailsGoOnToTheDocuments() {
        SendFaxActivity a = open(false);
        a.setCountry(app.countries.findByCode("DE"));
        a.binding.secondInputField.setText("abc");
        // Letters make the number invalid, while the digits below make it valid; numberValid
        // updates on each text change.
        assertFalse(a.numberValid);
        a.binding.secondInputField.setText("30 1234567");
        assertTrue(a.numberValid);
        // date and time pickers: the picked values are kept
        a.binding.labelView.performClick();
        // Idling lets the click create and show the date dialog, so dateDialog is set before its
        // listener is called.
        shadowOf(Looper.getMainLooper()).idle();
        // Calendar months are zero-based; only the year and the day are asserted below.
        a.dateDialog.getOnDateSetListener().onDateSet(a.dateDialog, 2031, Calendar.MARCH, 15);
        a.binding.hintView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.onTimeSet(a.timeDialog, 14, 30, 0);
        assertEquals(2031, a.calendar.get(Calendar.YEAR));
        assertEquals(15, a.calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(14, a.calendar.get(Calendar.HOUR_OF_DAY));

        assertTrue(shadowOf(a).clickMenuItem(ResourceIds.menu_next_action));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SendFaxDocumentListActivity.class.getName(), next.getComponent().getClassName());
        // The country's +49 prefix is joined to the typed national number with no separator,
        // giving +4930 1234567.
        assertEquals("+4930 1234567", next.getStringExtra("de.pridalin.send.recipient_number"));
        assertEquals("DE", ((Country) next.getParcelableExtra("de.pridalin.send.recipient_country")).code);
        assertEquals(2031, ((Calendar) next.getSerializableExtra("de.pridalin.send.send_date")).get(Calendar.YEAR));
    }

    @Test
    public void guestWithoutPagesDoesNotGoOn() {
        SendFaxActivity a = open(false);
        // Changed after open: the session has no new day and no pages left, so send refuses.
        app.session.isNewDay = false;
        app.session.faxPages = 0;
        a.setCountry(app.countries.findByCode("DE"));
        a.binding.secondInputField.setText("30 1234567");
        assertFalse(a.send());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void coverTakesSenderFaxAndPhoneFromTheirFields() {
        SendFaxActivity a = open(true);
        a.lastSenderFax = "+49 30 999";
        a.senderFaxEdit.setText("+49 30 111");
        a.senderPhoneEdit.setText("+49 30 222");
        a.refreshCover(); // as on resume: a typed sender fax is kept
        a.applyFieldsToCover();
        FaxCover cover = a.faxCover;
        // applyFieldsToCover copies the edits into faxCover, so both typed values end up there,
        // not lastSenderFax.
        assertEquals("+49 30 111", cover.senderFax);
        assertEquals("+49 30 222", cover.senderPhone);
    }

    @Test
    public void coverPageCarriesRecipientAndSender() throws Exception {
        SendFaxActivity a = open(true);
        a.setCountry(app.countries.findByCode("DE"));
        a.binding.inputField.setText("Office");
        a.binding.secondInputField.setText("30 1234567");
        a.senderNameEdit.setText("Max Muster");
        assertTrue(shadowOf(a).clickMenuItem(ResourceIds.menu_next_action));
        // Building the document list with the started intent is what writes the cover PDF into the
        // cache directory under a FaxCover- name.
        Robolectric.buildActivity(SendFaxDocumentListActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        File[] covers = app.getCacheDir().listFiles((dir, name) -> name.startsWith("FaxCover-"));
        String cover = pdfText(Files.readAllBytes(covers[0].toPath()));
        // The extracted text is the assertion message, so a failure shows what the cover actually
        // holds.
        assertTrue(cover, cover.contains("Office") && cover.contains("30 1234567") && cover.contains("Max Muster"));
    }

    @Test
    public void recentRecipientIsSuggestedAndFilledIn() {
        // Saved before opening, so the screen loads it during setup and fills its fields from it.
        app.getDatabase().recipients.save("+4930111222", "Work", "Anna", app.countries.findByCode("DE"), OrderType.FAX);
        SendFaxActivity a = open(false);
        assertTrue(a.binding.secondInputField.getAdapter() instanceof RecipientAdapter);
        assertEquals("Anna", a.binding.inputField.getText().toString());
        // Stored as +4930111222, the number shows as 30111222: the +49 prefix is not in the field.
        assertEquals("30111222", a.binding.secondInputField.getText().toString());
        assertEquals("Work", a.recipientType);
    }

    @Test
    public void contactPickAsksForThePermissionFirst() {
        SendFaxActivity a = open(false);
        a.findViewById(ResourceIds.add_contact_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // With the permission not granted, the button requests READ_CONTACTS with this request
        // code instead of starting a picker.
        assertEquals(1606, request.requestCode);
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
    }

    @Test
    public void senderFaxNumberIsPickedFromTheList() {
        SendFaxActivity a = open(true);
        a.senderFaxText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(DataListActivity.class.getName(), list.getComponent().getClassName());
        // The list opens in edit mode, and the picked number comes back in the pick_data extra.
        assertTrue(list.getBooleanExtra("de.pridalin.data_list.edit_data", false));
        shadowOf(a).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("de.pridalin.data_list.pick_data", "+49 30 999"));
        assertEquals("+49 30 999", a.senderFaxText.getText().toString());
        assertTrue(a.senderFaxNumbers.contains("+49 30 999"));
    }

    /** The phone's contacts: one person with a work number in Zurich. */
    public static class PhoneContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Each query returns one row, whatever the uri, selection or order. Its values are chosen
         * by column name, _id and has_phone_number both read 1, and any other column is null.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.equals("display_name") ? "Bob" : column.equals("_id") || column.equals("has_phone_number") ? "1"
                        : column.equals("data1") ? "+41 44 123 45 67" : column.equals("data2") ? 3 : null;
            }
            cursor.addRow(row);
            return cursor;
        }
        /**
         * Type lookup and the write methods do nothing, returning null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void phoneContactIsSuggestedAndPicked() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers the provider under the contacts authority, so contact queries from the screen
        // reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ComponentName picker = new ComponentName("com.android.contacts", "com.android.contacts.Picker");
        // A registered, exported picker activity with an ACTION_PICK filter for content data gives
        // the pick intent an activity to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker).exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        SendFaxActivity a = open(false);

        // the phone's contacts are among the suggestions
        assertEquals("Bob", a.contactRecipients.get(0).name);
        // Only the contact is in the adapter, as no recipient was saved in this test.
        assertEquals(1, ((RecipientAdapter) a.binding.secondInputField.getAdapter()).allRecipients.size());

        a.findViewById(ResourceIds.add_contact_button).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result points at Phone row 1; the provider answers any query with the same row.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        // +41 44 123 45 67 is split into the country CH and the national digits 441234567, with
        // the spaces dropped.
        assertEquals("CH", a.selectedCountry.code);
        assertEquals("441234567", a.binding.secondInputField.getText().toString());
        assertEquals("Bob", a.binding.inputField.getText().toString());
    }
}
