// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android, not served): items live in a local folder (see extensions/OneDriveClient).
package com.onedrive.sdk.core;

import com.onedrive.sdk.authentication.IAuthenticator;

public abstract class DefaultClientConfig implements IClientConfig {
    public static IClientConfig createWithAuthenticator(final IAuthenticator authenticator) {
        return new DefaultClientConfig() {
            @Override public IAuthenticator getAuthenticator() { return authenticator; }
        };
    }
}
