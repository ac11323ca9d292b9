/*
 * On click, hides the soft keyboard and opens a dialog that explains password recovery, with a
 * send button and the forgot-password layout.
 */
package app.ui.listeners;

import common.util.CommonUtils;

import android.view.View;

import de.pridalin.faxdelib.control.SimpleDialog;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.RestoreActivityActivity;

/**
 * <p>
 * On click "I forgot my password".
 */
public final class ForgotPasswordListener implements View.OnClickListener {

    public final RestoreActivityActivity activity;

    public ForgotPasswordListener(RestoreActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RestoreActivityActivity activity = this.activity;

        // The keyboard is hidden from the currently focused view before the dialog opens.
        CommonUtils.hideKeyboard(activity, activity.getCurrentFocus());
        SimpleDialog dialog = SimpleDialog.newInstance(null, activity.getResources().getString(R.string.restore_activity_forgot_password_info),
                                                       activity.getResources().getString(R.string.button_send), null, R.layout.dialog_forgot_password);
        // The tag names the fragment in the support fragment manager, so it can be found again by
        // that name.
        dialog.show(activity.getSupportFragmentManager(), "ForgotPasswordDialog");
    }

}
