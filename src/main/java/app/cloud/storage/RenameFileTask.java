package app.cloud.storage;

import android.text.TextUtils;

import com.google.api.services.drive.model.File;

import de.pridalin.faxdelib.model.BBFile;

import app.client.core.R;

import f.c.o;
import f.c.p;

import io.reactivex.internal.operators.single.SingleCreate;

/**
 * Renames a Drive file by its id, keeping the file's extension.
 */
public final class RenameFileTask implements p {

    public final GoogleDriveService service;
    public final String newName;
    public final BBFile file;

    public RenameFileTask(GoogleDriveService service, String newName, BBFile file) {
        this.service = service;
        this.newName = newName;
        this.file = file;
    }

    @Override
    public final void a(o emitter) {
        try {
            String newName = this.newName;
            BBFile file = this.file;
            // Files keep their extension, folders are renamed as given
            if (!file.directory) {
                String extension = file.getExtension();
                // With no extension, the name is used exactly as given.
                if (!TextUtils.isEmpty(extension)) {
                    newName += "." + extension;
                }
            }
            File newFile = new File();
            newFile.setName(newName);
            // Only the name is sent in the update, so the file's content and parents are
            // untouched.
            newFile = service.driveService.files().update(file.previewPath, newFile)
                    .setFields("id, name, mimeType, createdTime, modifiedTime, fileExtension, fullFileExtension, size")
                    .execute();
            // When no file comes back, nothing is pushed to the emitter.
            if (newFile != null) {
                SingleCreate.Emitter singleEmitter = (SingleCreate.Emitter) emitter;
                if (!singleEmitter.isDisposed()) {
                    singleEmitter.b(service.toBBFile(newFile));
                }
            }
        } catch (Exception e) {
            d.f.a.c_2.b("Renaming file on Google Drive failed.", e);
            SingleCreate.Emitter singleEmitter = (SingleCreate.Emitter) emitter;
            if (!singleEmitter.isDisposed())
                singleEmitter.a(new Throwable(service.context.getString(R.string.error_rename_file)));
        }
    }
}
