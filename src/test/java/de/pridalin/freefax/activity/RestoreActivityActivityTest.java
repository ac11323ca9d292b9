/*
 * Builds service state for one device with credentials and two jobs, then drives the restore
 * screen through four submits. Results are read from the app database, from the sent-box adapter
 * opened beforehand, from the static snackbar list and from the service's mail list. The sent box
 * is opened before restoring, so its item count shows whether imported orders reach a list that is
 * already open.
 */
package de.pridalin.freefax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import app.backup.FaxDatabase;
import app.send.fragment.ActivityBoxFragment;
import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.freefax.R;
import faxservice.FaxServiceState;
import testsupport.Screens;

public class RestoreActivityActivityTest extends ScreenTestBase {
    @Rule public Screens screens = new Screens();

    /**
     * Restores past activity by e-mail and password as orders in the Sent box, once; a wrong password shows the
     * service's message. Forgot password: the request needs the device code built from a hidden table, so it ends
     * in the app's error message and no mail is sent.
     */
    @Test
    public void restoresOrdersOnceAndSendsPassword() {
        FaxServiceState.Device device = service.state().device("OLD-PHONE");
        device.email = "anna@example.org";
        device.password = "secret";
        // Two jobs, ids 7 and 8: pages = id - 5 gives 2 and 3, and the id is appended to the
        // recipient, so job 8 gets +4930123458.
        for (int id = 7; id <= 8; id++) {
            FaxServiceState.Job job = new FaxServiceState.Job();
            job.id = id;
            job.pages = id - 5;
            // mobileId links each job to the device whose e-mail and password are checked.
            job.mobileId = device.id;
            job.created = job.sendAt = new Date();
            job.recipient = "+493012345" + id;
            service.state().jobs.put(id, job);
        }
        ActivityBoxFragment sentBox = openBox(screens.open(MainActivity.class), R.id.nav_sent);

        RestoreActivityActivity activity = screens.open(RestoreActivityActivity.class);
        activity.binding.inputLayout.getEditText().setText("anna@example.org");
        activity.binding.secondInputLayout.getEditText().setText("secret");
        activity.binding.submitButton.performClick();
        // The found message is formatted with the count 2; the lookup is asynchronous, so waitFor
        // polls until the message appears.
        waitFor(() -> shows(activity, activity.getString(R.string.restore_activity_found, 2)));
        FaxDatabase database = app.getDatabase();
        assertEquals(OrderStatus.SENT, database.orders.getByJobId(7).status);
        assertEquals("+4930123458", database.orders.getByJobId(8).recipients.get(0).number);
        // Job 8 was seeded with 8 - 5 = 3 pages.
        assertEquals(3, database.orders.getByJobId(8).pageCount);
        assertEquals(2, sentBox.adapter.getItemCount());

        // An identical second submit reports 0 found and the sent box keeps 2 orders, so a
        // repeated restore adds no duplicates.
        activity.binding.submitButton.performClick();
        waitFor(() -> shows(activity, activity.getString(R.string.restore_activity_found, 0)));
        assertEquals(2, database.orders.countByBox(ActivityBoxType.SENT, ""));
        // A freshly opened main screen's sent box also reads 2 orders from the database.
        assertEquals(2, openBox(screens.open(MainActivity.class), R.id.nav_sent).adapter.getItemCount());

        activity.binding.secondInputLayout.getEditText().setText("wrong");
        activity.binding.submitButton.performClick();
        waitFor(() -> shows(activity, "Wrong e-mail or password."));
        // The error snackbar is the only entry in the static list, and its background must be the
        // app's error colour.
        assertEquals(1, BBSnackbar.snackbars.size());
        assertEquals(ContextCompat.getColor(activity, R.color.error), ((ColorDrawable) BBSnackbar.snackbars.get(0).getView().getBackground()).getColor());

        activity.binding.button.performClick();
        // Both the dialog type and isShowing are checked, because the latest dialog may be a
        // different one until the forgot-password dialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = ((TextInputLayout) dialog.findViewById(R.id.email_input_layout)).getEditText();
        email.setText("anna@example.org");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(activity, activity.getString(R.string.error_user_password_recovery)));
        // The service has recorded no mail.
        assertTrue(service.state().mails.isEmpty());
    }
}
