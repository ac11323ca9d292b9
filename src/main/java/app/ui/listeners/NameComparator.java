/*
 * Orders ProductDetails by title using String.compareTo. The comparison is case-sensitive, so
 * uppercase titles sort before lowercase ones, and a null title on the first item throws
 * NullPointerException.
 */
package app.ui.listeners;

import com.android.billingclient.api.ProductDetails;

import java.util.Comparator;

public final class NameComparator implements Comparator {

    public static final NameComparator INSTANCE = new NameComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        // Both items must be ProductDetails; any other type throws ClassCastException.
        ProductDetails first = (ProductDetails) o1;
        ProductDetails second = (ProductDetails) o2;
        return first.getTitle().compareTo(second.getTitle());
    }
}
