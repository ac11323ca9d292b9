/*
 * Passes the outcome of one asynchronous OneDrive file operation to the cloud storage manager. The
 * resulting file list is posted on the default EventBus as a ONEDRIVE files-downloaded event. An
 * error goes to the manager's OneDrive error handler as its localized message.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class OneDriveFilesObserver implements SingleObserver<List<BBFile>> {

    public final OneDriveHelper provider;

    public OneDriveFilesObserver(OneDriveHelper provider) {
        this.provider = provider;
    }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onSuccess(List<BBFile> result) {
        // Without a listener both outcomes are dropped. The listener must be a
        // CloudStorageManager, or the cast throws.
        if (provider.listener  != null) {
            CloudStorageManager manager = (CloudStorageManager) provider.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(
                    manager.new CloudStorageFilesDidDownloadEvent(CloudStorage.ONEDRIVE, result)
            );
        }
    }

    @Override
    public void onError(Throwable e) {
        if (provider.listener != null) {
            ((CloudStorageManager) provider.listener).onOneDriveError(e.getLocalizedMessage());
        }
    }
}
