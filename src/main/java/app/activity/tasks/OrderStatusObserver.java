package app.activity.tasks;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.service.ServiceException;

import java.util.Date;
import java.util.Map;

import app.backup2.OrderStatusChecker;

public class OrderStatusObserver extends f.c.u.a {
    public final FaxStatusActivity activity;

    public OrderStatusObserver(FaxStatusActivity activity) {
        this.activity = activity;
    }

    /**
     * Only a ServiceException shows a message, with subCode used as a string resource id. Other
     * errors just hide the progress.
     */
    @Override public void a(Throwable e) {
        FaxStatusActivity.hideProgress(activity);
        if (e instanceof ServiceException) {
            ServiceException serviceException = (ServiceException)e;
            BBSnackbar.showSnackbar(activity.getString(serviceException.subCode), BBSnackbar.TYPE.ERROR, activity, null);
        }
    }

    @Override public void e(Object t) {
        // A result without a "status" key only hides the progress.
        Map<String, Object> resultMap = (Map<String, Object>)t;
        FaxStatusActivity.hideProgress(activity);
        if (resultMap.containsKey("status")) {
            OrderStatus orderStatus = (OrderStatus) resultMap.get("status");
            if (orderStatus == OrderStatus.IN_PROGRESS) {
                // Orders still in progress after three days are shown as queued
                Order order = activity.order;
                // Example: an order created four days ago counts as queued, while one created two
                // days ago stays in progress.
                Date threeDaysAgo = d.k.b.a.e.s.m0(new Date(), -3);
                if (order.createdDate.getTime() < threeDaysAgo.getTime()) {
                    // Only the displayed status changes here. The order's stored status and the
                    // checker are left alone.
                    orderStatus = OrderStatus.IN_QUEUE;
                }
            } else {
                // Every status other than IN_PROGRESS is written to the order before the checker
                // processes it.
                activity.order.status = orderStatus;
                OrderStatusChecker.instance.processOrderStatus(activity.order);
            }
            d.k.b.a.e.s.i1(activity, "Status", OrderStatus.getStatusInfoText(activity, orderStatus));
        }
    }

    @Override public void b() {
    }
}
