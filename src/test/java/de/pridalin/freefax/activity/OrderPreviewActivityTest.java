/*
 * Opens the preview of a queued outbox order backed by a scheduled job on the local fax service.
 * The subtitle must show the job id and the options menu must have five items. The close button
 * must raise a dialog, menu item 3 must write a protocol PDF, and menu item 4 must cancel the job.
 * The service device's page count is read at the end.
 */
package de.pridalin.freefax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import app.account.UserAccount;
import app.backup2.FileUtils;
import app.backup2.NetworkUtils;
import app.startup.FaxApplication;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import faxservice.FaxServiceState;
import testsupport.AppTestBase;
import testsupport.Screens;
import testsupport.FaxServiceRule;

public class OrderPreviewActivityTest extends AppTestBase {
    @Rule public Screens screens = new Screens();
    @Rule public FaxServiceRule service = new FaxServiceRule();

    @Test
    public void showsDetailsAndCancelsScheduledOrder() throws Exception {
        UserAccount session = FaxApplication.instance.session;
        // These free-account credentials match the ones passed to send below, so the job is booked
        // to the same account.
        session.accountNr = FaxServiceState.FREE_ACCOUNT;
        session.pass = "free";
        FaxServiceState.Device device = service.state().device("device-1");
        device.lastSend = new Date(); // today's free page is used: the order costs a page, which cancelling gives back
        device.pages = 1;
        Order order = newOrder(ActivityBoxType.OUTBOX, OrderStatus.IN_QUEUE, "Alice");
        // send returns an array whose element 1 is the created Job. A send time far in the future
        // keeps the job scheduled and cancellable, and MOBILEID ties it to device-1.
        FaxServiceState.Job job = (FaxServiceState.Job) service.state().send(FaxServiceState.FREE_ACCOUNT, "free", 0,
                order.recipients.get(0).number, new ArrayList<>(), "Hello", "2099-01-01 10:00:00", "MOBILEID=device-1")[1];
        // The order must carry the job id, because the subtitle and the cancel action both use it.
        order.jobId = job.id;
        OrderPreviewActivity activity = screens.open(OrderPreviewActivity.class, new Intent().putExtra("de.pridalin.order_preview.order", order));
        assertEquals(String.valueOf(job.id), activity.binding.subtitleView.getText().toString());
        assertEquals(5, shadowOf(activity).getOptionsMenu().size());

        activity.binding.closeButton.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());

        // The app's static online flag is set before the network-bound menu actions are triggered.
        NetworkUtils.online = true;
        activity.onOptionsItemSelected(new RoboMenuItem(3));
        // The protocol goes to Documents/Order-Protocols as protocol-<job id>.pdf; it is written
        // asynchronously, so waitFor polls for it.
        File protocol = new File(FileUtils.getOrCreateDirectory(activity, "Documents/Order-Protocols", false), "protocol-" + job.id + ".pdf");
        waitFor(protocol::exists);
        assertTrue(protocol.length() > 0);

        activity.onOptionsItemSelected(new RoboMenuItem(4));
        // Cancelling is asynchronous, so the test polls the activity's order until its status
        // changes.
        waitFor(() -> activity.order.status == OrderStatus.CANCELLED);
        assertEquals(OrderStatus.CANCELLED, activity.order.status);
        assertNotNull(service.state().jobs.get(job.id).cancelledAt);
        // device is the same object held in the service state, so this assert sees the service's
        // own update of the page count.
        assertEquals(1, device.pages);
    }
}
