/*
 * Closes the store's progress indicator once a purchase check answers. It shows error dialog 4214
 * when the answer is false or when the check fails.
 */
package app.ui.listeners;

import de.pridalin.freefax.activity.StoreActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class PurchaseCheckObserver implements SingleObserver {
    public final StoreActivity activity;

    public PurchaseCheckObserver(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(Object o) {
        // A true answer only closes the progress indicator, and nothing else is shown.
        boolean exists = (Boolean) o;
        if (exists)
            activity.dismissProgress();
        else {
            activity.dismissProgress();
            activity.showErrorDialog(4214);
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgress();
        activity.showErrorDialog(4214);
    }
}
