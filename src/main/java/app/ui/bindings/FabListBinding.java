package app.ui.bindings;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabListBinding {
    public final CoordinatorLayout rootView;

    public final AppCompatTextView emptyText;

    public final FloatingActionButton fab;

    public final RecyclerView recyclerView;

    /**
     * The recycler view comes before the empty text and the fab here. This differs from the
     * declared field order, so pass arguments by position with care.
     */
    public FabListBinding(CoordinatorLayout rootView,
            RecyclerView recyclerView, AppCompatTextView emptyText, FloatingActionButton fab) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.fab = fab;
    }
}
