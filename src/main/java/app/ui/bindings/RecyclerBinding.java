/*
 * Holds a coordinator root with a recycler view and a progress bar, views the caller has already
 * found.
 */
package app.ui.bindings;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {
    public final CoordinatorLayout rootView;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    /**
     * The empty text argument is accepted but not stored, so it cannot be reached through this
     * binding.
     */
    public RecyclerBinding(CoordinatorLayout rootView, TextView emptyText,
            RecyclerView recyclerView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }
}
