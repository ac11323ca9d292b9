/*
 * Passes on the result of a Dropbox download. The received files are posted as a
 * CloudStorageFilesDidDownloadEvent for DROPBOX, and errors reach onDropboxError as their
 * localized message. Nothing happens while service.listener is null.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DropboxDownloadFilesObserver implements SingleObserver<List<BBFile>> {
    public final DropboxStorage service;

    public DropboxDownloadFilesObserver(final DropboxStorage service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(final Disposable d) {
    }

    @Override
    public void onSuccess(final List<BBFile> files) {
        if (this.service.listener != null) {
            // The listener must be a CloudStorageManager, because the event is an inner class
            // built on that manager.
            final CloudStorageManager manager = (CloudStorageManager) this.service.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageFilesDidDownloadEvent(CloudStorage.DROPBOX, files));
        }
    }

    @Override
    public void onError(final Throwable e) {
        if (this.service.listener != null) {
            ((CloudStorageManager) this.service.listener).onDropboxError(e.getLocalizedMessage());
        }
    }
}
