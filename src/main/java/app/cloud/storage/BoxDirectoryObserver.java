/*
 * Passes the outcome of one asynchronous Box directory listing to the cloud storage manager. A
 * successful list is posted on the default EventBus as a BOX directory-content event. A failure
 * goes to the manager's Box error handler as its localized message.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BoxDirectoryObserver implements SingleObserver<List<BBFile>> {

    public final BoxService boxProvider;

    public BoxDirectoryObserver(BoxService boxProvider) {
        this.boxProvider = boxProvider;
    }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onSuccess(List<BBFile> result) {
        // With no listener both outcomes are dropped. A listener that is not a CloudStorageManager
        // makes the cast throw ClassCastException.
        if (boxProvider.listener  != null) {
            CloudStorageManager manager = (CloudStorageManager) boxProvider.listener;
            org.greenrobot.eventbus.EventBus.getDefault().post(
                    manager.new CloudStorageDirectoryContentDidFetchEvent(CloudStorage.BOX, result)
            );
        }
    }

    @Override
    public void onError(Throwable e) {
        if (boxProvider.listener != null) {
            ((CloudStorageManager) boxProvider.listener).onBoxError(e.getLocalizedMessage());
        }
    }
}
