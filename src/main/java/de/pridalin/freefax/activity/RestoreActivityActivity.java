/*
 * Lets a user bring back earlier fax activity from the server and ask for a forgotten password to
 * be mailed. onCreate wires the submit and forgot-password buttons to listener classes;
 * restoreAccount and onDialogNegativeClick are where the restore requests and the password request
 * start. Each restoreAccount request fetches one page of entries on an io thread, saves the new
 * ones as orders in saveOrders, and reports back on the main thread to restoreFinished. The
 * pending, found and error fields are shared by all requests of one search, so one snackbar sums
 * up the whole search after its last request ends.
 */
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

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.Settings;
import app.backup.FaxDatabase;
import app.backup2.FileUtils;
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
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.event.OrderDidChangeEvent;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;
import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;

/** Restores past fax activity by e-mail and password; also sends a forgotten password. */
public class RestoreActivityActivity extends AppCompatActivity implements SimpleDialog.SimpleDialogListener {
    public FormBinding binding;
    /**
     * Created on the first showProgressDialog call and reused after that; it stays null until
     * then, which hideProgress allows for.
     */
    public ProgressDialog progressDialog;
    /** Requests still running, orders added so far and the last failure in the current search. */
    private int pending, found;
    private Throwable error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_activity);
        // Each view is cast to the type the FormBinding constructor takes, so a layout view of
        // another type with that id fails at start with a ClassCastException.
        binding = new FormBinding((LinearLayout) findViewById(R.id.root_layout), (AppCompatEditText) findViewById(R.id.email_edit_text),
                (TextInputLayout) findViewById(R.id.email_input_layout), (Button) findViewById(R.id.forgot_password_button), (TextView) findViewById(R.id.error_text_view),
                (AppCompatEditText) findViewById(R.id.password_edit_text), (TextInputLayout) findViewById(R.id.password_input_layout),
                (AppCompatButton) findViewById(R.id.submit_button), (ScrollView) findViewById(R.id.scroll_view));
        binding.submitButton.setOnClickListener(new SearchClickListener(this));
        binding.button.setOnClickListener(new ForgotPasswordListener(this));
    }

    public void showProgressDialog(String message) {
        // Built once, lazily. It is not cancelable, so back presses and outside taps leave it open
        // until code dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /** One year's page of activity, saved as orders; the result of the whole search is shown when the last request ends. */
    public void restoreAccount(String email, String password, int year, int offset, int limit) {
        // The first request of a search, when pending goes from 0 to 1, clears the totals of the
        // previous search. Requests started while others still run add to the same totals. For
        // three years asked at once, pending climbs to 3 and the summary waits for all three to
        // end.
        if (pending++ == 0) {
            found = 0;
            error = null;
        }
        // The request runs on an io thread, and saveOrders runs there too inside map, so the
        // database writes stay off the main thread. Only the count or the failure reaches
        // restoreFinished on the main thread. If the result's activity value is not a JSONArray,
        // the cast fails and the request counts as failed.
        new SingleCreate<Map<String, Object>>(new RestoreUserActivityOnSubscribe(RetrofitClient.instance, FaxApplication.instance.session.mobileId, email, password, year, offset, limit))
                .map(result -> saveOrders((JSONArray) result.get("activity")))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> restoreFinished(count, null), e -> restoreFinished(0, e));
    }

    /**
     * Saves each entry whose job id the database does not hold yet as a fax order, in the box its status gives as
     * the status check does (sent, otherwise errors). Returns how many orders were added.
     */
    private static synchronized int saveOrders(JSONArray entries) throws JSONException {
        // The method is synchronized on the class, so pages saved at the same time on different io
        // threads cannot both pass the job id check below for the same job and insert it twice.
        FaxDatabase database = FaxApplication.instance.getDatabase();
        int added = 0;
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            int jobId = entry.getInt("jobId");
            // Entries without a positive job id, and jobs already stored, are skipped and not
            // counted. An entry missing jobId, pages, status or recipient throws JSONException
            // instead, which fails the page while orders inserted before it stay saved.
            if (jobId <= 0 || database.orders.getByJobId(jobId) != null) continue;
            Order order = new Order();
            order.type = OrderType.FAX;
            order.userId = FileUtils.getUserId();
            order.jobId = jobId;
            order.pageCount = entry.getInt("pages");
            order.sentDate = CommonUtils.parseDateTime(entry.optString("sendDate"));
            // When sendDate is absent or parses to null, the order is dated now so it still has a
            // creation date.
            order.createdDate = order.sentDate != null ? order.sentDate : new Date();
            order.status = OrderStatus.getStatus(entry.getInt("status"));
            order.boxType = order.status == OrderStatus.SENT ? ActivityBoxType.SENT : ActivityBoxType.ERRORS;
            // The recipient string is saved through the recipients table first, and the order
            // keeps a one-element list holding the value that save returns.
            order.recipients = Collections.singletonList(database.recipients.save(entry.getString("recipient"), null, null, null, OrderType.FAX));
            database.orders.insert(order);
            FileUtils.postOrderChangeEvent(order, OrderDidChangeEvent.ChangeType.ADD);
            added++;
        }
        return added;
    }

    /**
     * Runs on the main thread for every finished request, success or failure. A failed request
     * adds 0 and stores its error, and a later failure replaces an earlier one.
     */
    private void restoreFinished(int count, Throwable e) {
        found += count;
        if (e != null) {
            CommonUtils.logError("Restoring activity failed: " + e.getMessage());
            error = e;
        }
        // pending is decremented before isFinishing is checked, so the count stays right for the
        // next search even while the activity closes. Only the last request to end shows the
        // summary.
        if (--pending > 0 || isFinishing()) return;
        hideProgress();
        if (error != null) {
            // A ServiceException with a nonzero subCode is shown by looking up subCode as a string
            // resource; any other error shows its own message. If any request in the search
            // failed, the error is shown in place of the orders found by the others.
            BBSnackbar.showSnackbar(error instanceof ServiceException && ((ServiceException) error).subCode != 0
                    ? getString(((ServiceException) error).subCode) : error.getMessage(), BBSnackbar.TYPE.ERROR, this, null);
        } else {
            // found counts orders added, not entries received, so a search that returns only known
            // jobs reports 0 and uses the INFO style.
            BBSnackbar.showSnackbar(getString(R.string.restore_activity_found, found),
                    found > 0 ? BBSnackbar.TYPE.SUCCESS : BBSnackbar.TYPE.INFO, this, null);
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // no implementation needed
    }

    /** The forgot-password dialog's send button: mails the password for the entered address. */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        Dialog d = dialog.getDialog();
        // Each lookup step is null-checked, so a dismissed dialog or a layout without that field
        // ends the click with no effect.
        TextInputLayout layout = d == null ? null : d.findViewById(R.id.email_input_layout);
        EditText input = layout == null ? null : layout.getEditText();
        if (input == null) return;
        CommonUtils.hideKeyboard(this, input);
        String email = input.getText().toString().trim();
        // A blank address is ignored without a message, while a malformed one shows an error
        // snackbar.
        if (TextUtils.isEmpty(email)) return;
        if (!CommonUtils.isValidEmail(email)) {
            BBSnackbar.showSnackbar(getString(R.string.error_wrong_email), BBSnackbar.TYPE.ERROR, this, null);
            return;
        }
        // The progress dialog is shown before the request starts; PasswordRecoveryObserver
        // receives the completion or the error on the main thread.
        showProgressDialog(getString(R.string.please_wait));
        new CompletableCreate(new RestoreFreeFaxPassword(FaxApplication.instance.soapClient, FaxApplication.instance.session.mobileId, email, Settings.instance.language))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PasswordRecoveryObserver(this));
    }
}
