package app.cloud.storage;

import android.text.TextUtils;

import com.dropbox.core.DbxException;

import d.d.a.q.h.z;

import app.backup2.FileUtils;

import de.pridalin.faxdelib.model.BBFile;

import f.c.o;
import f.c.p;

public final class DropboxRenameSource implements p {

    public final DropboxStorage storage;
    public final BBFile file;
    public final String fileName;

    public DropboxRenameSource(DropboxStorage storage, BBFile file, String fileName) {
        this.storage = storage;
        this.file = file;
        this.fileName = fileName;
    }

    @Override
    public final void a(o emitter) {
        DropboxStorage storage = this.storage;
        final BBFile file = this.file;
        final String fileName = this.fileName;

        String previousPath = file.path;
        // Keeps the parent of the current path and replaces only the last segment. For files the
        // current extension is appended again, so fileName should come without one. Folders take
        // fileName unchanged.
        String destinationPath = FileUtils.getParentPath(previousPath) + "/" + fileName;
        if (!file.directory) {
            String extension = file.getExtension();
            if (!TextUtils.isEmpty(extension)) {
                destinationPath += "." + extension;
            }
        }
        try {
            z result = DropboxStorage.client.a_4.f(previousPath, destinationPath);
            // A null result emits nothing, and nothing is emitted once the emitter is disposed.
            if (result != null && !emitter.isDisposed())
                emitter.b(storage.toBBFile(result.a_4));
        } catch (DbxException dbxException) {
            d.f.a.c_2.b("Renaming file on Dropbox failed." ,dbxException);
            if (!emitter.isDisposed())
                emitter.a(dbxException);
        }
    }
}
