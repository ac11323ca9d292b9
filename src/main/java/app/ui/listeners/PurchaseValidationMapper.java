/*
 * Acts as the step of an RxJava purchase chain that follows the save step. It takes that step's
 * Boolean and returns the next Single. A true value starts a remote validation through
 * RetrofitClient, using the purchase's package name and token and a flag for whether the product
 * is non-consumable. A false value turns the chain into an error.
 */
package app.ui.listeners;

import common.util.CommonUtils;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import com.android.billingclient.api.Purchase;

import de.pridalin.freefax.activity.StoreActivity;

import app.webservice.RetrofitClient;

/**
 * Maps the purchase save response in order to validate the purchase on the remote service.
 *
 */
public final class PurchaseValidationMapper implements Function {
    public final StoreActivity activity;
    public final String userId;
    public final String productId;
    public final Purchase purchase;

    public PurchaseValidationMapper(
            final StoreActivity activity,
            final String userId,
            final String productId,
            final Purchase purchase) {
        this.activity = activity;
        this.userId = userId;
        this.productId = productId;
        this.purchase = purchase;
    }

    @Override
    public final Object apply(Object param) {
        StoreActivity a = this.activity;
        String user = this.userId;
        String product = this.productId;
        Purchase p = this.purchase;
        Boolean isValidated = (Boolean) param;

        CommonUtils.logInfo("Purchase transaction validation checked: " + isValidated);

        boolean isDataPack = a.isNonConsumable(product);

        Single result;

        // isValidated is unboxed here, so a null from the previous step throws inside apply, and
        // RxJava passes it on as an error.
        if (isValidated) {
            String packageName = p.getPackageName();
            String token = p.getPurchaseToken();

            RetrofitClient client = RetrofitClient.instance;
            result = client.validatePurchase(isDataPack, product, packageName, user, token);
        } else {
            String message = "Payment transaction not valid.";
            Throwable t = new Throwable(message);
            // This plain Throwable is not a ServiceException, so handlers that match on a
            // ServiceException detail, like ServiceErrorHandler, do nothing with it.
            result = Single.error(t);
        }

        return result;
    }
}
