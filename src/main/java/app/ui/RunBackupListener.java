/*
 * Starts a backup right away when its preference is clicked, by calling requestBackup on the
 * settings fragment, and reports the click as handled.
 */
package app.ui;

import androidx.preference.Preference;

import de.pridalin.faxdelib.fragment.BackupRestoreSettingsFragment;

public final class RunBackupListener implements Preference.OnPreferenceClickListener {
  public final BackupRestoreSettingsFragment fragment;

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    this.fragment.requestBackup();
    return true;
  }

  public RunBackupListener(BackupRestoreSettingsFragment fragment) {
    this.fragment = fragment;
  }
}
