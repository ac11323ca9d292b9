package app.cloud.storage;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.WriteMode;

import d.d.a.q.h.a.a_2;
import d.d.a.q.h.d0;
import d.d.a.q.h.d_2;
import d.d.a.q.h.l_2;

import de.pridalin.faxdelib.model.BBFile;

import f.c.o;
import f.c.p;

import java.io.FileInputStream;

/**
 * Uploads file.file under file.name into the folder at path and reports the resulting BBFile.
 */
public final class DropboxUploadSource implements p {

    public final DropboxStorage storage;
    public final BBFile file;
    public final String path;

    public DropboxUploadSource(DropboxStorage storage, BBFile file, String path) {
        this.storage = storage;
        this.file = file;
        this.path = path;
    }

    @Override
    public final void a(o emitter) throws Exception {
        DropboxStorage storage = this.storage;
        final BBFile file = this.file;
        final String path = this.path;

        // Only DbxException is caught. An IOException, such as a missing local file, leaves a()
        // through its throws clause.
        try {
            FileInputStream fileInputStream = new FileInputStream(file.file);
            // Adds a slash only when missing: "/docs" and "/docs/" with name "a.pdf" both give
            // "/docs/a.pdf".
            String remoteFilePath = (path.endsWith("/") ? path : (path + "/")) + file.name;
            d_2 filesRequests = DropboxStorage.client.a_4;
            d0 dropboxFileUploader = new d0(filesRequests, new a_2(remoteFilePath));
            // Write mode of the upload, falling back to the default mode when unset
            a_2 commitInfo = dropboxFileUploader.b;
            if (WriteMode.b != null) {
                commitInfo.b = WriteMode.b;
            } else {
                commitInfo.b = WriteMode.a_4;
            }
            l_2 result = dropboxFileUploader.a(fileInputStream);
            // A null result emits nothing.
            if (result != null) {
                BBFile item = storage.toBBFile(result);
                if (!emitter.isDisposed())
                    emitter.b(item);
            }
        } catch (DbxException dbxException) {
            d.f.a.c_2.b("Uploading file to Dropbox failed.", dbxException);
            if (!emitter.isDisposed())
                emitter.a(dbxException);
        }
    }
}
