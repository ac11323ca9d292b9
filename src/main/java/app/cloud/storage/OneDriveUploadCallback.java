/*
 * Receives the result of uploading a file to OneDrive. The uploaded item is converted with
 * OneDriveHelper.itemToFile and posted as an upload event on the default EventBus. An error is
 * logged and its localized message is handed to onOneDriveError. Both outcomes need the helper's
 * listener, cast to CloudStorageManager; when that listener is null, only the log line remains.
 */
package app.cloud.storage;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.Item;

import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

/**
 * Posts the OneDrive item as a CloudStorageDidUploadFileEvent tagged ONEDRIVE. Errors go to onOneDriveError.
 */
public class OneDriveUploadCallback implements ICallback<Item> {

    public final OneDriveHelper provider;

    public OneDriveUploadCallback(OneDriveHelper provider) {
        this.provider = provider;
    }

    @Override
    public void failure(ClientException ex) {
        com.elvishew.xlog.XLog.e("Uploading file to OneDrive failed.", ex);
        if (provider.listener != null) {
            ((CloudStorageManager) provider.listener).onOneDriveError(ex.getLocalizedMessage());
        }
    }

    @Override
    public void success(Item result) {
        if (provider.listener != null) {
            CloudStorageManager manager = (CloudStorageManager) provider.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageDidUploadFileEvent(CloudStorage.ONEDRIVE, OneDriveHelper.itemToFile(provider, result)));
        }
    }
}
