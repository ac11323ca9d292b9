/*
 * Writes any Boolean value to Settings.instance.statusMessagesEnabled and saves it, no matter
 * which preference changed. Non-Boolean values are ignored, and true is returned either way so the
 * preference accepts the change.
 */
package app.send.fragment;

import androidx.preference.Preference;

import app.account.Settings;

/**
 * Saves boolean settings.
 */
public final class BooleanSettingListener implements Preference.OnPreferenceChangeListener {

    public static final BooleanSettingListener INSTANCE = new BooleanSettingListener();

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue instanceof Boolean) {
            Settings.instance.statusMessagesEnabled = (Boolean) newValue;
            Settings.instance.save();
        }
        return true;
    }
}
