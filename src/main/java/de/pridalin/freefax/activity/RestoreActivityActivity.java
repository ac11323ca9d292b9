package de.pridalin.freefax.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

import app.account.Settings;
import app.startup.FaxApplication;
import app.ui.bindings.FormBinding;
import app.ui.listeners.ForgotPasswordListener;
import app.ui.listeners.PasswordRecoveryObserver;
import app.ui.listeners.SearchClickListener;
import app.webservice.RestoreFreeFaxPassword;
import app.webservice.RestoreUserActivityOnSubscribe;
import app.webservice.RetrofitClient;
import common.util.CommonUtils;
import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.control.SimpleDialog;
import de.pridalin.freefax.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;

/** Restores past fax activity by e-mail and password; also sends a forgotten password. */
public class RestoreActivityActivity extends AppCompatActivity implements SimpleDialog.SimpleDialogListener {
    public FormBinding binding;
    public ProgressDialog progressDialog;
    /** Requests still running and entries found so far in the current search. */
    private int pending, found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_activity);
        binding = new FormBinding((LinearLayout) findViewById(R.id.root_layout), (AppCompatEditText) findViewById(R.id.email_edit_text),
                (TextInputLayout) findViewById(R.id.email_input_layout), (Button) findViewById(R.id.forgot_password_button), (TextView) findViewById(R.id.error_text_view),
                (AppCompatEditText) findViewById(R.id.password_edit_text), (TextInputLayout) findViewById(R.id.password_input_layout),
                (AppCompatButton) findViewById(R.id.submit_button), (ScrollView) findViewById(R.id.scroll_view));
        binding.submitButton.setOnClickListener(new SearchClickListener(this));
        binding.button.setOnClickListener(new ForgotPasswordListener(this));
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /** One year's page of activity; the result of the whole search is shown when the last request ends. */
    public void restoreAccount(String email, String password, int year, int offset, int limit) {
        if (pending++ == 0) found = 0;
        new SingleCreate<Map<String, Object>>(new RestoreUserActivityOnSubscribe(RetrofitClient.instance, FaxApplication.instance.session.mobileId, email, password, year, offset, limit))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> restoreFinished((Integer) result.get("count"), null), e -> restoreFinished(0, e));
    }

    private void restoreFinished(int count, Throwable error) {
        found += count;
        if (error != null) CommonUtils.logError("Restoring activity failed: " + error.getMessage());
        if (--pending > 0 || isFinishing()) return;
        hideProgress();
        BBSnackbar.showSnackbar(getString(R.string.restore_activity_found, found),
                found > 0 ? BBSnackbar.TYPE.SUCCESS : BBSnackbar.TYPE.INFO, this, null);
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // no implementation needed
    }

    /** The forgot-password dialog's send button: mails the password for the entered address. */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        Dialog d = dialog.getDialog();
        TextInputLayout layout = d == null ? null : d.findViewById(R.id.email_input_layout);
        EditText input = layout == null ? null : layout.getEditText();
        if (input == null) return;
        CommonUtils.hideKeyboard(this, input);
        String email = input.getText().toString().trim();
        if (TextUtils.isEmpty(email)) return;
        if (!CommonUtils.isValidEmail(email)) {
            BBSnackbar.showSnackbar(getString(R.string.error_wrong_email), BBSnackbar.TYPE.ERROR, this, null);
            return;
        }
        showProgressDialog(getString(R.string.please_wait));
        new CompletableCreate(new RestoreFreeFaxPassword(FaxApplication.instance.notificationChannels, FaxApplication.instance.session.mobileId, email, Settings.instance.language))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PasswordRecoveryObserver(this));
    }
}
