package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import de.pridalin.freefax.activity.MainActivity;

/**
 * Helper for linking the {@link DrawerLayout} with the Toolbar.
 *
 */
public class MainDrawerToggle extends c.b.k.d_2 {

    public final MainActivity activity;

    public MainDrawerToggle(final MainActivity activity, Activity a, DrawerLayout layout, Toolbar toolbar, int openDrawerCd, int closeDrawerCd) {
        super(a, layout, toolbar, openDrawerCd, closeDrawerCd);

        this.activity = activity;
    }

    @Override
    public void c(View v) {
        // c and d mirror each other: 1.0f with g versus 0.0f with f.
        e(1.0f);
        if (e) {
            int sourceResourceId = g;
            a_4.d(sourceResourceId);
        }
        // invalidateOptionsMenu() makes the toolbar menu rebuild for the new drawer state.
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void d(View v) {
        e(0.0f);
        if (e) {
            int sourceResourceId = f;
            a_4.d(sourceResourceId);
        }
        this.activity.invalidateOptionsMenu();
    }
}
