package app.ui.listeners;

import de.pridalin.freefax.activity.StoreActivity;

import java.util.List;

/**
 * <p>
 * On receive purchases update.
 */
public final class PurchaseFinishedRunnable implements Runnable {

    public final StoreActivity activity;
    public final d.b.a.a.f_2 result;
    public final List purchases;

    public PurchaseFinishedRunnable(StoreActivity activity, d.b.a.a.f_2 result, List purchases) {
        this.activity = activity;
        this.result = result;
        this.purchases = purchases;
    }

    @Override
    public final void run() {
        StoreActivity activity = this.activity;
        d.b.a.a.f_2 result = this.result;
        List purchases = this.purchases;
        int responseCode = result.a_4;
        // A zero code with a null list falls through to the generic error branch.
        if (responseCode == 0 && purchases != null) {
            d.k.b.a.e.s.Z("Purchase finished: " + result.b);
            d.b.a.a.b_2 billingClient = activity.billingClient;
            // Purchases are handled only while the billing client exists, a() is true, and the
            // activity is not finishing.
            if (billingClient != null && billingClient.a() && !activity.isFinishing()) {
                activity.handlePurchases(purchases);
            } else {
                activity.hideProgress();
                activity.showPurchaseError(0);
            }
        } else if (responseCode == 1) {
            // Code 1 only hides the progress; no error is shown.
            activity.hideProgress();
        } else if (responseCode == 7) {
            // Code 7 goes to onItemAlreadyOwned instead of the error path.
            activity.onItemAlreadyOwned();
        } else {
            d.k.b.a.e.s.e0("Error purchasing products: " + result.b + ", response code: " + result.a_4);
            activity.showPurchaseError(result.a_4);
            activity.hideProgress();
        }
    }

}
