/*
 * Checks how the app turns a send-status push into a user message. The test makes an outbox order,
 * clears any earlier sticky status event and hands the app a push bundle for that job with a
 * next-retry time. It then reads the sticky event the app posted and compares its message with the
 * retry text built from the same string resource.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import common.util.CommonUtils;

import de.pridalin.faxdelib.event.CheckOrderStatusNotifDidReceiveEvent;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.freefax.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Date;

import testsupport.AppTestBase;

public class FaxApplicationTest extends AppTestBase {
    /** A send-status push for an order in progress with a next retry tells the user when it retries. */
    @Test
    public void sendStatusPushWithRetryPostsRetryMessage() {
        newOrder(ActivityBoxType.OUTBOX, OrderStatus.IN_PROGRESS, "Alice"); // job id 4711
        // Drops any sticky status event left from before, so the event read after the push can
        // only have come from this push.
        EventBus.getDefault().removeStickyEvent(CheckOrderStatusNotifDidReceiveEvent.class);

        Bundle push = new Bundle();
        push.putString("messageId", "check_send_status");
        push.putString("jobId", "4711");
        push.putString("sendStatus", "5");
        // 2 × 3,600,000 ms is 7,200,000 ms, or 120 minutes, which is the count the expected
        // message uses. The extra 30 s leaves slack for the time that passes before the push is
        // handled.
        push.putString("nextRetry", CommonUtils.formatDate(new Date(System.currentTimeMillis() + 2 * 3600_000L + 30_000L)));
        app.handlePushMessage(push, false);

        CheckOrderStatusNotifDidReceiveEvent event = EventBus.getDefault().getStickyEvent(CheckOrderStatusNotifDidReceiveEvent.class);
        assertNotNull(event);
        String status = OrderStatus.getStatusText(app, OrderStatus.getStatus(5));
        // The expected text fills the same resource with the status text for code 5 and 120
        // minutes, so the wording itself is not fixed here.
        assertEquals(String.format(app.getString(R.string.sent_order_status_error_next_retry_message), status, 120L),
                event.getErrorMessageToShow());
    }
}
