/*
 * Contact button handler of the order status dialog. It closes that dialog and opens an email
 * chooser addressed to the support address from the settings. The subject joins the localized
 * order status label with the app name. The body starts with the debug info header, then the job
 * id when there is one, the status text and the send error.
 */
package app.activity.tasks;

import de.pridalin.freefax.activity.OrderPreviewActivity;
import de.pridalin.freefax.R;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.account.Settings;
import app.backup2.FileUtils;

import de.pridalin.faxdelib.model.OrderStatus;

import java.util.ArrayList;
import java.util.Collections;

public final class EmailStatusClickListener implements View.OnClickListener {
    public final OrderPreviewActivity activity;
    public final AlertDialog dialog;

    public EmailStatusClickListener(final OrderPreviewActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final OrderPreviewActivity a = activity;
        // The status dialog is dismissed first so it is not left open behind the email chooser.
        dialog.dismiss();
        final String appName = FileUtils.getAppName(a);
        final String subject = a.getString(R.string.order_status) + " - " + appName + " for Android";
        final ArrayList<String> recipients = new ArrayList<>(Collections.singletonList(Settings.instance.supportEmail));
        // The body assembled below begins with this header; String.valueOf there prints a missing
        // send error as the word null instead of throwing.
        final String header = FileUtils.getDebugInfo(a);
        // The job ID line is left out unless the job id (order.jobId) is positive. An id of 0 gives the header
        // followed directly by the Status and Error lines.
        final String body = (a.order.jobId > 0 ? header + "Job ID: " + a.order.jobId + "\n" : header)
                + "Status: " + OrderStatus.getStatusText(a, a.order.status) + "\n"
                + "Error: " + String.valueOf(a.order.sendError) + "\n";
        FileUtils.sendEmail(a, a.getString(R.string.send_email_chooser_title), subject, body, null, recipients);
    }
}
