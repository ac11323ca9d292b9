/*
 * Handles the confirm button of the fax number login dialog. It reads the email and password from
 * the dialog's view and hides the keyboard for both fields. If the email is valid and the password
 * non-empty, it shows a progress dialog, writes both values onto the shared UserAccount session
 * and calls fetchFaxNumbers. The credentials must be assigned before fetchFaxNumbers, because the
 * fetch works from the session's fields. What happens with the fetched numbers, and when the
 * progress dialog closes, is handled outside this class.
 */
package app.send.fragment;

import common.util.CommonUtils;

import support.SoapPropertyHelper;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.account.UserAccount;
import app.startup.FaxApplication;

import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

/**
 * Saves fax number credentials.
 */
public final class LoginClickListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    public final View view;

    public LoginClickListener(SettingsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    /**
     * Returns without any message if a layout or field is missing, if the email fails isValidEmail, or if
     * the password is empty.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, final int which) {
        SettingsFragment settingsFragment = this.fragment;
        View view = this.view;
        final TextInputLayout emailInputLayout = view.findViewById(R.id.email_input_layout);
        final TextInputLayout passwordInputLayout = view.findViewById(R.id.password_input_layout);
        if ((emailInputLayout == null) || (passwordInputLayout == null)) return;
        {
            final EditText emailEditText = (EditText)emailInputLayout.getEditText();
            final EditText passwordEditText = (EditText)passwordInputLayout.getEditText();
            if ((emailEditText == null) || (passwordEditText == null)) return;
            CommonUtils.hideKeyboard(settingsFragment.getActivity(), emailEditText);
            CommonUtils.hideKeyboard(settingsFragment.getActivity(), passwordEditText);
            final String email = emailEditText.getText().toString().trim();
            final String password = SoapPropertyHelper.getText(passwordEditText);
            if ((CommonUtils.isValidEmail(email)) && (!TextUtils.isEmpty(password))) {
                settingsFragment.showProgressDialog(settingsFragment.getString(R.string.please_wait));
                UserAccount userAccount = FaxApplication.instance.session;
                // These assignments replace any earlier credentials on the session before the
                // fetch starts.
                userAccount.faxNumberEmail = email;
                userAccount.faxNumberPass = password;
                userAccount.fetchFaxNumbers();
            }
        }
    }
}
