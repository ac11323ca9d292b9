/*
 * Runs the app on a device that already holds old-format data. App writes a preference, a PDF
 * document and the two old SQLite databases. It then calls super.onCreate, so startup finds the
 * data. The test waits for OldDataDidUpdateEvent, then checks the migrated recipients, the sent
 * order, the fax header setting, and that the old databases were removed.
 */
package app.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;
import de.pridalin.freefax.updater.OldDataDidUpdateEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;

import app.account.Settings;
import testsupport.AppTestBase;
import testsupport.TestApp;

/** The app starts on a device holding the old app's internal.db, journal.db and preferences. */
@Config(application = LegacyDataMigrationTest.App.class)
public class LegacyDataMigrationTest extends AppTestBase {
    public static class App extends TestApp {
        /**
         * Set by the event subscriber and polled by waitFor; volatile so a write made on any
         * thread is seen.
         */
        public volatile boolean oldDataUpdated;

        @Subscribe
        public void onOldDataDidUpdate(OldDataDidUpdateEvent e) {
            oldDataUpdated = true;
        }

        @Override
        public void onCreate() {
            // "<package>_preferences" is the name of the default shared preferences file, so the
            // value lands where default preferences are read.
            getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).edit().putString("faxheader", "Old header").commit();
            File doc = new File(getFilesDir(), "old.pdf");
            try (FileOutputStream out = new FileOutputStream(doc)) {
                // The document file is given the PDF header bytes so it exists with content when
                // the migration copies it.
                out.write("%PDF-1.4".getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The databases directory may not exist before any database has been opened, so it is
            // created first.
            getDatabasePath("internal.db").getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("internal.db"), null);
            db.execSQL("CREATE TABLE usedfaxnumbers (_id INTEGER PRIMARY KEY, CountryISOCode TEXT, PhoneCode TEXT, FaxNumber TEXT, Recipient TEXT, LastUseDateTime TEXT)");
            // The second row's date is not a valid date; the test expects its number not to appear
            // among the migrated recipients.
            db.execSQL("INSERT INTO usedfaxnumbers VALUES (1, 'DE', '+49', '301234567', 'Max', '2020-05-01 10:00:00'), (2, 'DE', '+49', '309999', 'No date', 'x')");
            db.close();
            db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("journal.db"), null);
            db.execSQL("CREATE TABLE faxes (_id INTEGER PRIMARY KEY, Recipient TEXT, SendDate TEXT, Pages INTEGER, JobID TEXT, DocumentPath TEXT, Status INTEGER, SendError INTEGER, PhoneCode TEXT, FreeFax INTEGER, BoxType INTEGER)");
            // The document path is bound as a parameter; the fax row's fields map onto the
            // migrated order's job id, page count, status, sent date and recipient.
            db.execSQL("INSERT INTO faxes VALUES (1, '891234', '1588327200000', 2, '4711', ?, 1, 0, '+49', 1, 1)", new Object[] { doc.getPath() });
            db.close();
            // super.onCreate comes last so that the data exists before the app starts and runs the
            // migration.
            super.onCreate();
        }
    }

    @Test
    public void oldDataIsMigratedAtStart() {
        App a = (App) app;
        // The migration finishes asynchronously, so the assertions wait for the flag set by the
        // event.
        waitFor(() -> a.oldDataUpdated);
        SQLiteDatabase db = app.getDatabase().getReadableDatabase();
        assertEquals("Max", DatabaseUtils.stringForQuery(db, "SELECT name FROM recipients WHERE number=?", new String[] { "301234567" }));
        assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM recipients WHERE number=?", new String[] { "309999" }));
        List<Order> sent = app.getDatabase().orders.listByBoxAndType(OrderType.FAX, ActivityBoxType.SENT, "");
        assertEquals(1, sent.size());
        Order o = sent.get(0);
        assertEquals(4711, o.jobId);
        assertEquals(2, o.pageCount);
        assertEquals(OrderStatus.SENT, o.status);
        assertEquals(1588327200000L, o.sentDate.getTime());
        assertEquals("891234", o.recipients.get(0).number);
        // The migrated document keeps "_old.pdf" at the end of its file name after a prefix.
        assertTrue(o.documents.get(0).fileName.endsWith("_old.pdf"));
        assertEquals("Old header", Settings.instance.faxHeader);
        // Both old database files must be gone once the migration has finished.
        assertFalse(app.getDatabasePath("internal.db").exists());
        assertFalse(app.getDatabasePath("journal.db").exists());
    }
}
