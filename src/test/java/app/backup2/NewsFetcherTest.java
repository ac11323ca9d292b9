package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import de.pridalin.faxdelib.event.NewsDidFetchEvent;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import testsupport.AppTestBase;

public class NewsFetcherTest extends AppTestBase {

    /** News lines of the app's file are fetched (the user's own file is missing) and posted, empty lines dropped. */
    @Test
    public void fetchesNewsLines() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/news/", exchange -> {
            byte[] body = "Hello\n\nNew prices\n".getBytes();
            boolean found = exchange.getRequestURI().getPath().equals("/news/freefax-android-en.txt");
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) { if (found) out.write(body); }
        });
        server.start();
        String previous = System.setProperty("faxservice.url", "http://localhost:" + server.getAddress().getPort() + "/");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            app.orderStore.fetch("en", "4711");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("Hello", "New prices"), EventBus.getDefault().getStickyEvent(NewsDidFetchEvent.class).getNews());
        } finally {
            RxJavaPlugins.reset();
            if (previous == null) System.clearProperty("faxservice.url"); else System.setProperty("faxservice.url", previous);
            server.stop(0);
        }
    }
}
