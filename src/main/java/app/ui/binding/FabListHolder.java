package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holder of the views of an inflated list layout with a floating action button.
 */
public final class FabListHolder {

    /** The root view. */
    @NonNull
    public final CoordinatorLayout root;

    /** The floating action button. */
    @NonNull
    public final FloatingActionButton fab;

    /** The content layout. */
    @NonNull
    public final CoordinatorLayout contentLayout;

    /** The list holder. */
    @NonNull
    public final RecyclerEmptyHolder listHolder;

    /**
     * Instantiates a new fab list holder.
     *
     * @param coordinatorLayout the value provided for auto-generated binding holder property
     * @param fab the value provided for auto-generated binding holder property
     * @param contentLayout the value provided for auto-generated binding holder property
     * @param listHolder the value provided for auto-generated binding holder property
     */
    public FabListHolder(@NonNull CoordinatorLayout coordinatorLayout,
                         @NonNull FloatingActionButton fab,
                         @NonNull CoordinatorLayout contentLayout,
                         @NonNull RecyclerEmptyHolder listHolder) {
        this.root = coordinatorLayout;
        this.fab = fab;
        this.contentLayout = contentLayout;
        this.listHolder = listHolder;
    }

}
