/*
 * Checks the Google Drive service against the drive's folder under the temporary directory. In
 * signIn, the interactive sign-in is answered by passing the result of the started intent to
 * onSignedIn. Each test then checks sign-in and sign-out state, listing, folder creation, rename,
 * delete, download or backup. It compares the files under root with the newest event of each type.
 * Drive files are taken from listings rather than built from paths, so tasks receive the BBFile
 * values this drive's listing produced.
 */
package app.cloud.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class GoogleDriveServiceTest extends CloudTestBase {
    /**
     * The manager's own service; the silent sign-in test replaces it in the manager.
     */
    private GoogleDriveService google;

    @Override
    protected String drive() {
        return "googledrive";
    }

    @Before
    public void signIn() {
        google = manager.googleDriveService;
        // Without a known account the interactive sign-in starts; its result reaches the picker.
        manager.authenticate(activity, CloudStorage.GOOGLEDRIVE);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // Pins the request code that the interactive sign-in is started with, so the test fails if
        // sign-in takes a different route.
        assertEquals(3517, started.requestCode);
        // The sign-in result is parsed from the started intent and given to onSignedIn directly;
        // idling the looper lets the listener and the work it posts run.
        GoogleSignIn.getSignedInAccountFromIntent(started.intent).addOnSuccessListener(google::onSignedIn);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signInSelectsAccountAndNextStartSignsInSilently() {
        assertTrue(manager.isAuthenticated(CloudStorage.GOOGLEDRIVE));
        assertNotNull(event(CloudStorageManager.UserDidAuthenticateEvent.class));
        // The credential must carry the account that the sign-in client returned.
        assertEquals(GoogleSignInClient.STANDIN_EMAIL, google.credential.getSelectedAccountName());
        // A new service finds the saved account and signs in without the sign-in screen
        GoogleDriveService next = new GoogleDriveService(activity.getApplication());
        manager.googleDriveService = next;
        manager.authenticate(activity, CloudStorage.GOOGLEDRIVE);
        ShadowLooper.idleMainLooper();
        assertTrue(next.signedIn);
    }

    @Test
    public void signOut() {
        logout(CloudStorage.GOOGLEDRIVE);
        assertFalse(manager.isAuthenticated(CloudStorage.GOOGLEDRIVE));
        // Sign-out clears the account stored by the sign-in library; the silent sign-in in the
        // test above depends on that account.
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertNotNull(event(CloudStorageManager.UserDidSignOutEvent.class));
    }

    @Test
    public void listFolderGivesDrivePaths() throws Exception {
        put("Docs/a.pdf", "a");
        put("b.pdf", "b");
        List<BBFile> files = list(CloudStorage.GOOGLEDRIVE, "");
        assertEquals(Arrays.asList("Docs", "b.pdf"), names(files));
        assertEquals(Arrays.asList("a.pdf"), names(list(CloudStorage.GOOGLEDRIVE, files.get(0).path)));
    }

    @Test
    public void createFolderInRoot() {
        // extractParentId gives the parent for "/New", and the folder name is passed separately.
        run(new GoogleDriveCreateFolderSource(google, "New", google.extractParentId("/New")), new CreateFolderObserver(google));
        assertTrue(new File(root, "New").isDirectory());
        assertTrue(event(CloudStorageManager.CloudStorageDidCreateFolderEvent.class).folder.directory);
    }

    @Test
    public void renameKeepsExtensionOnce() throws Exception {
        put("a.pdf", "a");
        // The only root entry is a.pdf, so get(0) is that file as the listing produced it.
        BBFile file = list(CloudStorage.GOOGLEDRIVE, "").get(0);
        run(new RenameFileTask(google, "b.pdf", file), new MoveFileObserver(google));
        assertEquals("b.pdf", event(CloudStorageManager.CloudStorageDidMoveFileEvent.class).movedFile.name);
        assertTrue(new File(root, "b.pdf").exists());
    }

    @Test
    public void deleteRemovesFile() throws Exception {
        File remote = put("a.pdf", "a");
        // The listing holds only a.pdf, so exactly one file should be reported deleted.
        manager.deleteFiles(list(CloudStorage.GOOGLEDRIVE, ""), CloudStorage.GOOGLEDRIVE);
        assertFalse(remote.exists());
        assertEquals(1, event(CloudStorageManager.CloudStorageDidDeleteFilesEvent.class).deletedFiles.size());
    }

    @Test
    public void downloadCopiesIntoGoogleDriveFolder() throws Exception {
        put("a.pdf", "content");
        manager.downloadFiles(list(CloudStorage.GOOGLEDRIVE, ""), CloudStorage.GOOGLEDRIVE);
        BBFile local = event(CloudStorageManager.CloudStorageFilesDidDownloadEvent.class).downloadedFiles.get(0);
        // Downloads land in a local folder named "GoogleDrive".
        assertEquals("GoogleDrive", local.file.getParentFile().getName());
        assertEquals("content", read(local.file));
    }

    @Test
    public void backupUploadsZipIntoFolder() throws Exception {
        // x.txt makes Backups exist as a folder, the only root entry; after the backup, the folder
        // holds x.txt and the upload, which is 2 entries.
        put("Backups/x.txt", "x");
        assertTrue(backup("Google Drive: " + list(CloudStorage.GOOGLEDRIVE, "").get(0).path));
        assertEquals(2, new File(root, "Backups").list().length);
    }
}
