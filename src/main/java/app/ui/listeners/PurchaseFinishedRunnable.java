/*
 * Dispatches a purchase update from the billing library by response code. A successful update with
 * purchases goes to handlePurchases, a cancel only hides the progress and an already-owned item
 * goes to onItemAlreadyOwned. Anything else is logged and shown as a purchase error.
 */
package app.ui.listeners;

import common.util.CommonUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import de.pridalin.freefax.activity.StoreActivity;

import java.util.List;

/**
 * <p>
 * On receive purchases update.
 */
public final class PurchaseFinishedRunnable implements Runnable {

    public final StoreActivity activity;
    public final BillingResult result;
    public final List purchases;

    public PurchaseFinishedRunnable(StoreActivity activity, BillingResult result, List purchases) {
        this.activity = activity;
        this.result = result;
        this.purchases = purchases;
    }

    @Override
    public final void run() {
        StoreActivity activity = this.activity;
        BillingResult result = this.result;
        List purchases = this.purchases;
        int responseCode = result.getResponseCode();
        // Code 0 with a null list matches neither this branch nor the next two, so it ends in the
        // generic error branch with code 0.
        if (responseCode == 0 && purchases != null) {
            CommonUtils.logInfo("Purchase finished: " + result.getDebugMessage());
            BillingClient billingClient = activity.billingClient;
            // Purchases are handled only while the billing client exists, isReady() is true, and the
            // activity is not finishing.
            if (billingClient != null && billingClient.isReady() && !activity.isFinishing()) {
                activity.handlePurchases(purchases);
            } else {
                activity.dismissProgress();
                activity.showPurchaseError(0);
            }
        } else if (responseCode == 1) {
            // Code 1, the billing library's user-cancel code, only hides the progress and shows no
            // message.
            activity.dismissProgress();
        } else if (responseCode == 7) {
            // Code 7 is the library's item-already-owned code.
            activity.onItemAlreadyOwned();
        } else {
            CommonUtils.logError("Error purchasing products: " + result.getDebugMessage() + ", response code: " + result.getResponseCode());
            activity.showPurchaseError(result.getResponseCode());
            activity.dismissProgress();
        }
    }

}
