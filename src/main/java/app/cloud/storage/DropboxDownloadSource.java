/*
 * Downloads each listed Dropbox file into a local directory under its own name and emits BBFiles
 * for the local copies. A local file whose length already equals the remote size is kept and not
 * fetched again. The stream opened for each file is closed in finally before the next file is
 * handled.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DropboxDownloadSource implements SingleOnSubscribe {

    public final List files;
    public final File directory;

    public DropboxDownloadSource(List files, File directory) {
        this.files = files;
        this.directory = directory;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        List files = this.files;
        File directory = this.directory;

        ArrayList result = new ArrayList();
        Iterator it = files.iterator();

        while (it.hasNext()) {
            BBFile file = (BBFile) it.next();
            FileOutputStream outputStream = null;
            // The local name comes from file.name alone, so two remote files with the same name in
            // different folders map to one local file.
            File localFile = new File(directory, file.name);
            try {
                // Only download when there is no local copy of the same size yet
                if (!localFile.exists() || (localFile.length() != file.size)) {
                    // FileOutputStream truncates an existing local file of a different size before
                    // the download writes into it.
                    outputStream = new FileOutputStream(localFile);
                    DropboxStorage.client.files().download(file.path).download(outputStream);
                }
                // This check runs both after a fresh download and when an existing copy was kept.
                // The BBFile is built from the absolute local path, not the remote one.
                if (localFile.exists()) {
                    result.add(new BBFile(localFile.getAbsolutePath()));
                }
            } catch (Exception e) {
                com.elvishew.xlog.XLog.e("Downloading file from Dropbox failed.", e);
                if (!emitter.isDisposed())
                    emitter.onError(e);
            } finally {
                // A close failure is ignored, so it cannot replace the result of the download
                // itself.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignore) {}
                }
            }
        }

        if (!emitter.isDisposed()) {
            emitter.onSuccess(result);
        }
    }
}
