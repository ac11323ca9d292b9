/*
 * Renames a Dropbox file or folder by moving it to a new name inside its current parent folder,
 * then emits the moved item as a BBFile built from the returned metadata.
 */
package app.cloud.storage;

import android.text.TextUtils;

import com.dropbox.core.DbxException;

import com.dropbox.core.v2.files.RelocationResult;

import app.backup2.FileUtils;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class DropboxRenameSource implements SingleOnSubscribe {

    public final DropboxStorage storage;
    public final BBFile file;
    public final String fileName;

    public DropboxRenameSource(DropboxStorage storage, BBFile file, String fileName) {
        this.storage = storage;
        this.file = file;
        this.fileName = fileName;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        DropboxStorage storage = this.storage;
        final BBFile file = this.file;
        final String fileName = this.fileName;

        String previousPath = file.path;
        // Keeps the parent of the current path and replaces only the last segment. For files the
        // current extension is added only when fileName has no dot. Folders take fileName unchanged.
        String destinationPath = FileUtils.getParentPath(previousPath) + "/" + fileName;
        // Example: renaming "/Docs/a.pdf" to "b" gives "/Docs/b.pdf", renaming it to "b.txt" gives
        // "/Docs/b.txt", and renaming the folder "/Docs/old" to "new" gives "/Docs/new".
        if (!file.directory && !fileName.contains(".")) {
            String extension = file.getExtension();
            // A file without an extension gets no trailing dot.
            if (!TextUtils.isEmpty(extension)) {
                destinationPath += "." + extension;
            }
        }
        try {
            // moveV2 renames the item on the server, so the emitted BBFile carries the new path
            // and name.
            RelocationResult result = DropboxStorage.client.files().moveV2(previousPath, destinationPath);
            if (result != null && !emitter.isDisposed())
                emitter.onSuccess(storage.toBBFile(result.getMetadata()));
        } catch (DbxException dbxException) {
            com.elvishew.xlog.XLog.e("Renaming file on Dropbox failed." ,dbxException);
            if (!emitter.isDisposed())
                emitter.onError(dbxException);
        }
    }
}
