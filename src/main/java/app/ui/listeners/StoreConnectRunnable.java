package app.ui.listeners;

import io.reactivex.functions.Action;
import de.pridalin.freefax.activity.StoreActivity;

/**
 * Hands the store activity to the billing client unless the activity is finishing.
 *
 */
public final class StoreConnectRunnable implements Action {

    public final StoreActivity activity;

    public StoreConnectRunnable(final StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        StoreActivity a = this.activity;

        // billingClient must already be set, since it is used without a null check.
        if (!a.isFinishing()) {
            a.billingClient.startConnection(new StoreActivity.BillingConnectionListener(a));
        }
    }
}
