/*
 * Checks that files in the app's old folder on shared external storage end up in the app's own
 * external files directory. A custom application class seeds the old folder before the normal
 * startup runs, and the test then waits for that folder to disappear and checks the moved
 * contents.
 */
package app.ui.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import app.backup2.FileUtils;
import testsupport.AppTestBase;
import testsupport.TestApp;

/** The app starts with files in its old folder on shared external storage. */
@Config(application = ExternalStorageMigrationTest.App.class)
public class ExternalStorageMigrationTest extends AppTestBase {
    public static class App extends TestApp {
        @Override
        public void onCreate() {
            // Marks storage as mounted so the external storage directory can be written before
            // startup.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File old = oldFolder(this);
            new File(old, "Scans").mkdirs();
            try {
                Files.write(new File(old, "Scans/a.pdf").toPath(), "A".getBytes());
                Files.write(new File(old, "b.txt").toPath(), "B".getBytes());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // Runs only after seeding, so whatever startup does with the old folder already finds
            // both files.
            super.onCreate();
        }
    }

    /**
     * The old folder is the app's name under the external storage root, and both the seeding and
     * the test use it.
     */
    static File oldFolder(TestApp app) {
        return new File(Environment.getExternalStorageDirectory(), FileUtils.getAppName(app));
    }

    @Test
    public void oldFolderMovesIntoAppFiles() throws Exception {
        File old = oldFolder(app);
        // The move is not awaited by startup, so the test polls until the old folder is gone.
        waitFor(() -> !old.exists());
        assertFalse(old.exists());
        File files = app.getExternalFilesDir(null);
        assertArrayEquals("A".getBytes(), Files.readAllBytes(new File(files, "Scans/a.pdf").toPath()));
        assertTrue(new File(files, "b.txt").exists());
    }
}
