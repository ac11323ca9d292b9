package app.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.account.Settings;
import app.backup2.FileUtils;
import com.orhanobut.hawk.Hawk;
import de.pridalin.freefax.service.FaxFirebaseMessagingService;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Registering and unregistering the device's push token (RegisterDevice, DeviceTokenRegistration). */
public class PushRegistrationTest extends WebTestBase {
    /** A new token reaches the app through its messaging service and is registered while push is on. */
    @Test
    public void tokenIsRegisteredThenUnregistered() {
        String user = FileUtils.getUserId();
        Settings.instance.pushNotificationEnabled = true;
        Robolectric.setupService(FaxFirebaseMessagingService.class).onNewToken("token-1");
        waitFor(() -> Hawk.get("notificationToken") != null);
        // a later token of the same user is registered too
        Robolectric.setupService(FaxFirebaseMessagingService.class).onNewToken("token-2");
        waitFor(() -> "token-2".equals(Hawk.get("notificationToken")));
        Settings.instance.pushNotificationEnabled = false;
        assertEquals("token-2", service.state().device(user).pushToken);
        assertEquals(user, Hawk.get("pushNotificationUser"));

        app.unregisterPushUser("token-2");
        waitFor(() -> Hawk.get("notificationToken") == null);
        assertNull(service.state().device(user).pushToken);
        assertNull(Hawk.get("pushNotificationUser"));
    }
}
