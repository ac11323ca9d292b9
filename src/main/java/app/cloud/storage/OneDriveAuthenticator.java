/*
 * Feeds the OneDrive SDK's MSA authenticator with the client id taken from the helper's driveId
 * field and with the helper's shared SCOPES array.
 */
package app.cloud.storage;

import com.onedrive.sdk.authentication.MSAAuthenticator;

public class OneDriveAuthenticator extends MSAAuthenticator {
    public final OneDriveHelper config;
    public OneDriveAuthenticator(OneDriveHelper config) {
        super();
        this.config = config;
    }

    @Override
    public String getClientId() {
        return config.driveId;
    }

    @Override
    public String[] getScopes() {
        return OneDriveHelper.SCOPES;
    }
}
