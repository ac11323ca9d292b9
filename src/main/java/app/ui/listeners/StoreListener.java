/*
 * Holds the store activity as a StoreProductAdapter product click listener and declares no methods
 * of its own.
 */
package app.ui.listeners;

import de.pridalin.freefax.activity.StoreActivity;

import app.ui.list.StoreProductAdapter;

public final class StoreListener implements StoreProductAdapter.ProductClickListener {
    public final StoreActivity activity;

    public StoreListener(StoreActivity activity) {
        this.activity = activity;
    }
}
