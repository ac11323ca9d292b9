/*
 * Lists the non-trashed children of one Google Drive folder, following every result page. It keeps
 * folders plus the files whose MIME type is in the service's accepted list, converts them with
 * toBBFile, sorts them with BBFileComparator and emits the list. An auth error that the user can
 * recover from triggers the recovery screen and is passed on as is. Any other failure becomes a
 * localized fetch error.
 */
package app.cloud.storage;

import android.app.Activity;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import de.pridalin.faxdelib.model.BBFile;

import app.client.core.R;
import app.backup2.BBFileComparator;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FetchDirectoryTask implements SingleOnSubscribe {

    public final GoogleDriveService service;
    public final String folderId;

    public FetchDirectoryTask(GoogleDriveService service, String folderId) {
        this.service = service;
        this.folderId = folderId;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        try {
            List<BBFile> bbFiles = new ArrayList<>();
            // folderId goes into the query unescaped; trashed files are filtered out.
            String query = "'" + folderId + "' in parents and trashed = false";
            // The field mask covers what toBBFile reads (id, name, mimeType, fileExtension, size,
            // modifiedTime), plus nextPageToken, which the paging loop needs.
            String fields = "nextPageToken, files(id, name, mimeType, createdTime, modifiedTime, fileExtension, fullFileExtension, size)";
            Drive.Files.List request = service.driveService.files()
                    .list()
                    .setQ(query)
                    .setFields(fields);

            // Each execute returns one page, and its nextPageToken is stored on the same request
            // for the next round. For example, with two pages, the second response carries no
            // token, setPageToken(null) is called and the loop stops.
            do {
                FileList fileList = request.execute();
                if (fileList != null) {
                    List<File> files = fileList.getFiles();
                    for (File file : files) {
                        BBFile bbFile = service.toBBFile(file);
                        // Folders are always kept so the user can navigate. Other entries pass
                        // only when their Drive MIME type is in acceptedMimeTypes.
                        if (bbFile.directory || (bbFile.getMimeType() != null && service.acceptedMimeTypes.contains(file.getMimeType())))
                            bbFiles.add(bbFile);
                    }
                    request.setPageToken(fileList.getNextPageToken());
                }
            } while (request.getPageToken() != null && request.getPageToken().length() > 0);

            // Sorting happens once, after all pages are in, so the order covers the whole folder
            // rather than each page.
            Collections.sort(bbFiles, new BBFileComparator());
            SingleEmitter singleEmitter = emitter;
            if (!singleEmitter.isDisposed()) {
                singleEmitter.onSuccess(bbFiles);
            }
        } catch (UserRecoverableAuthIOException e) {
            // activityRef is weak and may be unset or cleared. The recovery intent is launched
            // only while an activity is alive and not finishing.
            if (service.activityRef != null) {
                Activity activity = service.activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    service.launchIntent(activity, e.getIntent());
                }
            }
            // The original exception is emitted here, not a localized message, so the subscriber
            // still sees the recoverable-auth type.
            if (!emitter.isDisposed())
                emitter.onError(e);
        } catch (Exception e) {
            com.elvishew.xlog.XLog.e("Fetching directory content from Google Drive failed.", e);
            SingleEmitter singleEmitter = emitter;
            if (!singleEmitter.isDisposed())
                singleEmitter.onError(new Throwable(service.context.getString(R.string.error_fetch_directory_content)));
        }
    }
}
