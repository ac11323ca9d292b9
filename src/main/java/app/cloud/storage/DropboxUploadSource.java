/*
 * Uploads one local file into a Dropbox folder under the file's own name and emits the resulting
 * remote item as a BBFile. It uses the static client that DropboxStorage.authenticate() sets up.
 */
package app.cloud.storage;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.WriteMode;

import com.dropbox.core.v2.files.FileMetadata;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.FileInputStream;

public final class DropboxUploadSource implements SingleOnSubscribe {

    public final DropboxStorage storage;
    public final BBFile file;
    public final String path;

    public DropboxUploadSource(DropboxStorage storage, BBFile file, String path) {
        this.storage = storage;
        this.file = file;
        this.path = path;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws Exception {
        DropboxStorage storage = this.storage;
        final BBFile file = this.file;
        final String path = this.path;

        // Only DbxException is caught. An IOException, such as a missing local file, leaves subscribe()
        // through its throws clause. The stream is closed either way.
        try (FileInputStream fileInputStream = new FileInputStream(file.file)) {
            // A missing trailing slash is added, so folder "/Backups" with name "a.pdf" gives
            // "/Backups/a.pdf", and "/Backups/" gives the same path.
            String remoteFilePath = (path.endsWith("/") ? path : (path + "/")) + file.name;
            // An existing file with the same name is overwritten
            FileMetadata result = DropboxStorage.client.files().uploadBuilder(remoteFilePath)
                    .withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
            // The BBFile is built from the returned metadata, so its size and modified time come
            // from Dropbox rather than from the local file.
            if (result != null) {
                BBFile item = storage.toBBFile(result);
                if (!emitter.isDisposed())
                    emitter.onSuccess(item);
            }
        } catch (DbxException dbxException) {
            com.elvishew.xlog.XLog.e("Uploading file to Dropbox failed.", dbxException);
            if (!emitter.isDisposed())
                emitter.onError(dbxException);
        }
    }
}
