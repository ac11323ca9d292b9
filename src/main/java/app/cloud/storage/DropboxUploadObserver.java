/*
 * Reports the outcome of a Dropbox upload to the storage's listener. The uploaded remote file is
 * posted on the default EventBus as a file-uploaded event tagged DROPBOX, and a failure goes to
 * the manager's Dropbox error callback as its localized message. Both are skipped while listener
 * is null.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class DropboxUploadObserver implements SingleObserver<BBFile> {

    public final DropboxStorage storage;

    public DropboxUploadObserver(DropboxStorage storage) {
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
        // The listener is cast to CloudStorageManager because the event is one of its inner
        // classes.
        if (storage.listener != null)
            org.greenrobot.eventbus.EventBus.getDefault().post(((CloudStorageManager) storage.listener).new CloudStorageDidUploadFileEvent(CloudStorage.DROPBOX, file));
    }
}
