package de.pridalin.freefax.service;

import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.startup.FaxApplication;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import testsupport.AppTestBase;

public class FaxFirebaseMessagingServiceTest extends AppTestBase {
    @Test
    public void orderStatusPushMarksOrderSent() {
        Order order = newOrder(ActivityBoxType.OUTBOX, OrderStatus.IN_PROGRESS, "Alice");
        Map<String, String> data = new HashMap<>();
        data.put("messageId", "check_send_status");
        data.put("jobId", String.valueOf(order.jobId));
        data.put("sendStatus", "0");
        FaxFirebaseMessagingService service = Robolectric.setupService(FaxFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
        Order stored = FaxApplication.instance.getDatabase().orders.getByJobId(order.jobId);
        assertEquals(OrderStatus.SENT, stored.status);
    }
}
