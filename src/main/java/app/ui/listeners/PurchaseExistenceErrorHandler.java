package app.ui.listeners;

import com.android.billingclient.api.Purchase;

import de.pridalin.freefax.activity.StoreActivity;

public final class PurchaseExistenceErrorHandler implements f.c.s.d_2 {
    public final StoreActivity activity;
    public final Purchase purchase;

    public PurchaseExistenceErrorHandler(StoreActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void d(Object o) {
        StoreActivity activity = this.activity;
        Purchase purchase = this.purchase;
        Throwable e = (Throwable)o;
        d.k.b.a.e.s.e0("Error checking if payment transaction exists in the database.");
        activity.handlePurchaseError("Error checking if payment transaction exists in the database.", purchase);
    }
}
