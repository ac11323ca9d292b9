/*
 * Checks what application start-up leaves behind: the exit code recorded by the signature check,
 * the main activity class, the session, the SOAP client, the cloud storage service and the
 * countries loaded from raw resources. It also checks that the app is registered on the default
 * event bus and that both notification channels exist.
 */
package de.pridalin.freefax.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import testsupport.AppTestBase;

public class FreeFaxAppTest extends AppTestBase {
    /** The app starts as FreeFaxApp: its signature check exits (trapped), the start-up steps ran. */
    @Test
    public void appStartsBehindTheSignatureCheck() {
        // The recorded exit code is boxed, so it is compared against an Integer 0.
        assertEquals(Integer.valueOf(0), app.signatureCheckExit);
        assertEquals(MainActivity.class, app.activityClass);
        assertNotNull(app.session);
        assertNotNull(app.soapClient);
        assertNotNull(app.cloudStorage.googleDriveService);
        assertTrue("countries seeded from res/raw", app.countries.countries.size() > 0);
        // The application object itself must be a subscriber on the default EventBus.
        assertTrue(EventBus.getDefault().isRegistered(app));
        // getNotificationChannel returns null for an id that was never created, so both channels
        // must have been created at start.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(app.getString(R.string.notification_channel_id_check_order_status)));
        assertNotNull(nm.getNotificationChannel(app.getString(R.string.notification_channel_id_new_incoming_fax)));
    }
}
