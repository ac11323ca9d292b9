/*
 * Holds the views of a list screen with a fast-scroll recycler, an empty-list text and a progress
 * bar, all under a linear root.
 */
package app.ui.bindings;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public final class FastScrollListBinding {
    public final LinearLayout rootView;

    public final AppCompatTextView emptyText;

    public final FastScrollRecyclerView fastScrollList;

    public final ProgressBar progressBar;

    /**
     * No lookup happens here; the caller passes views it has already found.
     */
    public FastScrollListBinding(LinearLayout rootView, AppCompatTextView emptyText,
            FastScrollRecyclerView fastScrollList, ProgressBar progressBar) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.fastScrollList = fastScrollList;
        this.progressBar = progressBar;
    }
}
