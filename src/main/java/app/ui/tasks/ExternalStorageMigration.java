/*
 * Migrates a folder named after the app from the root of shared external storage. Each readable
 * entry is copied and then removed, and the folder itself is deleted last. Nothing happens when
 * storage is not mounted or the folder is absent.
 */
package app.ui.tasks;

import android.content.Context;
import android.os.Environment;

import de.pridalin.freefax.app.FreeFaxApp;

import app.backup2.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class ExternalStorageMigration implements Runnable
{
    public final FreeFaxApp app;
    
    public ExternalStorageMigration(final FreeFaxApp app) {
        this.app = app;
    }
    
    @Override
    public final void run() {
        final Context context = this.app;
        Objects.requireNonNull(context);
        // Moves the app's folder on shared external storage into the app-specific external files directory
        if (FileUtils.isExternalStorageMounted()) {
            final File file = new File(Environment.getExternalStorageDirectory(), FileUtils.getAppName(context));
            if (!file.exists()) {
                return;
            }
            final File externalFilesDir = context.getExternalFilesDir(null);
            final File[] listFiles = file.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory; then
            // only the final delete is tried.
            if (listFiles != null) {
                for (final File file2 : listFiles) {
                    // Unreadable entries are skipped and stay behind.
                    if (file2.canRead()) {
                        try {
                            // The original is deleted only if the copy did not throw; on
                            // IOException the entry is left as it was.
                            FileUtils.copyFileOrDirectory(file2, new File(externalFilesDir, file2.getName()));
                            if (file2.isDirectory()) {
                                FileUtils.deleteFilesInDirectory(file2.getAbsolutePath(), true);
                            }
                            file2.delete();
                        }
                        catch (IOException ex) {}
                    }
                }
            }
            // File.delete removes a directory only when it is empty, so the old folder stays if
            // any entry is left.
            file.delete();
        }
    }
}
