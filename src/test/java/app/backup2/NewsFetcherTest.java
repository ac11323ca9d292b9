package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.pridalin.faxdelib.event.NewsDidFetchEvent;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import app.webservice.WebTestBase;

public class NewsFetcherTest extends WebTestBase {

    /** News lines of the app's file are fetched (the user's own file is missing) and posted, empty lines dropped. */
    @Test
    public void fetchesNewsLines() throws Exception {
        service.state().news.put("freefax-android-en", "Hello\n\nNew prices\n");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app.orderStore.fetch("en", "4711");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Hello", "New prices"), EventBus.getDefault().getStickyEvent(NewsDidFetchEvent.class).getNews());
    }
}
