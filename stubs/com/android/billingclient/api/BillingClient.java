// Stand-in for com.android.billingclient:billing 5+ (not served; 4.0.0 lacks ProductDetails): BillingClient,
// called members only. It connects, lists the store's products (faxservice.StoreProducts, each id under the
// app's package), and answers unpaid: a billing flow ends with BILLING_UNAVAILABLE unless test code put a
// Purchase for that product into `paid`.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import faxservice.StoreProducts;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Calls answer from local data posted to the main looper, not from Google Play.
 */
public final class BillingClient {
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0, BILLING_UNAVAILABLE = 3;
    }

    public static final class Builder {
        private final String app;
        private PurchasesUpdatedListener listener;

        Builder(String app) { this.app = app; }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public Builder enablePendingPurchases() { return this; }

        public BillingClient build() { return new BillingClient(listener, app); }
    }

    /** Purchases paid for (test code only; empty = unpaid). */
    public static final List<Purchase> paid = new ArrayList<>();

    private static final BillingResult OK = new BillingResult(0, "");
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Products Play sells to the app: StoreProducts, named <app package>.<id>. */
    private final List<ProductDetails> catalogue = new ArrayList<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener, String app) {
        this.listener = listener;
        for (String p : StoreProducts.ALL) {
            String[] f = StoreProducts.fields(p);
            int cents = Integer.parseInt(f[3]);
            // Prices are fixed German-format euros: for example, f[3] "499" gives "4,99 €" and
            // 4,990,000 micros.
            catalogue.add(new ProductDetails(app + "." + f[0], f[2].equals("1") ? ProductType.SUBS : ProductType.INAPP, f[4], f[5],
                    String.format(Locale.GERMANY, "%.2f €", cents / 100.0), cents * 10000L));
        }
    }

    public static Builder newBuilder(Context context) { return new Builder(context.getPackageName()); }

    public boolean isReady() { return ready; }

    public void endConnection() { ready = false; }

    /**
     * Setup always reports OK, and onBillingServiceDisconnected is never called.
     */
    public void startConnection(BillingClientStateListener l) {
        ready = true;
        main.post(() -> l.onBillingSetupFinished(OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails d : catalogue)
            if (params.ids.contains(d.getProductId())) found.add(d);
        main.post(() -> l.onProductDetailsResponse(OK, found));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener l) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase p : paid)
            if (productType.equals(typeOf(p.getProducts().get(0)))) found.add(p);
        main.post(() -> l.onQueryPurchasesResponse(OK, found));
    }

    /**
     * No purchase screen is shown; the flow succeeds only for products already in paid.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String id = params.details.getProductId();
        for (Purchase p : paid)
            if (p.getProducts().contains(id)) {
                List<Purchase> list = new ArrayList<>();
                list.add(p);
                main.post(() -> listener.onPurchasesUpdated(OK, list));
                return OK;
            }
        BillingResult unpaid = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "No payment (billing stand-in)");
        main.post(() -> listener.onPurchasesUpdated(unpaid, null));
        return unpaid;
    }

    /**
     * Acknowledgement always reports OK and changes no purchase.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        main.post(() -> l.onAcknowledgePurchaseResponse(OK));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        paid.removeIf(p -> p.getPurchaseToken().equals(params.token));
        main.post(() -> l.onConsumeResponse(OK, params.token));
    }

    private String typeOf(String productId) {
        for (ProductDetails d : catalogue)
            if (d.getProductId().equals(productId)) return d.getProductType();
        return null;
    }
}
