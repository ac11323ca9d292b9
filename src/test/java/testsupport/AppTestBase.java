package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.startup.FaxApplication;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;

import io.reactivex.plugins.RxJavaPlugins;

/** Base of the app's tests: the app (TestApp, see robolectric.properties) started as the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected TestApp app;

    @Before
    public void setUpApp() {
        app = (TestApp) RuntimeEnvironment.getApplication();
        if (FaxApplication.instance != app) throw new IllegalStateException("FaxApplication.instance is not the test app");
    }

    /** A test may run the app's io work inline (RxJavaPlugins.setIoSchedulerHandler); the next test starts with the app's own schedulers. */
    @After
    public void resetRxPlugins() {
        RxJavaPlugins.reset();
    }

    /** Lets the main looper run (and other threads work) until done holds, at most about 30 s, then asserts that it held. */
    public static void waitFor(BooleanSupplier done) {
        boolean ok = false;
        for (int i = 0; i < 1500 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok);
    }

    /** Stores a fax order to the named recipient in the given box. */
    public static Order newOrder(ActivityBoxType box, OrderStatus status, String name) {
        Order order = new Order();
        order.type = OrderType.FAX;
        order.boxType = box;
        order.status = status;
        order.createdDate = new Date();
        order.version = 4711;
        order.copies = 2;
        order.recipients = new ArrayList<>();
        order.recipients.add(FaxApplication.instance.getDatabase().recipients.save("+4930" + Math.abs(name.hashCode()), null, name, null, OrderType.FAX));
        FaxApplication.instance.getDatabase().orders.insert(order);
        return order;
    }

    /** The text a PDF file holds, as a reader extracts it. */
    public static String pdfText(byte[] pdf) throws IOException {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return new PDFTextStripper().getText(document);
        }
    }
}
