/*
 * Refreshes the fragment's empty-list state whenever the order adapter reports a full data change.
 */
package app.send.fragment;

import androidx.recyclerview.widget.RecyclerView;

public class OrderAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final ActivityBoxFragment owner;

    public OrderAdapterObserver(ActivityBoxFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        ActivityBoxFragment owner = this.owner;
        // Skipped until both the view binding and the adapter exist, so notifications that arrive
        // too early are ignored.
        if (owner.binding != null && owner.adapter != null) {
            owner.updateEmptyState();
        }
    }
}
