/*
 * Shows an editable dialog from the settings screen when its preference is tapped. The inflated
 * view is handed to the save button's listener, which reads the entered values from it, while the
 * cancel button only closes the dialog.
 */
package app.send.fragment;

import android.view.WindowManager;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

public final class ChangeFaxNumbersPreferenceListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public ChangeFaxNumbersPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (fragment.getActivity() != null) {
            // Inflated with no parent because the dialog, not an existing view tree, becomes its
            // container.
            View dialogView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_change_fax_numbers_email, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(fragment.getString(R.string.change_fax_numbers_email));
            builder.setView(dialogView);
            builder.setNegativeButton(fragment.getString(android.R.string.cancel), DismissClickListener2.INSTANCE);
            builder.setPositiveButton(fragment.getString(R.string.button_save), new ChangeEmailClickListener(fragment, dialogView));
            Dialog dialog = builder.create();
            // Asking for a visible keyboard with resize keeps the input fields on screen as soon
            // as the dialog opens; getWindow may return null, hence the check.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }

            dialog.show();
        }

        return true;
    }
}
