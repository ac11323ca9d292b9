/*
 * Handles a click on the restore preference by asking for confirmation first: yes hands over to
 * RestoreConfirmListener, and no just cancels the dialog.
 */
package app.ui;

import de.pridalin.freefax.R;

import androidx.preference.Preference;


import de.pridalin.faxdelib.fragment.BackupRestoreSettingsFragment;

public final class RestoreDialogListener implements Preference.OnPreferenceClickListener {
  public final BackupRestoreSettingsFragment fragment;

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    final BackupRestoreSettingsFragment fragment = this.fragment;
    // No dialog is built when the fragment has no activity or the activity is finishing, because
    // showing a dialog needs a live window.
    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
      final androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity());
      alertDialog.setTitle(fragment.getString(R.string.restore));
      alertDialog.setMessage(fragment.getString(R.string.restore_warning));
      alertDialog.setPositiveButton(fragment.getString(R.string.yes), new RestoreConfirmListener(fragment));
      alertDialog.setNegativeButton(fragment.getString(R.string.no), CancelDialogListener.INSTANCE);
      alertDialog.show();
    }
    // Returning true marks the click as handled whether or not the dialog was shown.
    return true;
  }

  public RestoreDialogListener(BackupRestoreSettingsFragment fragment) {
    this.fragment = fragment;
  }
}
