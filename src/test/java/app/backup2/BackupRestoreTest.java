/*
 * Exercises backup and restore through the settings screen against a document-tree folder served
 * by the Folder content provider from a local cache directory. Writes to the backup zip's document
 * URI go through the content resolver into a local file, so tests can open the result with
 * ZipFile. openBackupSettings opens the backup settings and hands the fragment the tree URI as the
 * picked folder. Each test then starts a manual backup, a restore or a scheduled backup and
 * inspects the zip or the database. RxJava's I/O work runs on the calling thread, so results are
 * ready once the main looper idles.
 */
package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;

import androidx.preference.PreferenceFragmentCompat;
import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.account.Settings;
import app.backup.FaxDatabase;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.fragment.BackupRestoreSettingsFragment;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.worker.BackupWorker;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.SettingsActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTestBase;

public class BackupRestoreTest extends AppTestBase {
    /**
     * Static because the provider is set up from its class and reads the directory from here;
     * reassigned before each test.
     */
    static File folder;
    /**
     * The authority matches the provider registration, and the root document ID "root" is one the
     * provider's query accepts.
     */
    static final Uri TREE = DocumentsContract.buildTreeDocumentUri("test.backup.folder", "root");
    static final String ZIP = "Faxde-FreeFax-Backup.zip";

    /** The folder the user picks for backups (a document tree), kept in a local directory. */
    public static class Folder extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers with one row per document ID and fills every requested column with that ID. A
         * URI ending in /children lists every file in the folder. Otherwise the ID comes back only
         * when it is "root" or names an existing file, and the cursor is empty when it does not.
         * For example, a query on the zip's document URI gives one row whose columns all read the
         * zip's name.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] args, String order) {
            String id = DocumentsContract.getDocumentId(uri);
            List<String> ids = uri.getPath().endsWith("/children") ? Arrays.asList(folder.list())
                    : id.equals("root") || new File(folder, id).exists() ? Collections.singletonList(id) : Collections.emptyList();
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String name : ids) {
                Object[] row = new Object[projection.length];
                Arrays.fill(row, name);
                cursor.addRow(row);
            }
            return cursor;
        }
        /**
         * Only query has real behaviour; these report nothing done.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] args) { return 0; }
    }

    @Before
    public void setUpFolder() throws Exception {
        folder = new File(app.getCacheDir(), "picked");
        folder.mkdirs();
        // The app reuses a backup zip already in the folder; the folder's content resolver writes it.
        File zip = new File(folder, ZIP);
        // An empty file already makes the provider report the zip as existing.
        zip.createNewFile();
        Robolectric.setupContentProvider(Folder.class, "test.backup.folder");
        // Output streams opened on the zip's document URI inside the tree are bound to the local
        // zip file.
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(DocumentsContract.buildDocumentUriUsingTree(TREE, ZIP), () -> {
            try { return new FileOutputStream(zip); } catch (FileNotFoundException e) { throw new RuntimeException(e); }
        });
        // I/O-scheduled work then completes synchronously, so idling the main looper finishes a
        // backup or restore.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /**
     * Clicks the backup entry and idles the looper so the fragment transaction commits, then takes
     * the backup fragment now in the same container. A directory BBFile whose thumbnail is the
     * tree URI is selected as the backup location, as the first test checks.
     */
    private BackupRestoreSettingsFragment openBackupSettings() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        settings.findPreference("settings_backup").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BackupRestoreSettingsFragment fragment = (BackupRestoreSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        BBFile picked = new BBFile();
        picked.directory = true;
        picked.thumbnail = TREE;
        fragment.onFilesSelected(Collections.singletonList(picked), false);
        return fragment;
    }

    /** Back up now into the picked folder, then restore that zip after the order and its document are gone. */
    @Test
    public void backsUpToFolderAndRestores() throws Exception {
        FaxDatabase db = app.getDatabase();
        Order order = storeOrder(db, "+4930123");
        File document = new File(order.documents.get(0).fileName);
        BackupRestoreSettingsFragment fragment = openBackupSettings();
        assertEquals(TREE.toString(), Settings.instance.backupLocation);

        // After the looper idles, the zip must hold the encrypted database and the order's
        // document under Documents/.
        fragment.findPreference(app.getString(R.string.start_backup_key)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File zip = new File(folder, ZIP);
        try (ZipFile entries = new ZipFile(zip)) {
            assertTrue(entries.getEntry("faxde.db.crypt") != null);
            assertTrue(entries.getEntry("Documents/+4930123.pdf") != null);
        }

        // With the order and its file gone, only the zip can bring them back.
        db.orders.delete(order);
        document.delete();
        File chosen = new File(app.getCacheDir(), "chosen.zip");
        // The restore is given a BBFile built from a file path, so a copy of the zip outside the
        // picked folder is chosen.
        Files.copy(zip.toPath(), chosen.toPath());
        fragment.onFilesSelected(Collections.singletonList(new BBFile(chosen.getPath())), false);
        shadowOf(Looper.getMainLooper()).idle();

        // The restore must bring back one outbox in-progress order and recreate the document at
        // its old path.
        assertEquals(1, db.orders.listByBoxAndStatus(ActivityBoxType.OUTBOX, OrderStatus.IN_PROGRESS, "").size());
        assertTrue(document.exists());
    }

    /** A chosen backup file that is gone fails the restore instead of leaving the progress dialog up. */
    @Test
    public void restoreOfMissingFileFails() {
        BackupRestoreSettingsFragment fragment = openBackupSettings();
        // gone.zip was never created, so the restore fails and the progress dialog must be
        // dismissed.
        fragment.onFilesSelected(Collections.singletonList(new BBFile(new File(folder, "gone.zip").getPath())), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.progressDialog.isShowing());
    }

    /** The periodic switch schedules the backup work at the chosen frequency; the worker writes the zip into the picked folder. */
    @Test
    public void periodicBackupWritesTheZip() throws Exception {
        // Clears the delegate before initializing WorkManager with a default configuration for
        // this app.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
        storeOrder(app.getDatabase(), "+4930123");
        BackupRestoreSettingsFragment fragment = openBackupSettings();

        // Switching periodic backup on enqueues unique work named backup-service.
        fragment.findPreference(app.getString(R.string.backup_periodically_key)).performClick();
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("backup-service").get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // A new frequency replaces the scheduled interval.
        fragment.findPreference(app.getString(R.string.backup_frequency_key)).callChangeListener("week");
        work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("backup-service").get();
        // The newest entry holds the rescheduled work.
        WorkInfo scheduled = work.get(work.size() - 1);
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.getState());
        // The work spec is read inside supplyAsync. The "week" frequency must store an interval of
        // 7 days, which is 604,800,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(7), (long) CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(app)
                .getWorkDatabase().workSpecDao().getWorkSpec(scheduled.getId().toString()).intervalDuration).get());

        // Runs the worker directly instead of waiting for the schedule; it must succeed and leave
        // the zip in the picked folder.
        assertEquals(ListenableWorker.Result.success(), new BackupWorker(app, workerParameters()).doWork());
        try (ZipFile entries = new ZipFile(new File(folder, ZIP))) {
            assertTrue(entries.getEntry("faxde.db.crypt") != null);
        }
    }
}
