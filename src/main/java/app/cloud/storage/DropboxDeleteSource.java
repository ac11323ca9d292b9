/*
 * Deletes each BBFile in the list from Dropbox by its path and emits the files that were deleted.
 * The deletions run one after another on the subscribing thread and use the static client that
 * DropboxStorage.authenticate() sets up.
 */
package app.cloud.storage;

import com.dropbox.core.DbxException;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DropboxDeleteSource implements SingleOnSubscribe {

    public final List files;

    public DropboxDeleteSource(List files) {
        this.files = files;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        List files = this.files;

        // Collects only the files whose delete call succeeded.
        ArrayList result = new ArrayList();
        DbxException failure = null;
        Iterator it = files.iterator();
        while (it.hasNext()) {
            BBFile file = (BBFile) it.next();
            try {
                // A failed delete is logged, and the loop still goes on with the remaining
                // files; the error is reported only when no file was deleted.
                DropboxStorage.client.files().deleteV2(file.path);
                result.add(file);
            } catch (DbxException dbxException) {
                com.elvishew.xlog.XLog.e("Deleting files from Dropbox failed.", dbxException);
                // Only the first failure is kept, and later ones are just logged.
                if (failure == null)
                    failure = dbxException;
            }
        }
        if (!emitter.isDisposed()) {
            // Example: if one of three files fails, the other two are emitted as success. If all
            // three fail, the first exception is emitted. An empty input list emits an empty list.
            if (failure != null && result.isEmpty())
                emitter.onError(failure);
            else
                emitter.onSuccess(result);
        }
    }
}
