package de.pridalin.freefax.service;

import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.send.fragment.ActivityBoxFragmentTest;
import app.startup.FaxApplication;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import testsupport.AppTestBase;
import testsupport.FaxServiceRule;
import faxservice.FaxServiceState;
import app.account.Settings;
import app.backup2.FileUtils;

public class FaxFirebaseMessagingServiceTest extends AppTestBase {
    @Test
    public void newTokenIsRegisteredWhilePushIsOn() throws Exception {
        FaxServiceRule.start();
        Settings.instance.pushNotificationEnabled = true;
        Robolectric.setupService(FaxFirebaseMessagingService.class).onNewToken("token-1");
        FaxServiceState.Device device = null;
        for (int i = 0; i < 50 && (device == null || device.pushToken == null); i++) {
            Thread.sleep(100);
            device = FaxServiceRule.start().state.devices.get(FileUtils.getUserId());
        }
        Settings.instance.pushNotificationEnabled = false;
        assertEquals("token-1", device.pushToken);
    }

    @Test
    public void orderStatusPushMarksOrderSent() {
        Order order = ActivityBoxFragmentTest.newOrder(ActivityBoxType.OUTBOX, OrderStatus.IN_PROGRESS, "Alice");
        Map<String, String> data = new HashMap<>();
        data.put("messageId", "check_send_status");
        data.put("jobId", String.valueOf(order.version));
        data.put("sendStatus", "0");
        FaxFirebaseMessagingService service = Robolectric.setupService(FaxFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
        Order stored = FaxApplication.instance.getDatabase().orders.getByJobId(order.version);
        assertEquals(OrderStatus.SENT, stored.status);
    }
}
