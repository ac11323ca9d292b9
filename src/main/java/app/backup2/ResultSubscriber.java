package app.backup2;

/**
 * Reports a backup upload result to the owner's listener: true means finished, while false and any
 * error both report a cloud storage failure. With no listener set, results are dropped.
 */
public class ResultSubscriber extends io.reactivex.observers.DisposableSingleObserver<Boolean> {
    public final BackupManager2 owner;

    public ResultSubscriber(BackupManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable error) {
        if (this.owner.listener != null) {
            this.owner.listener.onCloudStorageFailed();
        }
    }

    @Override
    public void onSuccess(Boolean success) {
        if (this.owner.listener != null) {
            if (success.booleanValue()) {
                this.owner.listener.onUploadFinished();
            } else {
                this.owner.listener.onCloudStorageFailed();
            }
        }
    }
}
