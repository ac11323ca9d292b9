package app.ui.listeners;

import d.b.a.a.h_2;

import java.util.Comparator;

/**
 * Compares in-app products by their d_4 string value.
 *
 */
public final class StoreItemComparator implements Comparator {
    public static final StoreItemComparator INSTANCE = new StoreItemComparator();

    @Override
    public final int compare(Object paramObjectOne, Object paramObjectTwo) {
        // Plain String.compareTo: case-sensitive, and a null d_4 throws. It is the primary key of
        // the store sort.
        String valueOne = ((h_2) paramObjectOne).d_4;
        String valueTwo = ((h_2) paramObjectTwo).d_4;

        return valueOne.compareTo(valueTwo);
    }
}
