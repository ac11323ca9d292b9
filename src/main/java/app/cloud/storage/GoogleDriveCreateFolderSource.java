/*
 * Creates a folder with the given name under one parent on Google Drive and emits it as a BBFile
 * made by GoogleDriveService.toBBFile. Any IOException from the request is logged and replaced by
 * a Throwable with a localized generic message, so the Drive error details appear only in the log.
 */
package app.cloud.storage;

import de.pridalin.freefax.R;

import com.google.api.services.drive.model.File;


import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;
import java.util.Collections;

public final class GoogleDriveCreateFolderSource implements SingleOnSubscribe {

    public final GoogleDriveService storage;
    public final String name;
    public final String parentId;

    public GoogleDriveCreateFolderSource(GoogleDriveService storage, String name, String parentId) {
        this.storage = storage;
        this.name = name;
        this.parentId = parentId;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        GoogleDriveService storage = this.storage;
        final String name = this.name;
        final String parentId = this.parentId;

        File requestBody = new File();
        requestBody.setName(name);
        // The new folder gets exactly one parent, parentId.
        requestBody.setParents(Collections.singletonList(parentId));
        // This MIME type makes Drive create a folder rather than an empty file.
        requestBody.setMimeType("application/vnd.google-apps.folder");

        try {
            File file = storage.driveService
                    .files()
                    .create(requestBody)
                    .setFields(
                            "id, name, mimeType, createdTime, modifiedTime, fileExtension, " +
                                    "fullFileExtension, size"
                    ).execute();

            if (file != null) {
                BBFile newFolder = storage.toBBFile(file);
                if (!emitter.isDisposed())
                    emitter.onSuccess(newFolder);
            }
        } catch (IOException e) {
            com.elvishew.xlog.XLog.e("Creating folder on Google Drive failed.", e);
            if (!emitter.isDisposed()) {
                // storage.context must be set, since the message is read from the app's resources.
                String message = storage.context.getString(R.string.error_create_directory);
                emitter.onError(new Throwable(message));
            }
        }
    }
}
