/*
 * Handles the confirm button of the change-email dialog. It reads the old email, new email and
 * password from the dialog's view and hides the keyboard for all three fields. If the input passes
 * the checks, it shows a progress dialog and runs ChangeFreeFaxEmail on an I/O thread through a
 * CompletableCreate. The result is delivered on the main thread to ChangeEmailObserver, which
 * dismisses the progress dialog and stores the new email on success. The progress dialog must be
 * shown before subscribing, because the observer is what closes it.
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
import app.webservice.ChangeFreeFaxEmail;
import app.webservice.SoapClient;

import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

import io.reactivex.internal.operators.completable.CompletableCreate;

/**
 * Changes the email address associated with a FreeFax number.
 */
public final class ChangeEmailClickListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    /**
     * Content view of the dialog; the three input layouts are looked up in it on every click.
     */
    public final View view;

    public ChangeEmailClickListener(SettingsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsFragment settingsFragment = this.fragment;
        View view = this.view;
        TextInputLayout oldEmailInputLayout = view.findViewById(R.id.old_email_input_layout);
        TextInputLayout newEmailInputLayout = view.findViewById(R.id.new_email_input_layout);
        TextInputLayout passwordInputLayout = view.findViewById(R.id.password_input_layout);
        // A missing layout ends the click silently, with no progress dialog and no request.
        if (oldEmailInputLayout == null || newEmailInputLayout == null || passwordInputLayout == null) {
            return;
        }
        EditText oldEmailEditText = (EditText) oldEmailInputLayout.getEditText();
        EditText newEmailEditText = (EditText) newEmailInputLayout.getEditText();
        EditText passwordEditText = (EditText) passwordInputLayout.getEditText();
        if (oldEmailEditText == null || newEmailEditText == null || passwordEditText == null) {
            return;
        }
        CommonUtils.hideKeyboard(settingsFragment.getActivity(), oldEmailEditText);
        CommonUtils.hideKeyboard(settingsFragment.getActivity(), newEmailEditText);
        CommonUtils.hideKeyboard(settingsFragment.getActivity(), passwordEditText);
        String oldEmail = oldEmailEditText.getText().toString().trim();
        String newEmail = SoapPropertyHelper.getText(newEmailEditText);
        String password = SoapPropertyHelper.getText(passwordEditText);
        // Both emails must pass isValidEmail and the password must be non-empty. Otherwise nothing happens
        // and no error is shown.
        if (CommonUtils.isValidEmail(oldEmail) && CommonUtils.isValidEmail(newEmail) && !TextUtils.isEmpty(password)) {
            // This progress dialog stays open until ChangeEmailObserver dismisses it in onComplete
            // or onError.
            settingsFragment.showProgressDialog(settingsFragment.getString(R.string.please_wait));
            // Initialize task to change the email address
            SoapClient soapClient = FaxApplication.instance.soapClient;
            // The arguments go in the order old email, password, new email, which is not the order
            // the fields were read in.
            ChangeFreeFaxEmail changeEmail = new ChangeFreeFaxEmail(soapClient, oldEmail, password, newEmail);

            // subscribeOn(io) keeps the SOAP call off the main thread. observeOn(mainThread) lets
            // the observer update the UI. newEmail is handed to the observer so it can be stored
            // once the change succeeds.
            new CompletableCreate(changeEmail)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChangeEmailObserver(settingsFragment, newEmail));
        }
        return;
    }

}
