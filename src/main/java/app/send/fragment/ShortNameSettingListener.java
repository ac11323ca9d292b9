package app.send.fragment;

import androidx.preference.Preference;

import app.account.Settings;

/**
 * Saves a short name to the settings.
 */
public final class ShortNameSettingListener implements Preference.OnPreferenceChangeListener {

    public final String currentName;

    public ShortNameSettingListener(String currentName) {
        this.currentName = currentName;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final String currentName = Settings.instance.faxSender;
        if (newValue instanceof String) {
            String str = (String) newValue;
            // Saved only if it differs, ignoring case, from the currently saved name and has at
            // most 20 chars. True is returned either way.
            if ((!str.equalsIgnoreCase(currentName)) && (str.length() <= 20)) {
                Settings.instance.faxSender = str;
                Settings.instance.save();
            }
        }
        return true;
    }
}
