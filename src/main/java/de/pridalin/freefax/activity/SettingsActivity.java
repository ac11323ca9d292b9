/*
 * Shows the settings screen and opens sub-screen fragments on the back stack, keeping the action
 * bar title in step with them. onCreate adds SettingsFragment only on a fresh start, and
 * onPreferenceStartFragment replaces the shown fragment with the one a preference names and takes
 * that preference's title. The title is saved across recreation under STATE_TITLE, and a
 * SettingsTitleListener is attached to the fragment manager's back stack changes.
 */
package de.pridalin.freefax.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.ui.listeners.SettingsTitleListener;
import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

/** Hosts the settings; a sub-screen preference opens its fragment on the back stack. */
public class SettingsActivity extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    private static final String STATE_TITLE = "settings_title";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The title set for a sub-screen would otherwise be lost on recreation, because onCreate
        // first resets it to the settings title.
        outState.putCharSequence(STATE_TITLE, getTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings);
        // Only on a fresh start: after recreation the fragment manager restores the shown
        // fragments itself, and replacing again would discard a restored sub-screen.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment()).commit();
        else if (savedInstanceState.getCharSequence(STATE_TITLE) != null)
            setTitle(savedInstanceState.getCharSequence(STATE_TITLE));
        getSupportFragmentManager().addOnBackStackChangedListener(new SettingsTitleListener(this));
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // The preference names its fragment by class name, and the fragment factory instantiates
        // it with this activity's class loader.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), pref.getFragment());
        // Added to the back stack, so Back returns to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).addToBackStack(null).commit();
        setTitle(pref.getTitle());
        // Returning true tells the preference library that the navigation was handled.
        return true;
    }
}
