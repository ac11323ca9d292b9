// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android, not served): items live in a local folder (see extensions/OneDriveClient).
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import java.util.ArrayList;
import java.util.List;

public class IItemCollectionRequest {
    private final java.io.File folder;
    IItemCollectionRequest(java.io.File folder) { this.folder = folder; }

    public void get(ICallback<IItemCollectionPage> callback) {
        // Lists on the calling thread, while the SDK performs requests on a background thread.
        java.io.File[] children = folder.listFiles();
        if (children == null) { OneDriveClient.onMain(() -> callback.failure(new ClientException("Item not found", null))); return; }
        final List<Item> items = new ArrayList<>();
        for (java.io.File c : children) items.add(OneDriveClient.item(c));
        OneDriveClient.onMain(() -> callback.success(() -> items));
    }

    public void post(Item item, ICallback<Item> callback) {
        // Only item.name is used, while the SDK posts the whole item.
        java.io.File dir = new java.io.File(folder, item.name);
        if (!folder.isDirectory() || dir.exists() || !dir.mkdir()) OneDriveClient.onMain(() -> callback.failure(new ClientException("Create folder failed: " + item.name, null)));
        else { Item result = OneDriveClient.item(dir); OneDriveClient.onMain(() -> callback.success(result)); }
    }
}
