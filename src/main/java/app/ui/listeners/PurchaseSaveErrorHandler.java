package app.ui.listeners;

import common.util.CommonUtils;
import io.reactivex.functions.Consumer;
import com.android.billingclient.api.Purchase;

import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.activity.StoreActivity;

/**
 * Error handler for purchase transaction save error responses from the remote service.
 *
 */
public final class PurchaseSaveErrorHandler implements Consumer {

    public final StoreActivity activity;
    public final Purchase purchase;

    public PurchaseSaveErrorHandler(final StoreActivity activity, final Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void accept(Object param) {
        StoreActivity a = this.activity;
        Purchase p = this.purchase;
        Throwable e = (Throwable) param;

        // Only a ServiceException whose detail equals "fasspt", ignoring case, is handled. All
        // other errors are ignored here. A null detail does not match.
        if (e instanceof ServiceException) {
            ServiceException se = (ServiceException) e;
            if ("fasspt".equalsIgnoreCase(se.detail)) {
                final String message = "Error saving purchase transaction in the remote database.";
                CommonUtils.logError(message);

                String title = "An error occurred while saving the transaction in the database.";
                // The purchase is passed along so the error display can refer to it.
                a.handlePurchaseError(title, p);
            }
        }
    }
}
