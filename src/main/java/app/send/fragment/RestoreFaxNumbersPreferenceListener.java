/*
 * Shows an input dialog for restoring fax numbers when its preference is tapped. The inflated view
 * goes, together with the settings fragment, to the restore button's listener, which reads the
 * entered values from it; cancel only closes the dialog.
 */
package app.send.fragment;

import android.view.WindowManager;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

public final class RestoreFaxNumbersPreferenceListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment fragment;

    public RestoreFaxNumbersPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (fragment.getActivity() != null) {
            // No parent is passed because the dialog itself hosts the view.
            View dialogView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_restore_fax_numbers, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(fragment.getString(R.string.restore_fax_numbers));
            builder.setView(dialogView);
            builder.setNegativeButton(fragment.getString(android.R.string.cancel), CloseDialogClickListener.INSTANCE);
            builder.setPositiveButton(fragment.getString(R.string.button_restore), new LoginClickListener(fragment, dialogView));
            Dialog dialog = builder.create();
            // The keyboard opens with the dialog and the window resizes around it; getWindow may
            // return null, hence the check.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }

            dialog.show();
        }

        return true;
    }
}
