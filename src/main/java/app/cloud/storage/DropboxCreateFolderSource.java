/*
 * Creates a Dropbox folder at the given path when subscribed and emits it as a BBFile made by
 * DropboxStorage.toBBFile. It uses the static DropboxStorage.client, so authenticate() must have
 * built that client first. A refusal because the path already exists becomes a Throwable with a
 * localized message, and any other DbxException is passed on unchanged.
 */
package app.cloud.storage;

import de.pridalin.freefax.R;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.CreateFolderError;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.dropbox.core.v2.files.FolderMetadata;


import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class DropboxCreateFolderSource implements SingleOnSubscribe {

    public final DropboxStorage storage;
    public final String path;

    public DropboxCreateFolderSource(DropboxStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        DropboxStorage storage = this.storage;
        String path = this.path;

        try {
            // path is a full Dropbox path, and getMetadata() returns the metadata of the newly
            // created folder.
            FolderMetadata result = DropboxStorage.client.files().createFolderV2(path).getMetadata();
            if (result != null) {
                BBFile newFolder = storage.toBBFile(result);
                if (!emitter.isDisposed())
                    emitter.onSuccess(newFolder);
            }
        } catch (DbxException dbxException) {
            // The failure is logged even when the subscriber has already disposed.
            com.elvishew.xlog.XLog.e("Creating folder in Dropbox failed.", dbxException);
            if (!emitter.isDisposed()) {
                if (dbxException instanceof CreateFolderErrorException) {
                    CreateFolderErrorException createFolderErrorException = (CreateFolderErrorException)dbxException;
                    // The tag is checked by name first.
                    if (createFolderErrorException.errorValue.tag().name().equalsIgnoreCase("PATH")) {
                        CreateFolderError createFolderError = createFolderErrorException.errorValue;
                        // A conflict on the path means the folder already exists
                        if (createFolderError.getPathValue().tag().name().equalsIgnoreCase("CONFLICT")) {
                            // The return stops the general onError below from firing a second time
                            // for the same error.
                            emitter.onError(new Throwable(storage.context.getString(R.string.directory_already_exists_message)));
                            return;
                        }
                    }
                }
                // Reached for every other create error, including path errors that are not a
                // conflict.
                emitter.onError(dbxException);
            }
        }
    }
}
