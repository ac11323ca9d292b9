/*
 * Restores app data from a backup zip held in a BBFile and emits true when done. The zip is
 * unpacked into the cache and restored from there, and then the zip and the extracted directory
 * are both deleted. A missing file, a failed unzip and any exception are reported as errors.
 */
package app.backup2;

import android.content.Context;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class BackupFileImporter implements SingleOnSubscribe<Boolean> {
   public final BBFile backupFile;

   public final Context context;

   public BackupFileImporter(BBFile backupFile, Context context) {
      this.backupFile = backupFile;
      this.context = context;
   }

   @Override
   public final void subscribe(SingleEmitter<Boolean> emitter) {
      BBFile backupFile = this.backupFile;
      Context context = this.context;
      File zipFile = backupFile.file;
      // A null File on the BBFile is handled the same way as a file that does not exist.
      if (zipFile != null && zipFile.exists()) {
         try {
            File extractedDir = FileUtils.unzipToCache(context, zipFile);
            if (extractedDir != null) {
               FileUtils.restoreBackup(context, extractedDir);
               // The source zip is removed after a successful restore, so the same BBFile cannot
               // be imported again.
               zipFile.delete();
               // Contents are cleared first because File.delete only removes an empty directory.
               FileUtils.deleteFilesInDirectory(extractedDir.getPath(), true);
               extractedDir.delete();
               if (!emitter.isDisposed()) {
                  emitter.onSuccess(true);
               }
            } else if (!emitter.isDisposed()) {
               emitter.onError(new IOException("Unzipping backup file failed."));
            }
         } catch (Exception e) {
            if (!emitter.isDisposed()) {
               emitter.onError(e);
            }

         }

      } else if (!emitter.isDisposed()) {
         emitter.onError(new FileNotFoundException("Backup file not found."));
      }
   }
}
