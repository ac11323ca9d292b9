package app.ui.listeners;

import com.google.ads.consent.AdProvider;

import java.util.Comparator;

public final class AdProviderNameComparator implements Comparator {
    public static final AdProviderNameComparator INSTANCE = new AdProviderNameComparator();

    /**
     * Orders by name. A null name on the first item throws NullPointerException.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        AdProvider first = (AdProvider)o1;
        AdProvider second = (AdProvider)o2;
        return first.getName().compareTo(second.getName());
    }
}
