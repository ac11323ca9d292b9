package app.ui.listeners;

import common.util.CommonUtils;

import support.SoapPropertyHelper;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.RestoreActivityActivity;

import java.util.Calendar;

/**
 * <p>
 * On click recover fax number button.
 */
public final class SearchClickListener implements View.OnClickListener {

    public final RestoreActivityActivity activity;

    public SearchClickListener(RestoreActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RestoreActivityActivity activity = this.activity;
        EditText emailText = activity.binding.inputLayout.getEditText();
        EditText passwordText = activity.binding.secondInputLayout.getEditText();
        // If either layout has no EditText, the click does nothing.
        if (emailText != null && passwordText != null) {
            CommonUtils.hideKeyboard(activity, emailText);
            CommonUtils.hideKeyboard(activity, passwordText);
            String email = emailText.getText().toString().trim();
            String password = SoapPropertyHelper.getText(passwordText);
            // An empty email or password, or an email rejected by isValidEmail, also does nothing, with no
            // message shown.
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) && CommonUtils.isValidEmail(email)) {
                activity.showProgressDialog(activity.getResources().getString(R.string.please_wait));
                // Calendar.get(1) is Calendar.YEAR.
                int year = Calendar.getInstance().get(1);
                // Searches the current year and the four years before it.
                for (int i = 0; i < 5; i++) {
                    // Starts five requests back to back, one per year, each with the same 0 and
                    // 100 arguments.
                    activity.restoreAccount(email, password, year, 0, 100);
                    year--;
                }
            }
        }
    }

}
