/*
 * Reports the result of a Google Drive download to the storage manager. The downloaded list is
 * posted on the default event bus as a CloudStorageFilesDidDownloadEvent tagged GOOGLEDRIVE, and
 * an error is forwarded as its localized message.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FilesDownloadObserver implements SingleObserver {

    public final GoogleDriveService service;

    public FilesDownloadObserver(GoogleDriveService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object result) {
        List files = (List) result;
        if (service.listener != null) {
            // The listener must be a CloudStorageManager, because the event is its inner class and
            // is built from this instance.
            CloudStorageManager manager = (CloudStorageManager) service.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageFilesDidDownloadEvent(CloudStorage.GOOGLEDRIVE, files));
        }
    }

    @Override
    public void onError(Throwable e) {
        if(service.listener != null) ((CloudStorageManager) service.listener).onGoogleDriveError(e.getLocalizedMessage());
    }
}
