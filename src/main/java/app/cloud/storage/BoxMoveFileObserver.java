/*
 * Passes on the result of a Box move. The moved file is posted as a CloudStorageDidMoveFileEvent
 * for BOX, and failures reach onBoxError as their localized message. Both paths are skipped while
 * service.listener is null.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class BoxMoveFileObserver implements SingleObserver<BBFile> {
    public final BoxService service;

    public BoxMoveFileObserver(final BoxService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(final Disposable d) {
    }

    @Override
    public void onSuccess(final BBFile file) {
        if (this.service.listener != null) {
            // The cast requires the listener to be a CloudStorageManager, and the event is created
            // as an inner instance of it.
            final CloudStorageManager manager = (CloudStorageManager) this.service.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageDidMoveFileEvent(CloudStorage.BOX, file));
        }
    }

    @Override
    public void onError(final Throwable e) {
        if (this.service.listener != null) {
            ((CloudStorageManager) this.service.listener).onBoxError(e.getLocalizedMessage());
        }
    }
}
