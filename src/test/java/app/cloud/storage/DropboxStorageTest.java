/*
 * Checks the Dropbox service against the drive's folder that CloudTestBase creates under the
 * temporary directory. Each test starts signed in, then acts through the manager, the picker
 * helpers or a task joined by run(). It checks the result in two places: the files under root, and
 * the last event of each type that the event bus posted. The base class swaps the io and main
 * schedulers for trampoline ones, so tasks and their observers finish before the call returns, and
 * the assertions that follow can read the outcome directly.
 */
package app.cloud.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dropbox.core.android.AuthActivity;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DropboxStorageTest extends CloudTestBase {
    /**
     * The manager's own Dropbox service, so the assertions inspect the same instance that the
     * manager's calls act on.
     */
    private DropboxStorage dropbox;

    @Override
    protected String drive() {
        return "dropbox";
    }

    @Before
    public void signIn() {
        dropbox = manager.dropboxService;
        // The login starts Dropbox's AuthActivity; when it has answered, the picker resumes and
        // finishes the login.
        manager.authenticate(activity, CloudStorage.DROPBOX);
        // The intent that authenticate started on the activity; AuthActivity is built from it so
        // it receives the same login request.
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(AuthActivity.class, started).setup();
        dropbox.authenticate();
    }

    @Test
    public void signInStoresTokenAndAccountName() {
        assertTrue(manager.isAuthenticated(CloudStorage.DROPBOX));
        assertNotNull(event(CloudStorageManager.UserDidAuthenticateEvent.class));
        // The token is kept in the service's preferences under "access-token"; signOutForgetsToken
        // reads the same key to prove it was removed.
        assertNotNull(dropbox.getPreferences().getString("access-token", null));
        assertEquals("Stand-in User", dropbox.username);
    }

    @Test
    public void signOutForgetsToken() {
        logout(CloudStorage.DROPBOX);
        assertFalse(manager.isAuthenticated(CloudStorage.DROPBOX));
        // client is static, so clearing it on sign-out affects every DropboxStorage instance, not
        // only this one.
        assertNull(DropboxStorage.client);
        assertNull(dropbox.getPreferences().getString("access-token", null));
        assertNotNull(event(CloudStorageManager.UserDidSignOutEvent.class));
    }

    @Test
    public void listFolderKeepsFoldersAndAcceptedFiles() throws Exception {
        put("Docs/a.pdf", "a");
        put("b.pdf", "b");
        put("c.txt", "c");
        // c.txt is dropped by the PDF-only filter built from TYPES, while the folder stays; Docs
        // comes before b.pdf, and paths start with "/" from the drive root.
        List<BBFile> files = list(CloudStorage.DROPBOX, "");
        assertEquals(Arrays.asList("Docs", "b.pdf"), names(files));
        assertEquals("/b.pdf", files.get(1).path);
        // The folder's path from the first listing is passed back in, which checks that a listed
        // path can be opened as a folder.
        assertEquals(Arrays.asList("a.pdf"), names(list(CloudStorage.DROPBOX, files.get(0).path)));
    }

    @Test
    public void createFolderReportsExistingFolder() throws Exception {
        // The same folder is created twice. The second run must post a fail event with the app's
        // "already exists" message, and event() returns the newest one.
        run(new DropboxCreateFolderSource(dropbox, "/New"), new DropboxCreateFolderObserver(dropbox));
        assertTrue(new File(root, "New").isDirectory());
        assertTrue(event(CloudStorageManager.CloudStorageDidCreateFolderEvent.class).folder.directory);
        run(new DropboxCreateFolderSource(dropbox, "/New"), new DropboxCreateFolderObserver(dropbox));
        assertEquals(activity.getString(de.pridalin.freefax.R.string.directory_already_exists_message),
                event(CloudStorageManager.CloudStorageDidFailEvent.class).errorMessage);
    }

    @Test
    public void renameKeepsExtensionOnce() throws Exception {
        put("Docs/a.pdf", "a");
        BBFile file = new BBFile("/Docs/a.pdf");
        // Renaming to "b" keeps the old ".pdf"; renaming to "c.pdf" must give c.pdf, not
        // c.pdf.pdf.
        run(new DropboxRenameSource(dropbox, file, "b"), new DropboxMoveObserver(dropbox));
        assertEquals("/Docs/b.pdf", event(CloudStorageManager.CloudStorageDidMoveFileEvent.class).movedFile.path);
        run(new DropboxRenameSource(dropbox, new BBFile("/Docs/b.pdf"), "c.pdf"), new DropboxMoveObserver(dropbox));
        assertTrue(new File(root, "Docs/c.pdf").exists());
    }

    @Test
    public void deleteRemovesFile() throws Exception {
        File remote = put("a.pdf", "a");
        manager.deleteFiles(Collections.singletonList(new BBFile("/a.pdf")), CloudStorage.DROPBOX);
        assertFalse(remote.exists());
        assertEquals(1, event(CloudStorageManager.CloudStorageDidDeleteFilesEvent.class).deletedFiles.size());
        // a file already gone does not hide the delete of the next one
        File other = put("b.pdf", "b");
        // The first entry names a file that does not exist; b.pdf must still be deleted and appear
        // first in the newest delete event.
        manager.deleteFiles(Arrays.asList(new BBFile("/gone.pdf"), new BBFile("/b.pdf")), CloudStorage.DROPBOX);
        assertFalse(other.exists());
        assertEquals("/b.pdf", event(CloudStorageManager.CloudStorageDidDeleteFilesEvent.class).deletedFiles.get(0).path);
    }

    @Test
    public void downloadCopiesIntoDropboxFolder() throws Exception {
        put("a.pdf", "content");
        BBFile file = new BBFile("/a.pdf");
        manager.downloadFiles(Collections.singletonList(file), CloudStorage.DROPBOX);
        BBFile local = event(CloudStorageManager.CloudStorageFilesDidDownloadEvent.class).downloadedFiles.get(0);
        // Downloads go into a local folder named "Dropbox", and read() compares the content as
        // UTF-8 text.
        assertEquals("Dropbox", local.file.getParentFile().getName());
        assertEquals("content", read(local.file));
    }

    @Test
    public void backupUploadsZip() {
        // The location uses the "<storage>: <path>" form; backup() is true only if
        // onUploadFinished ran before the main looper went idle.
        assertTrue(backup("Dropbox: /Backups"));
        assertTrue(new File(root, "Backups").list()[0].endsWith(".zip"));
    }
}
