/*
 * Completes a OneDrive sign-in on the shared OneDriveHelper. Success stores the client, marks the
 * helper signed in and posts an authentication event. Failure logs the exception, clears the
 * client and the flag, and reports the message to the manager.
 */
package app.cloud.storage;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.IOneDriveClient;

import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

public class OneDriveLoginCallback implements ICallback<IOneDriveClient> {

    public final OneDriveHelper provider;

    public OneDriveLoginCallback(OneDriveHelper provider) {
        this.provider = provider;
    }

    @Override
    public void failure(ClientException ex) {

        com.elvishew.xlog.XLog.e("Login to OneDrive failed.", ex);

        // State is cleared before the error is reported, so a listener reacting to it already sees
        // the helper signed out.
        provider.signedIn = false;
        provider.client = null;

        if (provider.listener != null) {
            ((CloudStorageManager) provider.listener).onOneDriveError(ex.getLocalizedMessage());
        }
    }

    @Override
    public void success(IOneDriveClient result) {

        // Client and flag are set before the event, so subscribers can use the client right away.
        provider.client = result;
        provider.signedIn = true;

        if (provider.listener != null) {
            CloudStorageManager manager = (CloudStorageManager) provider.listener;
            // Posted sticky, so a subscriber that registers after the login still receives it.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(manager.new UserDidAuthenticateEvent(CloudStorage.ONEDRIVE));
        }
    }

}
