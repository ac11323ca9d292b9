/*
 * Passes on the result of a OneDrive delete. The received list is posted as a
 * CloudStorageDidDeleteFilesEvent for ONEDRIVE, and errors reach onOneDriveError as their
 * localized message. Nothing happens while service.listener is null.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class OneDriveDeleteFilesObserver implements SingleObserver<List<BBFile>> {
    public final OneDriveHelper service;

    public OneDriveDeleteFilesObserver(final OneDriveHelper service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(final Disposable d) {

    }

    @Override
    public void onSuccess(final List<BBFile> files) {
        if (this.service.listener != null) {
            // The cast requires the listener to be a CloudStorageManager, and the event is created
            // as an inner instance of it.
            final CloudStorageManager manager = (CloudStorageManager) this.service.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageDidDeleteFilesEvent(CloudStorage.ONEDRIVE, files));
        }
    }

    @Override
    public void onError(final Throwable e) {
        if (this.service.listener != null) {
            ((CloudStorageManager) this.service.listener).onOneDriveError(e.getLocalizedMessage());
        }
    }
}
