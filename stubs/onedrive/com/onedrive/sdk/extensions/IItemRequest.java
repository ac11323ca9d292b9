// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android, not served): items live in a local folder (see extensions/OneDriveClient).
package com.onedrive.sdk.extensions;

import cloudstandin.StandInFolder;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

public class IItemRequest {
    private final java.io.File target;
    IItemRequest(java.io.File target) { this.target = target; }

    public void delete() throws ClientException {
        if (!target.exists()) throw new ClientException("Item not found", null);
        StandInFolder.delete(target);
    }

    public void patch(Item item, ICallback<Item> callback) {
        // Only item.name is applied, as a rename within the same folder, while the SDK sends every
        // set field, parentReference included.
        java.io.File to = new java.io.File(target.getParentFile(), item.name);
        if (!target.exists() || to.exists() || !target.renameTo(to)) OneDriveClient.onMain(() -> callback.failure(new ClientException("Rename failed: " + item.name, null)));
        else { Item result = OneDriveClient.item(to); OneDriveClient.onMain(() -> callback.success(result)); }
    }
}
