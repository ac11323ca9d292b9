/*
 * Turns the outcome of a Google Drive folder creation into a notification. A created folder is
 * posted on the default event bus as a CloudStorageDidCreateFolderEvent tagged GOOGLEDRIVE, and a
 * failure goes to the manager's Google Drive error handler as its localized message.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class CreateFolderObserver implements SingleObserver {

    public final GoogleDriveService service;

    public CreateFolderObserver(GoogleDriveService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object result) {
        BBFile folder = (BBFile) result;
        // A null result ends here without any event or error, so the listener hears nothing in
        // that case.
        if(folder == null) return;
        if (service.listener != null) {
            // The event is an inner class of CloudStorageManager and needs a manager instance to
            // be built, so the listener must be a CloudStorageManager or this cast throws.
            CloudStorageManager manager = (CloudStorageManager) service.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageDidCreateFolderEvent(CloudStorage.GOOGLEDRIVE, folder));
        }
    }

    @Override
    public void onError(Throwable e) {
        if(service.listener != null) ((CloudStorageManager) service.listener).onGoogleDriveError(e.getLocalizedMessage());
    }
}
