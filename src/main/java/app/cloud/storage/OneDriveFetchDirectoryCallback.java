/*
 * Handles the answer to a OneDrive directory-content request. On success it turns each item on the
 * returned page into a BBFile through OneDriveHelper.itemToFile and keeps directories and files of
 * an accepted mime type. It sorts them with BBFileComparator and posts them on the default
 * EventBus as a ONEDRIVE directory-content event. On failure it logs the exception and passes its
 * localized message to the manager's OneDrive error handler.
 */
package app.cloud.storage;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.IItemCollectionPage;
import com.onedrive.sdk.extensions.Item;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import app.backup2.BBFileComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OneDriveFetchDirectoryCallback implements ICallback<IItemCollectionPage> {

    public final OneDriveHelper provider;
    /**
     * A non-directory whose mime type is null, or is not in this list, is left out.
     */
    public final List<String> mimeTypes;

    public OneDriveFetchDirectoryCallback(OneDriveHelper provider, List<String> mimeTypes) {
        this.provider = provider;
        this.mimeTypes = mimeTypes;
    }

    @Override
    public void failure(ClientException ex) {

        com.elvishew.xlog.XLog.e("Fetching directory content from OneDrive failed.", ex);

        if (provider.listener != null) {
            ((CloudStorageManager) provider.listener).onOneDriveError(ex.getLocalizedMessage());
        }
    }

    @Override
    public void success(IItemCollectionPage result) {

        // A null page produces no event and no error, so the listener hears nothing at all.
        if (result != null) {

            // Only the items of the current page are read; no further page is requested here.
            List<Item> items = result.getCurrentPage();

            final List<BBFile> children = new ArrayList<>();

            for (Item item : items) {

                BBFile file = OneDriveHelper.itemToFile(provider, item);

                // Keep directories and files of an accepted mime type
                if (file.directory || (file.getMimeType() != null && mimeTypes.contains(file.getMimeType()))) {
                    children.add(file);
                }
            }

            // Sorting happens before posting, so subscribers get the list already ordered by
            // BBFileComparator.
            Collections.sort(children, new BBFileComparator());

            if (provider.listener != null) {
                CloudStorageManager manager = (CloudStorageManager) provider.listener;
                org.greenrobot.eventbus.EventBus.getDefault().post(
                        manager.new CloudStorageDirectoryContentDidFetchEvent(CloudStorage.ONEDRIVE, children)
                );
            }
        }
    }
}
