/*
 * Receives the answer to the in-app product details query for the store screen. On response code
 * 0, the success code, the products are appended to the activity's list and sorted by type, then
 * purchase time, then name. A refresh of the list adapter is then posted to the activity's
 * handler. Any other code is only logged.
 */
package app.ui.listeners;

import common.util.CommonUtils;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.BillingResult;
import de.pridalin.freefax.activity.StoreActivity;

import java.util.Collections;
import java.util.List;

/**
 * Callback when the product details query finished.
 *
 */
public final class ProductDetailsListener implements ProductDetailsResponseListener {

    public final StoreActivity activity;

    public ProductDetailsListener(final StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        StoreActivity a = this.activity;

        CommonUtils.logInfo("Query in-app products details finished.");

        if (billingResult.getResponseCode() == 0) {
            // Only use the result while the billing client is still connected
            BillingClient client = a.billingClient;
            // Results that arrive after the client was cleared or disconnected are dropped, and
            // the list stays unchanged.
            if (client != null && client.isReady()) {
                a.products.addAll(list);
                Collections.sort(a.products, new ChainedComparator(StoreItemComparator.INSTANCE,
                        PurchaseTimeComparator.instance, NameComparator.INSTANCE));
                // The refresh goes through the handler, so notifyDataSetChanged runs on that
                // handler's thread rather than in the billing callback.
                a.handler.post(new StoreRefreshRunnable(a));
            }
        } else {
            StringBuilder builder = new StringBuilder();
            String message = "Failed to query in-app products details: ";
            builder.append(message).append(billingResult.getDebugMessage());

            CommonUtils.logError(builder.toString());
        }
    }
}
