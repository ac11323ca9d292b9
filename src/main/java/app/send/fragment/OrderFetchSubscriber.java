/*
 * Loads the fax orders for the fragment's current box from the database inside an RxJava Single. A
 * non-null list is emitted as the result; a failure is logged and emitted as an error.
 */
package app.send.fragment;

import com.elvishew.xlog.XLog;
import app.backup.OrderDao;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.OrderType;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;
import java.util.Objects;

public final class OrderFetchSubscriber implements SingleOnSubscribe {

    public final ActivityBoxFragment fragment;

    public final OrderDao orderDao;

    public OrderFetchSubscriber(ActivityBoxFragment fragment, OrderDao orderDao) {
        this.fragment = fragment;
        this.orderDao = orderDao;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        ActivityBoxFragment fragment = this.fragment;
        OrderDao orderDao = this.orderDao;
        // Checked before the try block, so a null fragment is not logged here.
        Objects.requireNonNull(fragment);

        try {
            List<Order> orders = orderDao.listByBoxAndType(OrderType.FAX, fragment.boxType, "");
            // Nothing is emitted to a disposed emitter, and a null list emits nothing at all.
            if (!emitter.isDisposed() && orders != null) {
                emitter.onSuccess(orders);
            }
        } catch (Exception e) {
            XLog.e("Fetching orders from database failed.", e);
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
    }
}
