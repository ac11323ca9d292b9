/*
 * Reports the result of a Google Drive delete to the storage manager. A successful list of files
 * is posted on the default event bus as a CloudStorageDidDeleteFilesEvent tagged GOOGLEDRIVE, and
 * an error is forwarded as its localized message.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DeleteFilesObserver implements SingleObserver {

    public final GoogleDriveService service;

    public DeleteFilesObserver(GoogleDriveService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object result) {
        // The raw List is passed into the event unchanged, and an empty list is still posted.
        List files = (List) result;
        if (service.listener != null) {
            CloudStorageManager manager = (CloudStorageManager) service.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageDidDeleteFilesEvent(CloudStorage.GOOGLEDRIVE, files));
        }
    }

    @Override
    public void onError(Throwable e) {
        if(service.listener != null) ((CloudStorageManager) service.listener).onGoogleDriveError(e.getLocalizedMessage());
    }
}
