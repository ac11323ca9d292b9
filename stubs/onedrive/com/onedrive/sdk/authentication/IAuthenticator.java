// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android, not served): items live in a local folder (see extensions/OneDriveClient).
package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

public interface IAuthenticator {
    void logout(ICallback<Void> callback);
}
