package app.send.fragment;

import androidx.preference.Preference;

import app.account.Settings;

/**
 * Saves a long name to the settings.
 */
public final class NameSettingListener implements Preference.OnPreferenceChangeListener {

    public final String currentName;

    public NameSettingListener(String currentName) {
        this.currentName = currentName;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final String currentName = Settings.instance.faxHeader;
        if (newValue instanceof String) {
            String str = (String) newValue;
            // Saved only if it differs, ignoring case, from the currently saved name and has at
            // most 30 chars. True is returned either way.
            if ((!str.equalsIgnoreCase(currentName)) && (str.length() <= 30)) {
                Settings.instance.faxHeader = str;
                Settings.instance.save();
            }
        }
        return true;
    }
}
