/*
 * Builds the backup zip when a Single subscribes and emits the file, turning a null result or any
 * thrown exception into an error. It holds no state, so the one shared INSTANCE serves every
 * subscription.
 */
package app.backup2;

import app.startup.FaxApplication;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;

public final class BackupFileCreator implements SingleOnSubscribe<File> {
   public static final BackupFileCreator INSTANCE = new BackupFileCreator();

   @Override
   public final void subscribe(SingleEmitter<File> emitter) {
      try {
         File backupFile = FileUtils.createBackupZip(FaxApplication.instance.getApplicationContext());
         // A disposed subscriber gets nothing, not even the error.
         if (!emitter.isDisposed()) {
            if (backupFile != null) {
               emitter.onSuccess(backupFile);
            } else {
               emitter.onError(new Exception("Compression backup data failed."));
            }
         }

      } catch (Exception e) {
         if (!emitter.isDisposed()) {
            emitter.onError(e);
         }

      }
   }
}
