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
        Settings.instance.pushNotificationEnabled = false;
        assertEquals("token-1", service.state().device(user).pushToken);
        assertEquals(user, Hawk.get("pushNotificationUser"));

        app.unregisterPushUser("token-1");
        waitFor(() -> Hawk.get("notificationToken") == null);
        assertNull(service.state().device(user).pushToken);
        assertNull(Hawk.get("pushNotificationUser"));
    }
}
