package app.cloud.storage;

import com.dropbox.core.DbxException;

import app.backup2.BBFileComparator;

import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Collections;
import java.util.List;

/**
 * Lists the Dropbox folder at path, keeping folders and files whose MIME type is in parentIds.
 * Pages are read in a loop until the listing has no more entries.
 */
public final class DropboxListSource implements SingleOnSubscribe {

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
    public final void subscribe(SingleEmitter emitter) {
        DropboxStorage storage = this.storage;
        String path = this.path;

        // Entries are added to the list passed in. Anything already in it stays there and is
        // sorted together with the new entries.
        List<BBFile> files = result;

        try {
            ListFolderResult listFolderResult = DropboxStorage.client.files().listFolder(path);
            while (true) {
                for (Metadata item : listFolderResult.getEntries()) {
                    BBFile file = storage.toBBFile(item);
                    // Keep folders and files whose type is in the allowed list
                    if (file.directory || (file.getMimeType() != null && parentIds.contains(file.getMimeType()))) {
                        files.add(file);
                    }
                }
                if (!listFolderResult.getHasMore()) {
                    break;
                }
                // Each further page is requested with the cursor of the previous listing.
                listFolderResult = DropboxStorage.client.files().listFolderContinue(listFolderResult.getCursor());
            }

            // Sorting happens only after all pages are read, so the order covers the whole folder.
            Collections.sort(files, new BBFileComparator());

            if (!emitter.isDisposed()) {
                emitter.onSuccess(files);
            }
        } catch (DbxException e) {
            com.elvishew.xlog.XLog.e("Fetching directory content from Dropbox at path '" + path + "' failed.", e);
            if (!emitter.isDisposed())
                emitter.onError(e);
        }
    }
}
