/*
 * Binds a list screen made of a recycler, an empty-list text and a floating action button. bind
 * looks up each view by id under the given root and throws if any one is missing.
 */
package app.ui.bindings;

import android.view.View;

import app.resource.ResourceIds;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabListBinding {
    public final CoordinatorLayout rootView;

    public final AppCompatTextView emptyText;

    public final FloatingActionButton fab;

    public final RecyclerView recyclerView;

    public FabListBinding(CoordinatorLayout rootView,
            RecyclerView recyclerView, AppCompatTextView emptyText, FloatingActionButton fab) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.fab = fab;
    }

    public static FabListBinding bind(View view) {
        // id is reassigned before each lookup so the exception names the first view not found; if
        // the recycler exists but the empty text does not, the message names the empty text's id.
        int id = ResourceIds.recycler_view;
        RecyclerView recyclerView = view.findViewById(id);
        if (recyclerView != null) {
            id = ResourceIds.empty_list_text_view;
            AppCompatTextView emptyText = view.findViewById(id);
            if (emptyText != null) {
                id = ResourceIds.fab;
                FloatingActionButton fab = view.findViewById(id);
                if (fab != null) {
                    // The root itself must be a CoordinatorLayout, or the cast fails.
                    return new FabListBinding((CoordinatorLayout) view, recyclerView, emptyText, fab);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
