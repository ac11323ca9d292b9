/*
 * Receives the result of a Box folder creation and passes it on. A created folder is posted on the
 * default EventBus as a CloudStorageDidCreateFolderEvent for BOX, and a failure goes to onBoxError
 * with the exception's localized message. Both paths do nothing while service.listener is null.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class BoxCreateFolderObserver implements SingleObserver<BBFile> {
    public final BoxService service;

    public BoxCreateFolderObserver(final BoxService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(final Disposable d) {

    }

    @Override
    public void onSuccess(final BBFile folder) {
        if (this.service.listener != null) {
            // The listener must be a CloudStorageManager, because the event is an inner class that
            // is built on that manager instance.
            final CloudStorageManager manager = (CloudStorageManager) this.service.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(manager.new CloudStorageDidCreateFolderEvent(CloudStorage.BOX, folder));
        }
    }

    @Override
    public void onError(final Throwable e) {
        if (this.service.listener != null) {
            ((CloudStorageManager) this.service.listener).onBoxError(e.getLocalizedMessage());
        }
    }
}
