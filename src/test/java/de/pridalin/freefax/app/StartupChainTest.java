package de.pridalin.freefax.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.sun.net.httpserver.HttpServer;

import de.pridalin.faxdelib.event.ConnectivityDidChangeEvent;
import de.pridalin.faxdelib.event.NewsDidFetchEvent;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.backup2.NetworkUtils;
import app.webservice.WebTestBase;

/** What the app does after its signature check: connectivity changes and coming back to the foreground. */
public class StartupChainTest extends WebTestBase {

    /**
     * At start nothing answers the reachability check: offline. Network lost (the app's online flag follows), then
     * back with the check answered 204: online, and the countries (not fetched today) are fetched from the fax service and saved for the next start.
     */
    @Test
    public void connectivityChangePostsEventAndRefreshes() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        EventBus bus = EventBus.getDefault();
        waitFor(() -> bus.getStickyEvent(ConnectivityDidChangeEvent.class) != null && !shadowOf(cm).getNetworkCallbacks().isEmpty());
        assertFalse(bus.getStickyEvent(ConnectivityDidChangeEvent.class).isConnected());
        bus.removeStickyEvent(ConnectivityDidChangeEvent.class);
        change(cm, NetworkInfo.State.DISCONNECTED);
        waitFor(() -> bus.getStickyEvent(ConnectivityDidChangeEvent.class) != null);
        assertFalse(bus.getStickyEvent(ConnectivityDidChangeEvent.class).isConnected());
        assertFalse(NetworkUtils.online);

        HttpServer check = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        check.createContext("/", x -> x.sendResponseHeaders(204, -1));
        check.start();
        try {
            File saved = new File(app.getFilesDir(), "countries.srl");
            saved.delete();
            app.countries.updatedAt = null;
            change(cm, NetworkInfo.State.CONNECTED);
            waitFor(() -> bus.getStickyEvent(ConnectivityDidChangeEvent.class).isConnected() && app.countries.updatedAt != null && saved.exists());
            assertTrue(NetworkUtils.online);
            assertTrue(app.countries.findByCode("DE").languages.contains("+49"));
            // the service's list, not the one the app ships (res/raw/countries.json)
            assertEquals(service.state().countries.size(), app.countries.countries.size());
        } finally {
            check.stop(0);
        }
    }

    /**
     * First foreground refreshes and fetches news (lines of the app's news file, the user's own file is missing;
     * empty lines dropped); after a short background nothing is refreshed, after 4 minutes it is.
     */
    @Test
    public void foregroundRefreshesAfterLongBackgroundOnly() {
        service.state().news.put("freefax-android-en", "Hello\n\nNew prices\n");
        EventBus.getDefault().removeStickyEvent(NewsDidFetchEvent.class);
        LifecycleRegistry life = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        app.countries.updatedAt = null;
        life.handleLifecycleEvent(Lifecycle.Event.ON_START);
        waitFor(() -> app.countries.updatedAt != null && EventBus.getDefault().getStickyEvent(NewsDidFetchEvent.class) != null);
        assertTrue(app.hasLaunched);
        assertFalse(app.refreshPending);
        assertEquals(Arrays.asList("Hello", "New prices"), EventBus.getDefault().getStickyEvent(NewsDidFetchEvent.class).getNews());

        life.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        app.countries.updatedAt = null;
        life.handleLifecycleEvent(Lifecycle.Event.ON_START);
        for (int i = 0; i < 30; i++) idle();
        assertNull(app.countries.updatedAt);

        life.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        app.lastBackgroundTime = new Date(System.currentTimeMillis() - 4 * 60 * 1000);
        life.handleLifecycleEvent(Lifecycle.Event.ON_START);
        waitFor(() -> app.countries.updatedAt != null);
    }

    /** The device's network goes to the given state and ReactiveNetwork hears of it. */
    private static void change(ConnectivityManager cm, NetworkInfo.State state) {
        boolean up = state == NetworkInfo.State.CONNECTED;
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, up, state));
        Network network = ShadowNetwork.newInstance(7);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            if (up) cb.onAvailable(network); else cb.onLost(network);
        }
    }
}
