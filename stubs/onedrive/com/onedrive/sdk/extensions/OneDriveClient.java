// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android, not served): items live in
// a local folder, <setting "cloud.standin.dir" or java.io.tmpdir/cloud-standin>/onedrive. An item's id is "root"
// for that folder, otherwise its relative path in URL-safe Base64. Login answers at once with a signed-in client;
// callbacks come on the main thread, as the SDK delivers them.
package com.onedrive.sdk.extensions;

import android.app.Activity;
import cloudstandin.StandInFolder;
import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.IClientConfig;
import java.util.Calendar;

public class OneDriveClient implements IOneDriveClient {
    private final IClientConfig config;

    OneDriveClient(IClientConfig config) { this.config = config; }

    @Override public IDriveRequestBuilder getDrive() { return new IDriveRequestBuilder(); }
    @Override public IAuthenticator getAuthenticator() { return config.getAuthenticator(); }

    public static class Builder {
        private IClientConfig config;
        public Builder fromConfig(IClientConfig config) { this.config = config; return this; }
        public void loginAndBuildClient(Activity activity, ICallback<IOneDriveClient> callback) {
            if (activity == null || config == null) onMain(() -> callback.failure(new ClientException("Login failed", null)));
            else onMain(() -> callback.success(new OneDriveClient(config)));
        }
    }

    static void onMain(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }

    static java.io.File root() { return StandInFolder.root("onedrive"); }

    static java.io.File local(String id) {
        if (id == null || "root".equals(id)) return root();
        java.io.File f = StandInFolder.fileOf(root(), id);
        if (f == null) throw new ClientException("Invalid id", null);
        return f;
    }

    static Item item(java.io.File f) {
        if (!f.exists()) throw new ClientException("Item not found", null);
        Item item = new Item();
        String rel = StandInFolder.rel(root(), f), parent = rel.contains("/") ? "/" + rel.substring(0, rel.lastIndexOf('/')) : "";
        item.id = StandInFolder.id(root(), f);
        item.name = f.getName();
        item.parentReference = new ItemReference();
        item.parentReference.path = "/drive/root:" + parent;
        item.lastModifiedDateTime = Calendar.getInstance();
        item.lastModifiedDateTime.setTimeInMillis(f.lastModified());
        if (f.isDirectory()) {
            item.folder = new Folder();
        } else {
            item.size = f.length();
            item.file = new File();
            item.file.mimeType = StandInFolder.mimeType(f.getName());
        }
        return item;
    }
}
