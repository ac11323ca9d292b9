package de.pridalin.freefax.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.MainActivity;

import app.startup.FaxApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.File;

import testsupport.AppTestBase;

public class FreeFaxAppTest extends AppTestBase {
    /** The app starts as FreeFaxApp: its signature check exits (trapped), the start-up steps ran. */
    @Test
    public void appStartsBehindTheSignatureCheck() {
        assertEquals(Integer.valueOf(0), app.signatureCheckExit);
        assertSame(app, FaxApplication.instance);
        assertEquals(MainActivity.class, app.activityClass);
        assertNotNull(app.session);
        assertNotNull(app.notificationChannels);
        assertNotNull(app.cloudStorage.googleDriveService);
        assertTrue("countries seeded from res/raw", app.countries.countries.size() > 0);
        assertTrue(EventBus.getDefault().isRegistered(app));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(app.getString(R.string.notification_channel_id_check_order_status)));
        assertNotNull(nm.getNotificationChannel(app.getString(R.string.notification_channel_id_new_incoming_fax)));
    }

    /** Countries not fetched today are fetched from the fax service and saved for the next start. */
    @Test
    public void staleCountriesAreRefreshedFromTheService() throws Exception {
        File saved = new File(app.getFilesDir(), "countries.srl");
        saved.delete();
        app.countries.updatedAt = null;
        app.refreshCountries();
        for (int i = 0; i < 200 && !saved.exists(); i++) Thread.sleep(25);
        assertTrue(saved.exists());
        assertNotNull(app.countries.updatedAt);
    }
}
