/*
 * Passes on the result of a Box download. The received local files are posted as a
 * CloudStorageFilesDidDownloadEvent for BOX, and errors reach onBoxError as their localized
 * message. Nothing happens while service.listener is null.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BoxDownloadFilesObserver implements SingleObserver<List<BBFile>> {
    public final BoxService service;

    public BoxDownloadFilesObserver(final BoxService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(final Disposable d) {
    }

    @Override
    public void onSuccess(final List<BBFile> files) {
        if (this.service.listener != null) {
            final CloudStorageManager manager = (CloudStorageManager) this.service.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageFilesDidDownloadEvent(CloudStorage.BOX, files));
        }
    }

    @Override
    public void onError(final Throwable e) {
        if (this.service.listener != null) {
            ((CloudStorageManager) this.service.listener).onBoxError(e.getLocalizedMessage());
        }
    }
}
