/*
 * Reports the result of a Google Drive upload to the storage manager. An uploaded file is posted
 * on the default event bus as a CloudStorageDidUploadFileEvent tagged GOOGLEDRIVE, and an error is
 * forwarded as its localized message.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class UploadFileObserver implements SingleObserver {

    public final GoogleDriveService service;

    public UploadFileObserver(GoogleDriveService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object result) {
        BBFile file = (BBFile) result;
        // A null result is dropped silently, so no event and no error reach the listener.
        if(file == null) return;
        if (service.listener != null) {
            // The cast requires the listener to be a CloudStorageManager, since the event is built
            // as its inner class.
            CloudStorageManager manager = (CloudStorageManager) service.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageDidUploadFileEvent(CloudStorage.GOOGLEDRIVE, file));
        }
    }

    @Override
    public void onError(Throwable e) {
        if(service.listener != null) ((CloudStorageManager) service.listener).onGoogleDriveError(e.getLocalizedMessage());
    }
}
