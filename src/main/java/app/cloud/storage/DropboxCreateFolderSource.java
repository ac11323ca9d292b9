package app.cloud.storage;

import de.pridalin.freefax.R;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.CreateFolderError;
import com.dropbox.core.v2.files.CreateFolderErrorException;


import de.pridalin.faxdelib.model.BBFile;

import f.c.o;
import f.c.p;

/**
 * Creates a folder at path. A path conflict is reported as a localized "already exists" message,
 * and all other failures pass on unchanged.
 */
public final class DropboxCreateFolderSource implements p {

    public final DropboxStorage storage;
    public final String path;

    public DropboxCreateFolderSource(DropboxStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    @Override
    public final void a(o emitter) {
        DropboxStorage storage = this.storage;
        String path = this.path;

        try {
            d.d.a.q.h.o result = DropboxStorage.client.a_4.a(path).a_4;
            // A null result emits nothing.
            if (result != null) {
                BBFile newFolder = storage.toBBFile(result);
                if (!emitter.isDisposed())
                    emitter.b(newFolder);
            }
        } catch (DbxException dbxException) {
            d.f.a.c_2.b("Creating folder in Dropbox failed.", dbxException);
            if (!emitter.isDisposed()) {
                if (dbxException instanceof CreateFolderErrorException) {
                    CreateFolderErrorException createFolderErrorException = (CreateFolderErrorException)dbxException;
                    // The tag is checked by name first. The enum check below throws
                    // IllegalStateException, which this catch does not handle, when the tag is not
                    // PATH.
                    if (createFolderErrorException.b.a_4.name().equalsIgnoreCase("PATH")) {
                        CreateFolderError createFolderError = createFolderErrorException.b;
                        if (createFolderError.a_4 != CreateFolderError.Tag.PATH) {
                            throw new IllegalStateException("Invalid tag: required Tag.PATH, but was Tag."
                                    + createFolderError.a_4.name());
                        }
                        // A conflict on the path means the folder already exists
                        if (createFolderError.b.g.name().equalsIgnoreCase("CONFLICT")) {
                            emitter.a(new Throwable(storage.context.getString(R.string.directory_already_exists_message)));
                            return;
                        }
                    }
                }
                // Reached for every failure except a path conflict, which returns above.
                emitter.a(dbxException);
            }
        }
    }
}
