/*
 * Saves the push notification switch, then asks Firebase Messaging for the current token.
 * PushTokenListener, created with the chosen value, registers or unregisters that token once the
 * task completes. The setting is saved before the token request, so it persists even if the token
 * cannot be fetched.
 */
package app.send.fragment;

import androidx.preference.Preference;

import app.account.Settings;

import com.google.firebase.messaging.FirebaseMessaging;

import de.pridalin.freefax.fragment.SettingsFragment;

public final class PushNotificationToggleListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment fragment;

    public PushNotificationToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingsFragment settingsFragment = this.fragment;
        if (newValue instanceof Boolean) {
            boolean value = ((Boolean) newValue).booleanValue();
            Settings.instance.pushNotificationEnabled = value;
            Settings.instance.save();
            // The token arrives asynchronously, so registration happens after this method has
            // already returned true.
            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnCompleteListener(new PushTokenListener(settingsFragment, value));
        }
        return true;
    }
}
