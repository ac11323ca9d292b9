/*
 * Copies a freshly built backup zip into a document URI and emits true when the copy is done.
 * BackupManager2 creates it for a local backup and subscribes on the io scheduler. The zip is
 * built with the passed context, while the output stream is opened through the manager's context.
 * A missing zip, manager context or stream all end in the same IOException error.
 */
package app.backup2;

import android.content.Context;
import android.net.Uri;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BackupFileExporter implements SingleOnSubscribe<Boolean> {
   public final BackupManager2 backupManager2;

   public final Context context;

   public final Uri uri;

   public BackupFileExporter(BackupManager2 backupManager2, Context context, Uri uri) {
      this.backupManager2 = backupManager2;
      this.context = context;
      this.uri = uri;
   }

   @Override
   public final void subscribe(SingleEmitter<Boolean> emitter) {
      BackupManager2 manager = this.backupManager2;
      Context context = this.context;
      Uri uri = this.uri;
      try {
         File backupFile = FileUtils.createBackupZip(context);
         if (backupFile != null) {
            // Opening the stream depends on the manager's context, so a null context there fails
            // the export even though the zip was already built.
            Context managerContext = manager.context;
            if (managerContext != null) {
               OutputStream output = managerContext.getContentResolver().openOutputStream(uri);
               if (output != null) {
                  FileInputStream input = new FileInputStream(backupFile);
                  // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the
                  // loop.
                  byte[] buffer = new byte[1024];
                  while (true) {
                     int read = input.read(buffer);
                     if (read <= 0) {
                        break;
                     }
                     output.write(buffer, 0, read);
                  }
                  output.flush();
                  output.close();
                  input.close();
                  // The temporary zip is deleted only after its bytes reach the URI and both
                  // streams are closed.
                  backupFile.delete();
                  if (!emitter.isDisposed()) {
                     emitter.onSuccess(true);
                  }
                  return;
               }
            }
         }
         throw new IOException("Exporting backup file failed.");
      } catch (Exception e) {
         if (!emitter.isDisposed()) {
            emitter.onError(e);
         }
      }
   }
}
