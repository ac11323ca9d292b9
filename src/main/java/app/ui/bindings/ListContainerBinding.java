/*
 * Holds a linear root layout and the single list view it contains, both passed in ready-made by
 * the caller.
 */
package app.ui.bindings;

import android.widget.LinearLayout;
import android.widget.ListView;

public final class ListContainerBinding {
    public final LinearLayout rootView;

    public final ListView listView;

    public ListContainerBinding(LinearLayout rootView, ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }
}
