package app.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.backup2.FileUtils;
import com.orhanobut.hawk.Hawk;
import org.junit.Test;

/** Registering and unregistering the device's push token (RegisterDevice, DeviceTokenRegistration). */
public class PushRegistrationTest extends WebTestBase {
    @Test
    public void tokenIsRegisteredThenUnregistered() {
        String user = FileUtils.getUserId();
        app.registerPushUser("token-1", false);
        for (int i = 0; i < 500 && Hawk.get("notificationToken") == null; i++) idle();
        assertEquals("token-1", service.state().device(user).pushToken);
        assertEquals(user, Hawk.get("pushNotificationUser"));

        app.unregisterPushUser("token-1");
        for (int i = 0; i < 500 && Hawk.get("notificationToken") != null; i++) idle();
        assertNull(service.state().device(user).pushToken);
        assertNull(Hawk.get("pushNotificationUser"));
    }
}
