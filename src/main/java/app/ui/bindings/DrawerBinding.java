/*
 * Holds the views of a navigation drawer layout: the drawer, its navigation menu view and the
 * binding of the content shown beside it.
 */
package app.ui.bindings;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public final class DrawerBinding {
    public final DrawerLayout rootView;

    public final DrawerLayout drawerLayout;

    public final CoordinatorBinding navigationBinding;

    public final NavigationView navigationView;

    /**
     * The arguments arrive in a different order from the fields, so check the order at each call
     * site.
     */
    public DrawerBinding(DrawerLayout rootView, CoordinatorBinding navigationBinding,
            DrawerLayout drawerLayout, NavigationView navigationView) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.navigationBinding = navigationBinding;
        this.navigationView = navigationView;
    }
}
