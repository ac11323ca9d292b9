package app.ui.listeners;

import androidx.fragment.app.FragmentManager;

import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.SettingsActivity;

/**
 * Back stack change listener to handle the toolbar title.
 *
 */
public final class SettingsTitleListener implements FragmentManager.OnBackStackChangedListener {

    public final SettingsActivity activity;

    public SettingsTitleListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        SettingsActivity a = this.activity;

        // The title is reset only when the back stack is empty. Otherwise the title stays as the
        // current fragment set it.
        if (a.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            a.setTitle(R.string.settings);
        }
    }
}
