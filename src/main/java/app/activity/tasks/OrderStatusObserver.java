/*
 * Receives the result of an order status query for OrderPreviewActivity. onNext and onError each
 * first dismiss the activity's progress display. onNext then shows the status in a message dialog,
 * and onError shows an error snackbar for a ServiceException.
 */
package app.activity.tasks;

import de.pridalin.freefax.activity.OrderPreviewActivity;
import common.util.CommonUtils;

import io.reactivex.observers.DisposableObserver;
import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.service.ServiceException;

import java.util.Date;
import java.util.Map;

import app.backup2.OrderStatusChecker;

public class OrderStatusObserver extends DisposableObserver<Object> {
    public final OrderPreviewActivity activity;

    public OrderStatusObserver(OrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onError(Throwable e) {
        OrderPreviewActivity.dismissProgress(activity);
        // Other errors only close the progress display, and subCode is used as a string resource
        // id for the message.
        if (e instanceof ServiceException) {
            ServiceException serviceException = (ServiceException)e;
            BBSnackbar.showSnackbar(activity.getString(serviceException.subCode), BBSnackbar.TYPE.ERROR, activity, null);
        }
    }

    @Override public void onNext(Object t) {
        // The emitted value is expected to be a map, and without a "status" key nothing is shown.
        Map<String, Object> resultMap = (Map<String, Object>)t;
        OrderPreviewActivity.dismissProgress(activity);
        if (resultMap.containsKey("status")) {
            OrderStatus orderStatus = (OrderStatus) resultMap.get("status");
            if (orderStatus == OrderStatus.IN_PROGRESS) {
                // Orders still in progress after three days are shown as queued
                Order order = activity.order;
                Date threeDaysAgo = CommonUtils.addDays(new Date(), -3);
                // Only the displayed status changes here: activity.order keeps its stored status
                // and the checker is not called. For an order created four days ago, IN_PROGRESS
                // is shown as IN_QUEUE.
                if (order.createdDate.getTime() < threeDaysAgo.getTime()) {
                    orderStatus = OrderStatus.IN_QUEUE;
                }
            } else {
                activity.order.status = orderStatus;
                OrderStatusChecker.instance.processOrderStatus(activity.order);
            }
            CommonUtils.showMessage(activity, "Status", OrderStatus.getStatusInfoText(activity, orderStatus));
        }
    }

    @Override public void onComplete() {
    }
}
