/*
 * Receives the result of renaming an item on OneDrive. A success turns the returned item into a
 * BBFile through OneDriveHelper.itemToFile and posts it as a move-file event on the default
 * EventBus. A failure is logged, and its localized message goes to onOneDriveError. Nothing
 * reaches the manager unless the helper has a listener, which is cast to CloudStorageManager.
 */
package app.cloud.storage;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.Item;

import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

/**
 * Posts the OneDrive item as a CloudStorageDidMoveFileEvent tagged ONEDRIVE. Errors go to onOneDriveError.
 */
public class OneDriveRenameCallback implements ICallback<Item> {

    public final OneDriveHelper provider;

    public OneDriveRenameCallback(OneDriveHelper provider) {
        this.provider = provider;
    }

    @Override
    public void failure(ClientException ex) {
        com.elvishew.xlog.XLog.e("Renaming file on OneDrive failed.", ex);
        if (provider.listener != null) {
            ((CloudStorageManager) provider.listener).onOneDriveError(ex.getLocalizedMessage());
        }
    }

    @Override
    public void success(Item result) {
        if (provider.listener != null) {
            CloudStorageManager manager = (CloudStorageManager) provider.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageDidMoveFileEvent(CloudStorage.ONEDRIVE, OneDriveHelper.itemToFile(provider, result)));
        }
    }
}
