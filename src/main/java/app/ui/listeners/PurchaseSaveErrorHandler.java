package app.ui.listeners;

import com.android.billingclient.api.Purchase;

import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.activity.StoreActivity;

/**
 * Error handler for purchase transaction save error responses from the remote service.
 *
 */
public final class PurchaseSaveErrorHandler implements f.c.s.d_2 {

    public final StoreActivity activity;
    public final Purchase purchase;

    public PurchaseSaveErrorHandler(final StoreActivity activity, final Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void d(Object param) {
        StoreActivity a = this.activity;
        Purchase p = this.purchase;
        Throwable e = (Throwable) param;

        // Only a ServiceException whose detail equals "fwsspt", ignoring case, is handled. All
        // other errors are ignored here. detail must be non-null.
        if (e instanceof ServiceException) {
            ServiceException se = (ServiceException) e;
            if (se.detail.equalsIgnoreCase("fwsspt")) {
                final String message = "Error saving purchase transaction in the remote database.";
                d.k.b.a.e.s.e0(message);

                String title = "An error occurred while saving the transaction in the database.";
                // The purchase is passed along so the error display can refer to it.
                a.showPurchaseError(title, p);
            }
        }
    }
}
