package app.backup2;

import app.startup.FaxApplication;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;

import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.List;

/**
 * Emits the outbox orders that are IN_PROGRESS at most once, then completes.
 */
public final class InProgressOrdersSource implements f.c.j_2<List<Order>> {
    public final OrderStatusChecker checker;

    @Override
    public final void a(f.c.i_2<List<Order>> emitter) {
        OrderStatusChecker st = this.checker;
        try {
            List<Order> orders = null;
            String userId = FaxApplication.isDebugBuild ? "" : FileUtils.getUserId();

            orders = FaxApplication.instance.getDatabase().orderStore.findOrders(ActivityBoxType.OUTBOX, OrderStatus.IN_PROGRESS, userId);

            ObservableCreate.CreateEmitter createEmitter = (ObservableCreate.CreateEmitter) emitter;
            // Once disposed or cancelled, nothing is emitted, not even completion. A null list
            // completes without a value.
            if ((!createEmitter.isDisposed()) && st.cancelled == false) {
                if (orders != null) {
                    createEmitter.c(orders);
                }
                createEmitter.a();
            }
        } catch (Exception e) {
            d.f.a.c_2.b("Fetching in progress orders from the database failed.", e);
            ObservableCreate.CreateEmitter createEmitter = (ObservableCreate.CreateEmitter) emitter;
            // Database failures reach the checker's onError, which clears checkRunning.
            if ((!createEmitter.isDisposed()) && st.cancelled == false) {
                createEmitter.b(e);
            }
        }
    }

    public InProgressOrdersSource(OrderStatusChecker checker) {
        this.checker = checker;
    }
}
