/*
 * Completes a OneDrive sign-out on the shared OneDriveHelper. Success clears its client and
 * signed-in flag and posts a sign-out event on the default EventBus. Failure only logs the
 * exception and reports the message, and the helper keeps its state.
 */
package app.cloud.storage;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

public class OneDriveLogoutCallback implements ICallback<Void> {

    public final OneDriveHelper provider;

    public OneDriveLogoutCallback(OneDriveHelper provider) {
        this.provider = provider;
    }

    @Override
    public void failure(ClientException ex) {

        com.elvishew.xlog.XLog.e("Log out from OneDrive failed.", ex);

        if (provider.listener != null) {
            ((CloudStorageManager) provider.listener).onOneDriveError(ex.getLocalizedMessage());
        }
    }

    @Override
    public void success(Void result) {

        // Cleared before posting, so subscribers already see the helper signed out.
        provider.signedIn = false;
        provider.client = null;

        if (provider.listener != null) {
            CloudStorageManager manager = (CloudStorageManager) provider.listener;
            // Unlike the login event this one is not sticky; only subscribers registered at that
            // moment receive it.
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new UserDidSignOutEvent(CloudStorage.ONEDRIVE));
        }
    }
}
