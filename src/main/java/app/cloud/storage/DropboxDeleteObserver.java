/*
 * Reports the outcome of a Dropbox delete to the storage's listener. The list of deleted files is
 * posted on the default EventBus as a files-deleted event tagged DROPBOX. A failure goes to the
 * manager's Dropbox error callback, and both are skipped while listener is null.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DropboxDeleteObserver implements SingleObserver<List<BBFile>> {

    public final DropboxStorage storage;

    public DropboxDeleteObserver(DropboxStorage storage) {
        this.storage = storage;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable throwable) {
        if (storage.listener != null) ((CloudStorageManager) storage.listener).onDropboxError(throwable.getLocalizedMessage());
    }

    @Override
    public void onSuccess(List<BBFile> files) {
        // The listener is cast to CloudStorageManager because the event is an inner class of that
        // type.
        if (storage.listener != null)
            org.greenrobot.eventbus.EventBus.getDefault().post(((CloudStorageManager) storage.listener).new CloudStorageDidDeleteFilesEvent(CloudStorage.DROPBOX, files));
    }
}
