/*
 * Passes on the outcome of a Box delete. The received list is posted as a
 * CloudStorageDidDeleteFilesEvent for BOX, and an error reaches onBoxError as its localized
 * message. Nothing happens while service.listener is null.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BoxDeleteFilesObserver implements SingleObserver<List<BBFile>> {
    public final BoxService service;

    public BoxDeleteFilesObserver(final BoxService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(final Disposable d) {

    }

    @Override
    public void onSuccess(final List<BBFile> files) {
        if (this.service.listener != null) {
            final CloudStorageManager manager = (CloudStorageManager) this.service.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageDidDeleteFilesEvent(CloudStorage.BOX, files));
        }
    }

    @Override
    public void onError(final Throwable e) {
        if (this.service.listener != null) {
            ((CloudStorageManager) this.service.listener).onBoxError(e.getLocalizedMessage());
        }
    }
}
