/*
 * Rebuilds the store list through the activity whenever the product adapter reports a full data
 * change. Other change notifications keep the default behaviour.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import de.pridalin.freefax.activity.StoreActivity;

public class StoreAdapterDataObserver extends RecyclerView.AdapterDataObserver {
    public final StoreActivity activity;

    public StoreAdapterDataObserver(StoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        super.onChanged();

        activity.updateStoreList();
    }
}
