/*
 * Downloads Drive files into a local folder and emits a BBFile for each local copy that exists
 * afterwards. Google documents are exported as PDF, and other files are fetched as raw media. Each
 * target path is first checked to resolve inside the folder. A file already present with the same
 * size is not fetched again, but it is still reported.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;

import app.client.core.R;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.internal.operators.single.SingleCreate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class DownloadFilesTask implements SingleOnSubscribe {

    public final GoogleDriveService service;
    public final List<BBFile> files;
    public final File folder;

    public DownloadFilesTask(GoogleDriveService service, List<BBFile> files, File folder) {
        this.service = service;
        this.files = files;
        this.folder = folder;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        List<BBFile> downloadedFiles = new ArrayList<>();
        for (BBFile file : files) {
            OutputStream stream = null;
            File localFile;
            // Google documents are exported as PDF
            if (service.isGoogleDocument(file.getMimeType())) {
                // For example, a Google spreadsheet named "Budget" is written to "Budget.pdf".
                // Other files keep their Drive name exactly.
                localFile = new File(folder, file.name + ".pdf");
            } else {
                localFile = new File(folder, file.name);
            }
            try {
                // A name such as "../x" resolves outside the folder and is refused with an
                // IOException, which the catch below turns into the download error.
                if (!isInside(folder, localFile)) {
                    throw new IOException("Invalid file name: " + file.name);
                }
                // Skip the download when a local copy of the same size already exists
                if (!localFile.exists() || localFile.length() != file.size) {
                    // The stream is opened only when a download is needed, so an up-to-date local
                    // file is never truncated.
                    stream = new FileOutputStream(localFile);
                    if (service.isGoogleDocument(file.getMimeType())) {
                        service.driveService.files().export(file.previewPath, "application/pdf")
                                .executeMediaAndDownloadTo(stream);
                    } else {
                        service.driveService.files().get(file.previewPath).executeMediaAndDownloadTo(stream);
                    }
                }
                // This entry is built from the local absolute path, not the Drive id, so
                // subscribers get local files. A skipped but present file is included too.
                if (localFile.exists()) {
                    downloadedFiles.add(new BBFile(localFile.getAbsolutePath()));
                }
            } catch (Exception e) {
                // A failure on one file emits the error, and the loop then goes on with the
                // remaining files.
                com.elvishew.xlog.XLog.e("Downloading files from Google Drive failed.", e);
                SingleEmitter singleEmitter = emitter;
                if (!singleEmitter.isDisposed()) {
                    singleEmitter.onError(new Throwable(service.context.getString(R.string.error_download_file)));
                }
            } finally {
                // Closing happens whether the download succeeded or threw. A close failure is
                // ignored because the outcome has already been decided.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        SingleEmitter singleEmitter = emitter;
        if (!singleEmitter.isDisposed()) {
            singleEmitter.onSuccess(downloadedFiles);
        }
    }

    // Returns true if child resolves to a path below base
    private static boolean isInside(File base, File child) throws IOException {
        String basePath = base.getCanonicalPath();
        String childPath = child.getCanonicalPath();
        // The separator is appended so that a sibling sharing a prefix does not count as inside.
        // For example, "/data/dl2/a" does not start with "/data/dl/". Canonical paths have ".."
        // and symlinks already resolved.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return childPath.startsWith(prefix);
    }
}
