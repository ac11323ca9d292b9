package app.ui.listeners;

import de.pridalin.freefax.activity.StoreActivity;

import java.util.Collections;
import java.util.List;

/**
 * Callback when the product details query finished.
 *
 */
public final class ProductDetailsListener {

    public final StoreActivity activity;

    public ProductDetailsListener(final StoreActivity activity) {
        this.activity = activity;
    }

    public final void onProductDetailsResponse(d.b.a.a.f_2 billingResult, List list) {
        StoreActivity a = this.activity;

        d.k.b.a.e.s.Z("Query in-app products details finished.");

        // Only a response code of 0 is used. Any other code is logged with its message and the
        // product list is left unchanged.
        if (billingResult.a_4 == 0) {
            // Only use the result while the billing client is still connected
            d.b.a.a.b_2 client = a.billingClient;
            if (client != null && client.a()) {
                // Items are appended, not replaced, so a repeated response adds the same products
                // again.
                a.products.addAll(list);
                // Sort order is StoreItemComparator first, then the secondary and tertiary orders
                // to break ties.
                Collections.sort(a.products, new StoreItemOrderComparator(StoreItemComparator.INSTANCE,
                        SecondaryStoreItemOrder.INSTANCE, TertiaryStoreItemOrder.INSTANCE));
                a.handler.post(new StoreRefreshRunnable(a));
            }
        } else {
            StringBuilder builder = new StringBuilder();
            String message = "Failed to query in-app products details: ";
            builder.append(message).append(billingResult.b);

            d.k.b.a.e.s.e0(builder.toString());
        }
    }
}
