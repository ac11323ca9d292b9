/*
 * Renames a Google Drive file or folder and emits it as re-read from Drive. Files whose new name
 * has no dot get their current extension added back, while folders take the name exactly as given.
 * The update returns the fields toBBFile needs, so the emitted BBFile reflects the server's state.
 * Any failure is logged and reported as a localized rename error.
 */
package app.cloud.storage;

import android.text.TextUtils;

import com.google.api.services.drive.model.File;

import de.pridalin.faxdelib.model.BBFile;

import app.client.core.R;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.internal.operators.single.SingleCreate;

public final class RenameFileTask implements SingleOnSubscribe {

    public final GoogleDriveService service;
    public final String newName;
    public final BBFile file;

    public RenameFileTask(GoogleDriveService service, String newName, BBFile file) {
        this.service = service;
        this.newName = newName;
        this.file = file;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        try {
            String newName = this.newName;
            BBFile file = this.file;
            // Files keep their extension when the new name has none, folders are renamed as given
            if (!file.directory && !newName.contains(".")) {
                String extension = file.getExtension();
                if (!TextUtils.isEmpty(extension)) {
                    newName += "." + extension;
                }
            }
            File newFile = new File();
            newFile.setName(newName);
            // Only the name is set in the metadata, so the update changes nothing else about the
            // file. The Drive id comes from previewPath.
            newFile = service.driveService.files().update(file.previewPath, newFile)
                    .setFields("id, name, mimeType, createdTime, modifiedTime, fileExtension, fullFileExtension, size")
                    .execute();
            // A null response emits neither success nor error.
            if (newFile != null) {
                SingleEmitter singleEmitter = emitter;
                if (!singleEmitter.isDisposed()) {
                    singleEmitter.onSuccess(service.toBBFile(newFile));
                }
            }
        } catch (Exception e) {
            com.elvishew.xlog.XLog.e("Renaming file on Google Drive failed.", e);
            SingleEmitter singleEmitter = emitter;
            if (!singleEmitter.isDisposed())
                singleEmitter.onError(new Throwable(service.context.getString(R.string.error_rename_file)));
        }
    }
}
