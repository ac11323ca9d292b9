/*
 * Reports a completed page purchase to the backend as an RxJava Completable. The constructor
 * captures the purchase details. subscribe flattens them into a string map, converting numeric
 * fields with String.valueOf, and posts the map with RetrofitClient.apiHost through postWithKey.
 * SavePurchaseCallback is given the emitter and delivers completion or failure later.
 */
package app.webservice;

import de.pridalin.faxdelib.utils.SecurityUtils;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.HashMap;

public final class PagesPurchaseSubmit implements CompletableOnSubscribe {

    public final RetrofitClient service;
    public final String mobileId;
    public final String transactionId;
    public final String purchaseToken;
    /**
     * The number of pages bought, sent as decimal text.
     */
    public final int pagesCount;
    public final String productId;
    /**
     * The price in the user's local currency. String.valueOf renders 4.99 as "4.99" and 5 as
     * "5.0".
     */
    public final double userLocalPrice;
    public final String userLocalCurrency;
    public final int packageNumber;

    public PagesPurchaseSubmit(RetrofitClient service,
                               String mobileId,
                               String transactionId,
                               String purchaseToken,
                               int pagesCount,
                               String productId,
                               double userLocalPrice,
                               String userLocalCurrency,
                               int packageNumber) {
        this.service = service;
        this.mobileId = mobileId;
        this.transactionId = transactionId;
        this.purchaseToken = purchaseToken;
        this.pagesCount = pagesCount;
        this.productId = productId;
        this.userLocalPrice = userLocalPrice;
        this.userLocalCurrency = userLocalCurrency;
        this.packageNumber = packageNumber;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        String url = SecurityUtils.instance.xorDecode("");
        HashMap<String, String> params = new HashMap<>();
        params.put("mobileId", mobileId);
        params.put("transactionId", transactionId);
        params.put("purchaseToken", purchaseToken);
        params.put("pagesCount", String.valueOf(pagesCount));
        params.put("productId", productId);
        params.put("userLocalPrice", String.valueOf(userLocalPrice));
        params.put("userLocalCurrency", userLocalCurrency);
        params.put("packageNumber", String.valueOf(packageNumber));
        // The store field is always "1" in this class.
        params.put("store", "1");
        // subscribe only enqueues the call and emits nothing itself.
        service.api.postWithKey(url, params, RetrofitClient.apiHost).enqueue(new SavePurchaseCallback(service, emitter));

    }
}
