/*
 * Handles the restore button of the restore-fax-pages dialog. It reads the email and password from
 * the dialog's view and hides the keyboard. Empty input ends the click silently. An invalid email
 * shows an error snackbar. Otherwise it shows a progress dialog and runs
 * RestoreFaxPagesCompletable with the session's mobileId on an I/O thread. The result goes on the
 * main thread to RestoreFaxPagesObserver, which dismisses the progress dialog and refreshes the
 * user data on success. The progress dialog is shown before subscribing because the observer is
 * what closes it.
 */
package app.send.fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import common.util.CommonUtils;

import support.SoapPropertyHelper;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.startup.FaxApplication;
import app.webservice.RestoreFaxPagesCompletable;
import app.webservice.SoapClient;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

import io.reactivex.internal.operators.completable.CompletableCreate;

/**
 * Recovers Fax pages of FreeFax number.
 */
public final class RestoreFaxPagesClickListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    public final View view;

    public RestoreFaxPagesClickListener(SettingsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsFragment settingsFragment = this.fragment;
        View view = this.view;
        // Both layouts belong to the view inflated for the restore dialog. A missing one ends the
        // click with no message.
        TextInputLayout emailInputLayout = view.findViewById(R.id.email_input_layout);
        TextInputLayout passwordInputLayout = view.findViewById(R.id.password_input_layout);
        if ((emailInputLayout == null) || (passwordInputLayout == null)) return;
        EditText emailEditText = (EditText) emailInputLayout.getEditText();
        EditText passwordEditText = (EditText) passwordInputLayout.getEditText();
        if (emailEditText == null || passwordEditText == null) return;
        CommonUtils.hideKeyboard(settingsFragment.getActivity(), emailEditText);
        CommonUtils.hideKeyboard(settingsFragment.getActivity(), passwordEditText);
        String email = emailEditText.getText().toString().trim();
        String password = SoapPropertyHelper.getText(passwordEditText);
        // An email of only spaces trims to "" and is skipped here without any message, unlike a
        // malformed address, which reaches the snackbar below.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            // here is the email validation
            if (CommonUtils.isValidEmail(email)) {
                settingsFragment.showProgressDialog(settingsFragment.getString(R.string.please_wait));
                // Initialize task to restore the fax pages
                SoapClient soapClient = FaxApplication.instance.soapClient;
                // The mobileId is read from the session at click time and sent along with the
                // entered credentials.
                String mobileId = FaxApplication.instance.session.mobileId;
                RestoreFaxPagesCompletable completable = new RestoreFaxPagesCompletable(soapClient, mobileId, email, password);
                // subscribeOn(io) runs the request off the main thread. observeOn(mainThread) lets
                // the observer touch the fragment's UI.
                new CompletableCreate(completable)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RestoreFaxPagesObserver(settingsFragment));
            } else {
                // Shows an error for an invalid email address
                BBSnackbar.showSnackbar(settingsFragment.getString(R.string.error_wrong_email), BBSnackbar.TYPE.ERROR, settingsFragment.getActivity(), null);
            }
        }
        return;
    }
}
