/*
 * Handles the forgot-password button inside the restore dialog. It closes that dialog, then opens
 * a SimpleDialog with the forgot-password info text, a send button and the dialog_forgot_password
 * layout. The new dialog is targeted at the settings fragment so it can report back to it.
 */
package app.send.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import de.pridalin.faxdelib.control.SimpleDialog;
import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

/**
 * Opens the dialog for restoring  FreeFax password.
 */
public final class ForgotPasswordClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;
    public final AlertDialog dialog;

    public ForgotPasswordClickListener(SettingsFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        AlertDialog alertDialog = this.dialog;
        // The parent dialog is dismissed before the activity check, so it closes even when no
        // follow-up dialog can be shown.
        alertDialog.dismiss();
        if (fragment.getActivity() != null) {
            final SimpleDialog orderDialog = SimpleDialog.newInstance(null, fragment.getResources().getString(R.string.forgot_password_info),
                    fragment.getResources().getString(R.string.button_send),
                    null,
                    R.layout.dialog_forgot_password);
            // Lets the SimpleDialog reach the settings fragment through getTargetFragment, with
            // request code 234.
            orderDialog.setTargetFragment(fragment, 234);
            // showing the dialog
            orderDialog.show(fragment.getActivity().getSupportFragmentManager(), "ForgotPasswordDialog");
        }
    }
}
