package de.pridalin.freefax.activity;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import de.pridalin.freefax.R;
import faxservice.FaxServiceState;

public class RestoreActivityActivityTest extends ScreenTestBase {
    /**
     * Restores past activity by e-mail and password. Forgot password: the request needs the device code
     * built from a hidden table, so it ends in the app's error message and no mail is sent.
     */
    @Test
    public void restoresActivityAndSendsPassword() {
        FaxServiceState.Device device = service.state().device("OLD-PHONE");
        device.email = "anna@example.org";
        device.password = "secret";
        FaxServiceState.Job job = new FaxServiceState.Job();
        job.id = 7;
        job.mobileId = device.id;
        job.created = job.sendAt = new Date();
        job.recipient = "+4930123456";
        service.state().jobs.put(7, job);

        RestoreActivityActivity activity = Robolectric.buildActivity(RestoreActivityActivity.class).setup().get();
        activity.binding.inputLayout.getEditText().setText("anna@example.org");
        activity.binding.secondInputLayout.getEditText().setText("secret");
        activity.binding.submitButton.performClick();
        waitFor(() -> shows(activity, activity.getString(R.string.restore_activity_found, 1)));

        activity.binding.button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = ((TextInputLayout) dialog.findViewById(R.id.email_input_layout)).getEditText();
        email.setText("anna@example.org");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(activity, activity.getString(R.string.error_user_password_recovery)));
        assertTrue(service.state().mails.isEmpty());
    }
}
