/*
 * Checks the OneDrive helper against the drive's folder under the temporary directory. Sign-in
 * finishes once the main looper idles, with no started activity to answer. Folder creation and
 * rename are sent as requests through the helper's client with the helper's callbacks. Those
 * callbacks post the same events that the manager's own operations post. Delete, download and
 * backup run through the manager, as in the other drive tests.
 */
package app.cloud.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.onedrive.sdk.extensions.Folder;
import com.onedrive.sdk.extensions.Item;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class OneDriveHelperTest extends CloudTestBase {
    private OneDriveHelper oneDrive;

    @Override
    protected String drive() {
        return "onedrive";
    }

    @Before
    public void signIn() {
        // The manager's own helper, whose client the create-folder and rename tests use directly.
        oneDrive = manager.oneDriveHelper;
        manager.authenticate(activity, CloudStorage.ONEDRIVE);
        // Sign-in completes on the main looper, so it is idled before any test reads the signed-in
        // state.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signInAndOut() {
        assertTrue(manager.isAuthenticated(CloudStorage.ONEDRIVE));
        assertNotNull(event(CloudStorageManager.UserDidAuthenticateEvent.class));
        logout(CloudStorage.ONEDRIVE);
        assertNotNull(event(CloudStorageManager.UserDidSignOutEvent.class));
        assertFalse(manager.isAuthenticated(CloudStorage.ONEDRIVE));
    }

    @Test
    public void listFolderGivesDrivePaths() throws Exception {
        put("Docs/a.pdf", "a");
        put("b.pdf", "b");
        // The first listing uses the manager's root path; later tests pass "root" directly.
        List<BBFile> files = list(CloudStorage.ONEDRIVE, manager.getRootPath(CloudStorage.ONEDRIVE));
        assertEquals(Arrays.asList("Docs", "b.pdf"), names(files));
        assertEquals(Arrays.asList("a.pdf"), names(list(CloudStorage.ONEDRIVE, files.get(0).path)));
    }

    @Test
    public void createFolderInSubfolder() throws Exception {
        put("Docs/a.pdf", "a");
        // Docs is the only entry at the root, so get(0) is that folder and its path is the drive's
        // path for it.
        String docs = list(CloudStorage.ONEDRIVE, "root").get(0).path;
        Item folder = new Item();
        folder.name = "New";
        folder.folder = new Folder();
        // The item id comes from the folder's path with "/New" appended, and the new folder item
        // is posted as a child of that id.
        oneDrive.client.getDrive().getItems(oneDrive.extractDriveId(docs + "/New")).getChildren().buildRequest()
                .post(folder, new OneDriveCreateFolderCallback(oneDrive));
        assertTrue(new File(root, "Docs/New").isDirectory());
        assertTrue(event(CloudStorageManager.CloudStorageDidCreateFolderEvent.class).folder.path.endsWith("/Docs/New"));
    }

    @Test
    public void rename() throws Exception {
        put("a.pdf", "a");
        BBFile file = list(CloudStorage.ONEDRIVE, "root").get(0);
        Item renamed = new Item();
        // The rename is a patch on the listed item's id that carries only the new name.
        renamed.id = file.id;
        renamed.name = "b.pdf";
        oneDrive.client.getDrive().getItems(renamed.id).buildRequest().patch(renamed, new OneDriveRenameCallback(oneDrive));
        assertEquals("b.pdf", event(CloudStorageManager.CloudStorageDidMoveFileEvent.class).movedFile.name);
        assertTrue(new File(root, "b.pdf").exists());
    }

    @Test
    public void deleteRemovesFileById() throws Exception {
        File remote = put("a.pdf", "a");
        // The root holds only a.pdf, so exactly one file should be reported deleted.
        manager.deleteFiles(list(CloudStorage.ONEDRIVE, "root"), CloudStorage.ONEDRIVE);
        assertFalse(remote.exists());
        assertEquals(1, event(CloudStorageManager.CloudStorageDidDeleteFilesEvent.class).deletedFiles.size());
    }

    @Test
    public void downloadCopiesIntoOneDriveFolder() throws Exception {
        put("a.pdf", "content");
        manager.downloadFiles(list(CloudStorage.ONEDRIVE, "root"), CloudStorage.ONEDRIVE);
        BBFile local = event(CloudStorageManager.CloudStorageFilesDidDownloadEvent.class).downloadedFiles.get(0);
        // Downloads land in a local folder named "OneDrive".
        assertEquals("OneDrive", local.file.getParentFile().getName());
        assertEquals("content", read(local.file));
    }

    @Test
    public void backupUploadsZipIntoFolder() throws Exception {
        put("Backups/x.txt", "x");
        // Backups is the only root entry; afterwards it holds x.txt and the uploaded backup, which
        // is 2 entries.
        assertTrue(backup("OneDrive: " + list(CloudStorage.ONEDRIVE, "root").get(0).path));
        assertEquals(2, new File(root, "Backups").list().length);
    }
}
