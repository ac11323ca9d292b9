/*
 * Reports the outcome of a Dropbox move or rename to the storage's listener. The moved file is
 * posted on the default EventBus as a file-moved event tagged DROPBOX, and a failure goes to the
 * manager's Dropbox error callback. Nothing happens while listener is null.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class DropboxMoveObserver implements SingleObserver<BBFile> {

    public final DropboxStorage storage;

    public DropboxMoveObserver(DropboxStorage storage) {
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
    public void onSuccess(BBFile file) {
        // The event is built on the listener cast to CloudStorageManager, whose inner class it is.
        if (storage.listener != null)
            org.greenrobot.eventbus.EventBus.getDefault().post(((CloudStorageManager) storage.listener).new CloudStorageDidMoveFileEvent(CloudStorage.DROPBOX, file));
    }
}
