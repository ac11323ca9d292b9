package app.ui.listeners;

import common.util.CommonUtils;
import io.reactivex.functions.Consumer;
import com.android.billingclient.api.Purchase;

import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.activity.StoreActivity;

public final class PurchaseFaxPagesErrorHandler implements Consumer {
    public final StoreActivity activity;
    public final Purchase purchase;

    public PurchaseFaxPagesErrorHandler(StoreActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void accept(Object o) {
        StoreActivity activity = this.activity;
        Purchase purchase = this.purchase;
        Throwable e = (Throwable)o;
        // Only a ServiceException whose detail matches this code, ignoring case, is reported; all
        // other errors are dropped. A null detail does not match.
        if(e instanceof ServiceException) {
            ServiceException ex = (ServiceException)e;
            if("fwslffufp".equalsIgnoreCase(ex.detail)) {
                CommonUtils.logError("Error adding bought fax pages.");
                activity.handlePurchaseError("An error occurred while adding fax pages.", purchase);
            }
        }
    }
}
