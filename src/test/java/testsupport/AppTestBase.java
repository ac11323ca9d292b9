package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.work.Data;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.backup.FaxDatabase;
import app.backup2.FileUtils;
import app.send.fragment.ActivityBoxFragment;
import app.startup.FaxApplication;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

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
        order.jobId = 4711;
        order.pageCount = 2;
        order.recipients = new ArrayList<>();
        order.recipients.add(FaxApplication.instance.getDatabase().recipients.save("+4930" + Math.abs(name.hashCode()), null, name, null, OrderType.FAX));
        FaxApplication.instance.getDatabase().orders.insert(order);
        return order;
    }

    /** Stores an unsent outbox fax to a recipient without a country, with one document, as the send screen does. */
    public static Order storeOrder(FaxDatabase db, String number) throws IOException {
        File doc = new File(FileUtils.getDocumentsDirectory(FaxApplication.instance), number + ".pdf");
        Files.write(doc.toPath(), "%PDF-1.4".getBytes());
        Order order = new Order();
        order.type = OrderType.FAX;
        order.boxType = ActivityBoxType.OUTBOX;
        order.status = OrderStatus.IN_PROGRESS;
        order.jobId = 4711;
        order.userId = "";
        order.recipients = new ArrayList<>(Collections.singletonList(db.recipients.save(number, "work", "Ann", null, OrderType.FAX)));
        order.documents = new ArrayList<>(Collections.singletonList(db.orderDocuments.getOrCreate(doc.getPath())));
        db.orders.insert(order);
        return order;
    }

    /** Opens a box of the main screen through the drawer; the box reads its orders (on io, run inline here) at once. */
    public static ActivityBoxFragment openBox(MainActivity main, int navId) {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        main.onNavigationItemSelected(main.binding.navigationView.getMenu().findItem(navId));
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ActivityBoxFragment);
        RxJavaPlugins.reset();
        return (ActivityBoxFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Lays a list out as on a screen tall enough for all its rows, so each row has its view; returns the list. */
    public static <T extends View> T layOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    /** What WorkManager hands a worker it runs: no input, work done on the calling thread. */
    public static WorkerParameters workerParameters() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, WorkerFactory.getDefaultWorkerFactory(), null, null);
    }

    /** The text a PDF file holds, as a reader extracts it. */
    public static String pdfText(byte[] pdf) throws IOException {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return new PDFTextStripper().getText(document);
        }
    }
}
