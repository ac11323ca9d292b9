/*
 * Delivers the list from a purchases query to the store activity. It reaches the activity through
 * the query listener's outer connection listener and calls handlePurchases with the list as given.
 */
package app.ui.listeners;

import de.pridalin.freefax.activity.StoreActivity;

import java.util.List;

/**
 * Passes the received purchase list to the store activity.
 *
 */
public final class StoreListUpdater implements Runnable {

    public final StoreActivity.BillingConnectionListener.PurchasesQueryListener adapterRef;
    public final List items;

    public StoreListUpdater(final StoreActivity.BillingConnectionListener.PurchasesQueryListener adapter, final List downloadItems) {
        this.adapterRef = adapter;
        this.items = downloadItems;
    }

    @Override
    public final void run() {
        StoreActivity acty = this.adapterRef.outer.activity;

        acty.handlePurchases(this.items);
    }
}
