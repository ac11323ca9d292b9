package app.cloud.storage;

import com.dropbox.core.DbxException;

import app.backup2.BBFileComparator;

import d.d.a.q.h.t;
import d.d.a.q.h.v;

import de.pridalin.faxdelib.model.BBFile;

import f.c.o;
import f.c.p;

import java.util.Collections;
import java.util.List;

/**
 * Lists the Dropbox folder at path, keeping folders and files whose MIME type is in parentIds.
 * Pages are read in a loop until the listing's c flag is false.
 */
public final class DropboxListSource implements p {

    public final DropboxStorage storage;
    public final String path;
    public final List parentIds;
    public final List result;

    public DropboxListSource(DropboxStorage storage, String path, List parentIds, List result) {
        this.storage = storage;
        this.path = path;
        this.parentIds = parentIds;
        this.result = result;
    }

    @Override
    public final void a(o emitter) {
        DropboxStorage storage = this.storage;
        String path = this.path;

        // Entries are added to the list passed in. Anything already in it stays there and is
        // sorted together with the new entries.
        List<BBFile> files = result;

        try {
            t listFolderResult = DropboxStorage.client.a_4.d(path);
            while (true) {
                for (v item : listFolderResult.a_4) {
                    BBFile file = storage.toBBFile(item);
                    // Keep folders and files whose type is in the allowed list
                    if (file.directory || (file.getMimeType() != null && parentIds.contains(file.getMimeType()))) {
                        files.add(file);
                    }
                }
                if (!listFolderResult.c) {
                    break;
                }
                // Each further page is requested with b from the previous listing.
                listFolderResult = DropboxStorage.client.a_4.e(listFolderResult.b);
            }

            // Sorting happens only after all pages are read, so the order covers the whole folder.
            Collections.sort(files, new BBFileComparator());

            if (!emitter.isDisposed()) {
                emitter.b(files);
            }
        } catch (DbxException e) {
            d.f.a.c_2.b("Fetching directory content from Dropbox at path '" + path + "' failed.", e);
            if (!emitter.isDisposed())
                emitter.a(e);
        }
    }
}
