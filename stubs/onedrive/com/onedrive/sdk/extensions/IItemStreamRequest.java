// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android, not served): items live in a local folder (see extensions/OneDriveClient).
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class IItemStreamRequest {
    private final java.io.File target;
    IItemStreamRequest(java.io.File target) { this.target = target; }

    public InputStream get() throws ClientException {
        try { return new FileInputStream(target); } catch (IOException e) { throw new ClientException("Item not found", e); }
    }

    public void put(byte[] content, ICallback<Item> callback) {
        // Writes on the calling thread before posting the callback, while the SDK uploads on a
        // background thread.
        try { Files.write(target.toPath(), content); } catch (IOException e) { OneDriveClient.onMain(() -> callback.failure(new ClientException("Upload failed", e))); return; }
        Item result = OneDriveClient.item(target);
        OneDriveClient.onMain(() -> callback.success(result));
    }
}
