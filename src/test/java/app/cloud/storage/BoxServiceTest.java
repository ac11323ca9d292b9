/*
 * Tests the Box storage service against the base class's root directory, signing in before every
 * test. Each test puts files under that root, then drives an operation either through the manager
 * or through a task paired with its observer. It checks both the resulting files and the event
 * posted for the operation.
 */
package app.cloud.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class BoxServiceTest extends CloudTestBase {
    private BoxService box;

    @Override
    protected String drive() {
        return "box";
    }

    @Before
    public void signIn() {
        box = manager.boxService;
        manager.authenticate(activity, CloudStorage.BOX);
    }

    @Test
    public void signInAndOut() {
        assertTrue(manager.isAuthenticated(CloudStorage.BOX));
        assertNotNull(event(CloudStorageManager.UserDidAuthenticateEvent.class));
        logout(CloudStorage.BOX);
        assertFalse(manager.isAuthenticated(CloudStorage.BOX));
        assertNotNull(event(CloudStorageManager.UserDidSignOutEvent.class));
    }

    @Test
    public void listFolderGivesDrivePaths() throws Exception {
        put("Docs/a.pdf", "a");
        put("b.pdf", "b");
        List<BBFile> files = list(CloudStorage.BOX, "");
        // The folder's path from the first listing is listed in turn to reach the nested file.
        assertEquals(Arrays.asList("Docs", "b.pdf"), names(files));
        assertEquals(Arrays.asList("a.pdf"), names(list(CloudStorage.BOX, files.get(0).path)));
    }

    @Test
    public void createFolderInRoot() {
        // The test expects parent ID "0" to put the new folder directly in the root directory.
        run(new CreateBoxFolderTask(box, "0", "New"), new BoxCreateFolderObserver(box));
        assertTrue(new File(root, "New").isDirectory());
        assertTrue(event(CloudStorageManager.CloudStorageDidCreateFolderEvent.class).folder.directory);
    }

    @Test
    public void renameFile() throws Exception {
        put("a.pdf", "a");
        // Renaming runs through the move observer, so success arrives as a move event carrying the
        // new name.
        run(new BoxRenameFileTask(box, list(CloudStorage.BOX, "").get(0), "b.pdf"), new BoxMoveFileObserver(box));
        assertEquals("b.pdf", event(CloudStorageManager.CloudStorageDidMoveFileEvent.class).movedFile.name);
        assertTrue(new File(root, "b.pdf").exists());
    }

    @Test
    public void deleteRemovesFile() throws Exception {
        File remote = put("a.pdf", "a");
        // Deletes everything listed at the top level, here the single file, and expects one
        // deleted file in the event.
        manager.deleteFiles(list(CloudStorage.BOX, ""), CloudStorage.BOX);
        assertFalse(remote.exists());
        assertEquals(1, event(CloudStorageManager.CloudStorageDidDeleteFilesEvent.class).deletedFiles.size());
    }

    @Test
    public void downloadCopiesIntoBoxFolder() throws Exception {
        put("a.pdf", "content");
        manager.downloadFiles(list(CloudStorage.BOX, ""), CloudStorage.BOX);
        BBFile local = event(CloudStorageManager.CloudStorageFilesDidDownloadEvent.class).downloadedFiles.get(0);
        // Downloads land in a local folder named Box.
        assertEquals("Box", local.file.getParentFile().getName());
        assertEquals("content", read(local.file));
    }

    @Test
    public void backupReplacesZipInFolder() throws Exception {
        put("Backups/x.txt", "x");
        String backups = list(CloudStorage.BOX, "").get(0).path;
        // Backing up twice into the same folder must replace the zip, so the folder ends with
        // x.txt and a single zip.
        assertTrue(backup("Box: " + backups));
        assertTrue(backup("Box: " + backups));
        assertEquals(2, new File(root, "Backups").list().length);
    }
}
