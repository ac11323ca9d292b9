package app.ui.listeners;

import androidx.fragment.app.FragmentManager;

import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.SettingsActivity;

/**
 * Back stack change listener to handle the toolbar title.
 *
 */
public final class SettingsTitleListener implements FragmentManager.k_2 {

    public final SettingsActivity activity;

    public SettingsTitleListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        SettingsActivity a = this.activity;

        // The title is reset only when J() returns 0. Any other value leaves the title as the
        // current fragment set it.
        if (a.getSupportFragmentManager().J() == 0) {
            a.setTitle(R.string.settings);
        }
    }
}
