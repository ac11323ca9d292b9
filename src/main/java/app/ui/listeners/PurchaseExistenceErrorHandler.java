/*
 * Handles a failed check of whether a purchase is already recorded. It logs the failure and passes
 * the purchase, with a fixed message, to the store's purchase error handling.
 */
package app.ui.listeners;

import common.util.CommonUtils;
import io.reactivex.functions.Consumer;
import com.android.billingclient.api.Purchase;

import de.pridalin.freefax.activity.StoreActivity;

public final class PurchaseExistenceErrorHandler implements Consumer {
    public final StoreActivity activity;
    public final Purchase purchase;

    public PurchaseExistenceErrorHandler(StoreActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void accept(Object o) {
        StoreActivity activity = this.activity;
        Purchase purchase = this.purchase;
        Throwable e = (Throwable)o;
        CommonUtils.logError("Error checking if payment transaction exists in the database.");
        activity.handlePurchaseError("Error checking if payment transaction exists in the database.", purchase);
    }
}
