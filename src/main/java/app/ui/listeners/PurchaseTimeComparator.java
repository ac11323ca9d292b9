package app.ui.listeners;

import d.b.a.a.h_2;

import de.pridalin.freefax.activity.StoreActivity;

import java.util.Comparator;

/**
 * <p>
 * Orders product details by a numeric value of each product.
 */
public final class PurchaseTimeComparator implements Comparator<h_2> {

    public static final PurchaseTimeComparator instance = new PurchaseTimeComparator();

    @Override
    public final int compare(h_2 lhs, h_2 rhs) {
        int i = StoreActivity.INIT_MARKER;
        long left = d.k.b.a.e.s.x0(lhs);
        long right = d.k.b.a.e.s.x0(rhs);
        // Sorts ascending by the value from x0. Long.compare cannot overflow, which an int cast of
        // a subtraction could.
        return Long.compare(left, right);
    }

}
