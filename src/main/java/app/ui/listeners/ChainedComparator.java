/*
 * Orders ProductDetails by up to three comparators in turn and consults the next one only when the
 * previous one reports a tie. The first comparator therefore sets the main order, and the other
 * two only break ties.
 */
package app.ui.listeners;

import com.android.billingclient.api.ProductDetails;

import java.util.Comparator;

public final class ChainedComparator implements Comparator {
    public final Comparator firstComparator;
    public final Comparator secondComparator;
    public final Comparator thirdComparator;

    public ChainedComparator(Comparator firstComparator, Comparator secondComparator, Comparator thirdComparator) {
        this.firstComparator = firstComparator;
        this.secondComparator = secondComparator;
        this.thirdComparator = thirdComparator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Comparator firstComparator = this.firstComparator;
        Comparator secondComparator = this.secondComparator;
        Comparator thirdComparator = this.thirdComparator;
        // Non-ProductDetails items throw ClassCastException before any comparator runs.
        ProductDetails first = (ProductDetails) o1;
        ProductDetails second = (ProductDetails) o2;
        // Example: if the first comparator returns 0 and the second returns -2, the result is -2
        // and the third never runs.
        int res = firstComparator.compare(first, second);
        if (res == 0) {
            res = secondComparator.compare(first, second);
            if (res == 0) {
                res = thirdComparator.compare(first, second);
            }
        }

        return res;
    }
}
