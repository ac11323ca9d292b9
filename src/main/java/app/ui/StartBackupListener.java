/*
 * Opens the directory importer's options sheet when its preference is clicked, so the user can
 * pick a directory.
 */
package app.ui;

import androidx.preference.Preference;

import de.pridalin.faxdelib.fragment.BackupRestoreSettingsFragment;

public final class StartBackupListener implements Preference.OnPreferenceClickListener {
  public final BackupRestoreSettingsFragment fragment;

  @Override
  public final boolean onPreferenceClick(final Preference it) {
    final BackupRestoreSettingsFragment fragment = this.fragment;
    // The flag is set to true before the sheet opens, while the restore path sets it to false, so
    // it records which picker is active.
    fragment.directoryPickerActive = true;
    fragment.directoryImporter.showOptionsSheetFrom(fragment);
    return true;
  }


  public StartBackupListener(BackupRestoreSettingsFragment fragment) {
    this.fragment = fragment;
  }
}
