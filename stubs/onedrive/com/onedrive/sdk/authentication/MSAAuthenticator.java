// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android, not served): items live in a local folder (see extensions/OneDriveClient).
package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

public abstract class MSAAuthenticator implements IAuthenticator {
    public abstract String getClientId();
    public abstract String[] getScopes();
    @Override public void logout(ICallback<Void> callback) { new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.success(null)); }
}
