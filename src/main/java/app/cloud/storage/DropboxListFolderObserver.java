/*
 * Passes on the outcome of a Dropbox folder listing. Success posts a
 * CloudStorageDirectoryContentDidFetchEvent for DROPBOX, and an error calls onDropboxError with
 * its localized message. Both paths are skipped while service.listener is null.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DropboxListFolderObserver implements SingleObserver<List<BBFile>> {
    public final DropboxStorage service;
    public final List           entries;

    public DropboxListFolderObserver(final DropboxStorage service, final List entries) {
        this.service = service;
        this.entries = entries;
    }

    @Override
    public void onSubscribe(final Disposable d) {

    }

    @Override
    public void onSuccess(final List<BBFile> files) {
        if (this.service.listener != null) {
            final CloudStorageManager manager = (CloudStorageManager) this.service.listener;
            // The event carries the entries list given to the constructor, not the files received
            // here. The posted content is therefore whatever the caller put into entries.
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageDirectoryContentDidFetchEvent(CloudStorage.DROPBOX, this.entries));
        }
    }

    @Override
    public void onError(final Throwable e) {
        if (this.service.listener != null) {
            ((CloudStorageManager) this.service.listener).onDropboxError(e.getLocalizedMessage());
        }
    }
}
