/*
 * Side-effect handler for errors from creating a bought fax number: only a ServiceException whose
 * detail equals a fixed code, ignoring case, is logged and passed to handlePurchaseError with the
 * purchase.
 */
package app.ui.listeners;

import common.util.CommonUtils;
import io.reactivex.functions.Consumer;
import com.android.billingclient.api.Purchase;

import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.activity.StoreActivity;

/**
 * <p>
 * When create new fax number error.
 */
public final class FaxNumberErrorConsumer implements Consumer {

    public final StoreActivity activity;
    public final Purchase purchase;

    public FaxNumberErrorConsumer(StoreActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void accept(Object o) {
        StoreActivity activity = this.activity;
        Purchase purchase = this.purchase;
        Throwable throwable = (Throwable) o;
        // Any other error, including one that is not a ServiceException, is ignored here; because
        // this is used through doOnError, the error still reaches the downstream observer.
        if (throwable instanceof ServiceException
                && "fwscffufn".equalsIgnoreCase(((ServiceException) throwable).detail)) {
            CommonUtils.logError("Error creating new fax number.");
            activity.handlePurchaseError("An error occurred while creating new fax number.", purchase);
        }
    }

}
