/*
 * Sorts product details by price in micros, cheapest first; for example 990000 sorts before
 * 4990000.
 */
package app.ui.listeners;

import common.util.CommonUtils;
import com.android.billingclient.api.ProductDetails;

import java.util.Comparator;

/**
 * <p>
 * Orders product details by a numeric value of each product.
 */
public final class PurchaseTimeComparator implements Comparator<ProductDetails> {

    public static final PurchaseTimeComparator instance = new PurchaseTimeComparator();

    @Override
    public final int compare(ProductDetails lhs, ProductDetails rhs) {
        long left = CommonUtils.getPriceMicros(lhs);
        long right = CommonUtils.getPriceMicros(rhs);
        // Long.compare avoids the overflow that subtracting two longs and casting the result to
        // int could cause.
        return Long.compare(left, right);
    }

}
