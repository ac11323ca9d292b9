/*
 * Delivers the result of a Google Drive directory listing. A fetched list of BBFiles is posted on
 * the default EventBus as a directory-content event tagged GOOGLEDRIVE.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GoogleDriveDirectoryObserver implements SingleObserver<List<BBFile>> {

    public final GoogleDriveService storage;

    public GoogleDriveDirectoryObserver(GoogleDriveService storage) {
        this.storage = storage;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        // The failure is passed as its localized message to the manager's Google Drive callback,
        // and nothing happens while listener is null.
        if (storage.listener != null) ((CloudStorageManager) storage.listener).onGoogleDriveError(e.getLocalizedMessage());
    }

    @Override
    public void onSuccess(List<BBFile> files) {
        // The listener is cast to CloudStorageManager because the event is an inner class of that
        // type.
        if (storage.listener != null)
            org.greenrobot.eventbus.EventBus.getDefault().post(((CloudStorageManager) storage.listener).new CloudStorageDirectoryContentDidFetchEvent(
                    CloudStorage.GOOGLEDRIVE, files));
    }
}
