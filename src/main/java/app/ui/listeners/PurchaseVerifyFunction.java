/*
 * Chains the purchase-existence check into verification. A transaction that is already recorded is
 * reported to the store and ends the chain with an error. Otherwise, a Single that posts the
 * purchase to the web service is returned for the chain to continue with.
 */
package app.ui.listeners;

import common.util.CommonUtils;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import app.webservice.PostCredentialsOnSubscribe;
import app.webservice.RetrofitClient;

import com.android.billingclient.api.Purchase;

import de.pridalin.freefax.activity.StoreActivity;

import io.reactivex.internal.operators.single.SingleCreate;

public final class PurchaseVerifyFunction implements Function {
    public final StoreActivity activity;
    public final Purchase purchase;

    public PurchaseVerifyFunction(StoreActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final Object apply(Object o) {
        StoreActivity activity = this.activity;
        Purchase purchase = this.purchase;
        Boolean exists = (Boolean)o;

        CommonUtils.logInfo("Purchase transaction existence checked: " + exists);
        if (exists) {
            activity.handlePurchaseError("Payment transaction exists in the database. Check whether the user has received the bought content.", purchase);
            Throwable e = new Throwable("Payment transaction exists in the database.");
            // Returning an error Single, instead of throwing, fails the downstream chain with this
            // message.
            return Single.error(e);
        }

        RetrofitClient client = RetrofitClient.instance;
        // The purchase's original JSON and its signature are what get sent to
        // PostCredentialsOnSubscribe.
        String orderId = purchase.getOriginalJson();
        String token = purchase.getSignature();
        CommonUtils.logInfo("Start verifying google play transaction.");
        return new SingleCreate<>(new PostCredentialsOnSubscribe(client, orderId, token));
    }
}
