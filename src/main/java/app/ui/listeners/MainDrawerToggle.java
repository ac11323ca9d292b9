/*
 * Ties the main screen's navigation drawer to its toolbar icon. After the base class has handled
 * each open or close, it asks the activity to rebuild its options menu, so the menu is built again
 * for the new drawer state.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import de.pridalin.freefax.activity.MainActivity;

/**
 * Helper for linking the {@link DrawerLayout} with the Toolbar.
 *
 */
public class MainDrawerToggle extends ActionBarDrawerToggle {

    public final MainActivity activity;

    public MainDrawerToggle(final MainActivity activity, Activity a, DrawerLayout layout, Toolbar toolbar, int openDrawerCd, int closeDrawerCd) {
        super(a, layout, toolbar, openDrawerCd, closeDrawerCd);

        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View v) {
        super.onDrawerOpened(v);
        // Runs after the base handler, so the toggle has already updated its own state.
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View v) {
        super.onDrawerClosed(v);
        this.activity.invalidateOptionsMenu();
    }
}
