package app.ui;

import android.content.DialogInterface;

import de.pridalin.faxdelib.fragment.BackupRestoreSettingsFragment;

/**
 * Shared, stateless handler for the No button; it only cancels the dialog.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        int defaultValue = BackupRestoreSettingsFragment.DEFAULT_VALUE;
        dialog.cancel();
    }
}
