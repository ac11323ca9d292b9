package app.ui.listeners;

import com.android.billingclient.api.Purchase;

import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.activity.StoreActivity;

/**
 * <p>
 * When create new fax number error.
 */
public final class FaxNumberErrorConsumer implements f.c.s.d_2 {

    public final StoreActivity activity;
    public final Purchase purchase;

    public FaxNumberErrorConsumer(StoreActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void d(Object o) {
        StoreActivity activity = this.activity;
        Purchase purchase = this.purchase;
        Throwable throwable = (Throwable) o;
        if (throwable instanceof ServiceException
                && ((ServiceException) throwable).codeName.equalsIgnoreCase("fwscffufn")) {
            d.k.b.a.e.s.e0("Error creating new fax number.");
            activity.reportPurchaseError("An error occurred while creating new fax number.", purchase);
        }
    }

}
