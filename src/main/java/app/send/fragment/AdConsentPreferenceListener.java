/*
 * Opens the ad consent screen when its preference is tapped, launching it for a result from the
 * settings fragment so that the fragment's result handling receives the outcome.
 */
package app.send.fragment;

import android.content.Intent;

import androidx.preference.Preference;

import de.pridalin.freefax.activity.AdConsentActivity;
import de.pridalin.freefax.fragment.SettingsFragment;

public final class AdConsentPreferenceListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment fragment;

    public AdConsentPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (fragment.getActivity() != null) {
            // The request code 3895 is what arrives in the fragment's onActivityResult; with no
            // attached activity the tap is consumed and does nothing.
            fragment.startActivityForResult(new Intent(fragment.getActivity(), AdConsentActivity.class), 3895);
        }

        return true;
    }
}
