/*
 * Applies the periodic-backup switch: the new state goes into Settings, is saved, and the fragment
 * is asked to reschedule backup work with that state.
 */
package app.ui;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.account.Settings;

import de.pridalin.faxdelib.fragment.BackupRestoreSettingsFragment;
import de.pridalin.faxdelib.model.BackupFrequency;

import java.util.Objects;

public final class BackupToggleListener implements Preference.OnPreferenceChangeListener {
  public final BackupRestoreSettingsFragment fragment;
  public final ListPreference frequencyPreference;

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    BackupRestoreSettingsFragment fragment = this.fragment;
    ListPreference frequencyPreference = this.frequencyPreference;
    Objects.requireNonNull(fragment);
    if (newValue instanceof Boolean) {
      boolean enabled = (boolean) ((Boolean) newValue);
      Settings.instance.backupPeriodically = enabled;
      // When the switch is turned on, the frequency is taken from the list preference's current
      // value so Settings matches the shown choice. When it is turned off, or there is no such
      // preference, the stored frequency is left as it is.
      if (enabled && frequencyPreference != null) {
        BackupFrequency newFrequency = BackupFrequency.getFrequency(frequencyPreference.getValue());
        Settings.instance.backupFrequency = newFrequency;
      }
      Settings.instance.save();
      fragment.scheduleBackupWork(enabled);
    }
    // Non-boolean values change nothing, but true is returned so the preference still accepts the
    // change.
    return true;
  }


  public BackupToggleListener(BackupRestoreSettingsFragment fragment, ListPreference frequencyPreference) {
    this.fragment = fragment;
    this.frequencyPreference = frequencyPreference;
  }
}
