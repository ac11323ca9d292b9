/*
 * Uploads one local file into a Google Drive folder. If exactly one untrashed file with the same
 * name already sits in that folder, its content and metadata are replaced. Otherwise a new file is
 * created under the parent. The Drive response is converted with toBBFile and emitted. IO failures
 * are logged and reported as a localized upload error.
 */
package app.cloud.storage;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import de.pridalin.faxdelib.model.BBFile;

import app.client.core.R;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.internal.operators.single.SingleCreate;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class UploadFileTask implements SingleOnSubscribe {

    public final GoogleDriveService service;
    public final BBFile file;
    public final String parentId;

    public UploadFileTask(GoogleDriveService service, BBFile file, String parentId) {
        this.service = service;
        this.file = file;
        this.parentId = parentId;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        File _file = new File();
        _file.setName(file.name);
        _file.setMimeType(file.getMimeType());

        // The same MIME type is used for the metadata and for the uploaded content stream, which
        // reads from the BBFile's local file.
        FileContent fileContent = new FileContent(file.getMimeType(), file.file);
        try {
            File fileOnDrive = null;

            // Replace an existing file with the same name in the parent folder
            FileList fileList = service.driveService.files()
                    .list()
                    .setQ("'" + parentId + "' in parents and name='" + escapeQueryValue(file.name) + "' and trashed = false")
                    .setFields("files(id, name, parents)")
                    .execute();
            if (fileList != null) {
                List<File> files = fileList.getFiles();
                // With zero matches, or with several files of the same name, nothing is updated
                // and a new file is created below. This avoids choosing among duplicates.
                if (files.size() == 1) {
                    String fileId = files.get(0).getId();
                    if (fileId != null) {
                        fileOnDrive = service.driveService.files()
                                .update(fileId, _file, fileContent)
                                .setFields("id, name, mimeType, createdTime, modifiedTime, fileExtension, fullFileExtension, size, parents")
                                .execute();
                    }
                }
            }

            if (fileOnDrive == null) {
                // Parents are set only on create. An update keeps the existing file's location.
                _file.setParents(Collections.singletonList(parentId));

                fileOnDrive = service.driveService.files()
                        .create(_file, fileContent)
                        .setFields("id, name, mimeType, createdTime, modifiedTime, fileExtension, fullFileExtension, size, parents")
                        .execute();
            }

            // The field mask matches what toBBFile reads, so the emitted file carries its id,
            // name, type, size and modification time.
            if (fileOnDrive != null) {
                BBFile bbFile = service.toBBFile(fileOnDrive);
                SingleEmitter singleEmitter = emitter;
                if (!singleEmitter.isDisposed()) singleEmitter.onSuccess(bbFile);
            }
        } catch (IOException e) {
            com.elvishew.xlog.XLog.e("Uploading file on Google Drive failed.", e);
            SingleEmitter singleEmitter = emitter;
            if (!singleEmitter.isDisposed())
                singleEmitter.onError(new Throwable(service.context.getString(R.string.error_uploading_file)));
        }
    }

    // Escapes backslashes and single quotes for use inside a quoted Drive query value
    private static String escapeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes are not escaped
        // again. For example, O'Brien becomes O\'Brien.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
