/*
 * Handles the confirm button of a registration dialog. It reads an e-mail, a password and the
 * password's confirmation from the dialog's input layouts and hides the keyboard. It then either
 * reports invalid input to the app or sends the credentials to the web service. The request runs
 * as FreeFaxCredentialsSet off the main thread, and CredentialsObserver shows the result. The
 * session id is read from FaxApplication.instance at tap time.
 */
package app.ui.tasks;

import support.SoapPropertyHelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import common.util.CommonUtils;

import de.pridalin.freefax.R;
import de.pridalin.freefax.app.FreeFaxApp;

import app.startup.FaxApplication;
import app.webservice.FreeFaxCredentialsSet;
import app.webservice.SoapClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public final class RegistrationClickListener implements DialogInterface.OnClickListener
{
    public final FreeFaxApp app;
    public final View dialogView;
    public final Activity activity;

    public RegistrationClickListener(final FreeFaxApp app, final View dialogView, final Activity activity) {
        this.app = app;
        this.dialogView = dialogView;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final FreeFaxApp app = this.app;
        final View dialogView = this.dialogView;
        final Activity activity = this.activity;
        Objects.requireNonNull(app);
        final TextInputLayout usernameInputLayout = dialogView.findViewById(R.id.email_input_layout);
        final TextInputLayout passwordLayout = dialogView.findViewById(R.id.password_input_layout);
        final TextInputLayout password2Layout = dialogView.findViewById(R.id.confirm_password_input_layout);
        // If the dialog view lacks any of the three layouts, or a layout has no EditText, the tap
        // does nothing.
        if (usernameInputLayout == null || passwordLayout == null || password2Layout == null) {
            return;
        }
        final EditText usernameEditText = usernameInputLayout.getEditText();
        final EditText passwordEditText = passwordLayout.getEditText();
        final EditText password2EditText = password2Layout.getEditText();
        if (usernameEditText == null || passwordEditText == null || password2EditText == null) {
            return;
        }
        // The keyboard is hidden before validation, so it closes whether or not the input passes.
        CommonUtils.hideKeyboard(activity, usernameEditText);
        CommonUtils.hideKeyboard(activity, passwordEditText);
        CommonUtils.hideKeyboard(activity, password2EditText);
        // Only the user name is trimmed here; the passwords come from SoapPropertyHelper.getText.
        final String userName = usernameEditText.getText().toString().trim();
        final String password = SoapPropertyHelper.getText(passwordEditText);
        final String password2 = SoapPropertyHelper.getText(password2EditText);
        // Input is invalid when the name or the password is empty, or when the two passwords
        // differ under exact, case-sensitive comparison. Example: "Abc" and "abc" count as
        // different.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || !password.equals(password2)) {
            app.onInvalidCredentials(activity);
        } else {
            final FaxApplication instance = FaxApplication.instance;
            final SoapClient soapClient = instance.soapClient;
            final String sessionId = instance.session.mobileId;
            // Fails on the main thread if no client exists, before the request is built.
            Objects.requireNonNull(soapClient);
            // FreeFaxCredentialsSet runs on the io scheduler. CredentialsObserver reports
            // the outcome on the main thread.
            new CompletableCreate(new FreeFaxCredentialsSet(soapClient, sessionId, userName, password)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CredentialsObserver(app, activity));
        }
    }
}
