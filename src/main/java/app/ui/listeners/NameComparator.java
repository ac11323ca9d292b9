package app.ui.listeners;

import d.b.a.a.h_2;

import java.util.Comparator;

public final class NameComparator implements Comparator {

    public static final NameComparator INSTANCE = new NameComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        // Both items must be h_2; any other type throws ClassCastException.
        h_2 first = (h_2) o1;
        h_2 second = (h_2) o2;
        return first.e.compareTo(second.e);
    }
}
