/*
 * Reports the result of moving a Google Drive file to the storage manager. The moved file is
 * posted on the default event bus as a CloudStorageDidMoveFileEvent tagged GOOGLEDRIVE, and an
 * error is forwarded as its localized message.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class MoveFileObserver implements SingleObserver {

    public final GoogleDriveService service;

    public MoveFileObserver(GoogleDriveService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object result) {
        // Unlike the folder and upload observers, a null result is not filtered out here, so null
        // is posted inside the event.
        BBFile file = (BBFile) result;
        if (service.listener != null) {
            CloudStorageManager manager = (CloudStorageManager) service.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageDidMoveFileEvent(CloudStorage.GOOGLEDRIVE, file));
        }
    }

    @Override
    public void onError(Throwable e) {
        if(service.listener != null) ((CloudStorageManager) service.listener).onGoogleDriveError(e.getLocalizedMessage());
    }
}
