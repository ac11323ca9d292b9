package app.send.fragment;

import androidx.preference.Preference;

import app.account.Settings;

public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final String originalValue;

    public PreferenceChangeListener(String originalValue) {
        this.originalValue = originalValue;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Values that are not Strings are ignored.
        if (newValue instanceof String) {
            String newValueString = (String) newValue;
            // A change of letter case alone is not saved. The comparison uses the latest value
            // saved, not the value captured at creation.
            if (!newValueString.equalsIgnoreCase(Settings.instance.faxSignature)) {
                Settings settings = Settings.instance;
                settings.faxSignature = newValueString;
                settings.save();
            }
        }

        // Returning true lets the preference accept the new value in every case.
        return true;
    }
}
