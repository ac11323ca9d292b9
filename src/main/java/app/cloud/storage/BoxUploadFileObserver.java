/*
 * Passes on the result of a Box upload. The uploaded file is posted as a
 * CloudStorageDidUploadFileEvent for BOX, and errors reach onBoxError as their localized message.
 * Nothing happens while service.listener is null.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class BoxUploadFileObserver implements SingleObserver<BBFile> {
    public final BoxService service;

    public BoxUploadFileObserver(final BoxService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(final Disposable d) {

    }

    @Override
    public void onSuccess(final BBFile file) {
        if (this.service.listener != null) {
            // The cast requires a CloudStorageManager listener, and the event is built on that
            // instance.
            final CloudStorageManager manager = (CloudStorageManager) this.service.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageDidUploadFileEvent(CloudStorage.BOX, file));
        }
    }

    @Override
    public void onError(final Throwable e) {
        if (this.service.listener != null) {
            ((CloudStorageManager) this.service.listener).onBoxError(e.getLocalizedMessage());
        }
    }
}
