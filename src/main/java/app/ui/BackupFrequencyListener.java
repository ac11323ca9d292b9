/*
 * Stores a newly chosen backup frequency in the shared Settings, saves it, and asks the backup
 * settings fragment to reschedule its periodic work.
 */
package app.ui;

import androidx.preference.Preference;

import app.account.Settings;

import de.pridalin.faxdelib.fragment.BackupRestoreSettingsFragment;
import de.pridalin.faxdelib.model.BackupFrequency;

import java.util.Objects;

public final class BackupFrequencyListener implements Preference.OnPreferenceChangeListener {
    public final BackupRestoreSettingsFragment fragment;

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        BackupRestoreSettingsFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        // Values that are not strings are ignored, but true is still returned, so the preference
        // keeps the new value either way. Scheduling here is always requested with true.
        if (newValue instanceof String) {
            BackupFrequency newFrequency = BackupFrequency.getFrequency((String) newValue);
            Settings.instance.backupFrequency = newFrequency;
            Settings.instance.save();
            fragment.scheduleBackupWork(true);
        }
        return true;
    }


    public BackupFrequencyListener(BackupRestoreSettingsFragment fragment) {
      this.fragment = fragment;
    }
}
