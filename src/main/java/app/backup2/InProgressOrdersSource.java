/*
 * Loads the outbox orders whose status is IN_PROGRESS from the app database and emits them as one
 * list, as the first step of OrderStatusChecker's status-check chain. The checker passed in is
 * read for its cancelled flag. Results and errors are both dropped once the emitter is disposed or
 * the check is cancelled. Debug builds query with an empty user id instead of the stored one.
 */
package app.backup2;

import app.startup.FaxApplication;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public final class InProgressOrdersSource implements ObservableOnSubscribe<List<Order>> {
    public final OrderStatusChecker checker;

    @Override
    public final void subscribe(ObservableEmitter<List<Order>> emitter) {
        OrderStatusChecker st = this.checker;
        try {
            List<Order> orders = null;
            String userId = FaxApplication.isDebugBuild ? "" : FileUtils.getUserId();

            orders = FaxApplication.instance.getDatabase().orders.listByBoxAndStatus(ActivityBoxType.OUTBOX, OrderStatus.IN_PROGRESS, userId);

            ObservableEmitter<List<Order>> createEmitter = emitter;
            if ((!createEmitter.isDisposed()) && st.cancelled == false) {
                // A null result still completes the stream, just without any onNext, so downstream
                // gets no list at all rather than an empty one.
                if (orders != null) {
                    createEmitter.onNext(orders);
                }
                createEmitter.onComplete();
            }
        } catch (Exception e) {
            com.elvishew.xlog.XLog.e("Fetching in progress orders from the database failed.", e);
            ObservableEmitter<List<Order>> createEmitter = emitter;
            if ((!createEmitter.isDisposed()) && st.cancelled == false) {
                createEmitter.onError(e);
            }
        }
    }

    public InProgressOrdersSource(OrderStatusChecker checker) {
        this.checker = checker;
    }
}
