/*
 * Runs when the user confirms a restore: it marks the fragment as not picking a directory and
 * opens the file importer's options sheet.
 */
package app.ui;

import android.content.DialogInterface;
import android.net.Uri;

import app.account.Settings;

import de.pridalin.faxdelib.fragment.BackupRestoreSettingsFragment;

public final class RestoreConfirmListener implements DialogInterface.OnClickListener {
  public final BackupRestoreSettingsFragment fragment;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    final BackupRestoreSettingsFragment fragment = this.fragment;
    fragment.directoryPickerActive = false;
    final String backupLocation = Settings.instance.backupLocation;

    Uri documentUri;
    // The importer starts at the saved backup location when one is set. Otherwise its initial
    // location is cleared, so a value left from an earlier use is not reused.
    if (backupLocation != null) {
      documentUri = Uri.parse(backupLocation);
      fragment.fileImporter.initialUri = documentUri;

    } else {
      fragment.fileImporter.initialUri = null;
    }

    fragment.fileImporter.showOptionsSheetFrom(fragment);
  }

  public RestoreConfirmListener(BackupRestoreSettingsFragment fragment) {
    this.fragment = fragment;
  }
}
