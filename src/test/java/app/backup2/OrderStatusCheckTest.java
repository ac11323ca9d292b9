/*
 * Checks how in-progress orders are resolved. A job is created in the service state kept by the
 * rule and an order with that job ID is stored. The status check is then scheduled, and the
 * worker, run directly, must move the order to the sent box. A second test hands an order with an
 * unavailable status straight to the checker and expects it in the errors box. RxJava's I/O work
 * runs on the calling thread, so results are in the database when the calls return.
 */
package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;
import de.pridalin.faxdelib.worker.OrderSendStatusWorker;
import faxservice.FaxServiceState;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppTestBase;
import testsupport.FaxServiceRule;

/** Order status: the status worker asks the service about in-progress orders and files them. */
public class OrderStatusCheckTest extends AppTestBase {
    @Rule
    public FaxServiceRule service = new FaxServiceRule();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    /**
     * Stores a fax order for the current user in the outbox as in progress under the given job ID,
     * with no recipients or documents, so a lookup by job ID finds it.
     */
    private Order inProgressOrder(int jobId) {
        Order order = new Order();
        order.type = OrderType.FAX;
        order.boxType = ActivityBoxType.OUTBOX;
        order.status = OrderStatus.IN_PROGRESS;
        order.jobId = jobId;
        order.createdDate = new Date();
        order.userId = FileUtils.getUserId();
        order.recipients = Collections.emptyList();
        order.documents = Collections.emptyList();
        app.getDatabase().orders.insert(order);
        return order;
    }

    @Test
    public void workerFilesTransmittedOrderAsSent() throws Exception {
        // Registers a client account and logs the session in with the same number and password, so
        // the worker queries the service as that client.
        service.state().addClient("1234567", "secret", "Office", 100.0);
        app.session.loggedIn = true;
        app.session.accountNr = "1234567";
        app.session.pass = "secret";
        // send returns an array whose second element is the created job.
        FaxServiceState.Job job = (FaxServiceState.Job) service.state().send("1234567", "secret", 0, "49301234567",
                Collections.emptyList(), "Hello", null, null)[1];
        // The send time is set 60,000 ms, one minute, in the past; the worker is then expected to
        // file the order as sent.
        job.sendAt = new Date(System.currentTimeMillis() - 60000);
        Order order = inProgressOrder(job.id);

        // a checked order keeps the status work queued
        StatusCheckScheduler.INSTANCE.accept(order);
        List<WorkInfo> work = WorkManager.getInstance((Context) app).getWorkInfosForUniqueWork("check-status-service").get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        ListenableWorker.Result result = new OrderSendStatusWorker(app, workerParameters()).doWork();
        // Lets anything the worker posted to the main thread run before the database is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ListenableWorker.Result.success(), result);
        Order checked = app.getDatabase().orders.getByJobId(job.id);
        assertNotNull(checked);
        assertEquals(ActivityBoxType.SENT, checked.boxType);
        assertNotNull(checked.sentDate);
    }

    @Test
    public void failedOrderGoesToErrors() {
        Order order = inProgressOrder(77);
        // Only the in-memory order gets the unavailable status; the checker must move the stored
        // row to the errors box.
        order.status = OrderStatus.UNAVAILABLE;
        OrderStatusChecker.instance.processOrderStatus(order);
        assertEquals(ActivityBoxType.ERRORS, app.getDatabase().orders.getByJobId(77).boxType);
    }
}
