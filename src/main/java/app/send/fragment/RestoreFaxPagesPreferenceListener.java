/*
 * Opens the restore-fax-pages dialog when the preference is clicked. It inflates
 * dialog_restore_fax_pages and builds an AlertDialog with a cancel button and a restore button;
 * RestoreFaxPagesClickListener gets the same view so it can read the entered fields. After the
 * dialog is shown, the forgot-password button inside the view is wired to
 * ForgotPasswordClickListener, which holds the dialog so it can close it. Without an activity
 * nothing is shown, and the click is reported as handled in every case.
 */
package app.send.fragment;

import android.view.WindowManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

/**
 * Opens the dialog for recover Fax Pages of FreeFax number.
 */
public final class RestoreFaxPagesPreferenceListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment fragment;

    public RestoreFaxPagesPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference it) {
        SettingsFragment settingsFragment = this.fragment;
        if (settingsFragment.getActivity() != null) {
            // Inflated without a parent; setView attaches the view to the dialog below.
            View view = settingsFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_restore_fax_pages, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.getActivity());
            builder.setTitle(settingsFragment.getString(R.string.restore_fax_pages));
            builder.setView(view);
            // negative button
            builder.setNegativeButton(settingsFragment.getString(android.R.string.cancel),
                    DismissClickListener.instance);
            // positive button
            builder.setPositiveButton(settingsFragment.getString(R.string.button_restore),
                    new RestoreFaxPagesClickListener(settingsFragment, view));
            // create and show the alert dialog
            AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                // ADJUST_RESIZE keeps the input fields above the soft keyboard, and STATE_VISIBLE
                // opens the keyboard as soon as the dialog appears.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            dialog.show();

            // The button lives in the inflated view, so it can be found after show(). The created
            // dialog is passed on so the listener can dismiss it.
            Button forgotPasswordButton = view.findViewById(R.id.forgot_password_button);
            if (forgotPasswordButton != null) {
                forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(settingsFragment, dialog));
            }
        }
        // True marks the click as handled, including when no activity was available.
        return true;
    }

}
