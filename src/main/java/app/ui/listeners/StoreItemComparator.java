package app.ui.listeners;

import com.android.billingclient.api.ProductDetails;

import java.util.Comparator;

/**
 * Compares in-app products by their product type ("inapp" before "subs").
 *
 */
public final class StoreItemComparator implements Comparator {
    public static final StoreItemComparator INSTANCE = new StoreItemComparator();

    @Override
    public final int compare(Object paramObjectOne, Object paramObjectTwo) {
        // Plain String.compareTo: case-sensitive, and a null type throws. It is the primary key of
        // the store sort.
        String valueOne = ((ProductDetails) paramObjectOne).getProductType();
        String valueTwo = ((ProductDetails) paramObjectTwo).getProductType();

        return valueOne.compareTo(valueTwo);
    }
}
