/*
 * Tells the store list adapter to redraw after product details change. It does nothing while the
 * activity has no adapter yet.
 */
package app.ui.listeners;

import de.pridalin.freefax.activity.StoreActivity;

/**
 * Callback to notify on product detail changes.
 *
 */
public final class StoreRefreshRunnable implements Runnable {

    public final StoreActivity activity;

    public StoreRefreshRunnable(final StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        StoreActivity a = this.activity;

        if (a.adapter != null) {
            a.adapter.notifyDataSetChanged();
        }
    }
}
