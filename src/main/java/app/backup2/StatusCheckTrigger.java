/*
 * Passes the in-progress order list on unchanged while keeping the background status worker in
 * step with it. A null or empty list cancels the unique check-status-service work. A non-empty
 * list schedules that work through OrderStatusChecker.scheduleStatusCheck.
 */
package app.backup2;

import android.content.Context;

import app.startup.FaxApplication;

import de.pridalin.faxdelib.db.Order;

import java.util.List;

import androidx.work.WorkManager;
import io.reactivex.functions.Function;

public final class StatusCheckTrigger implements Function<List<Order>, List<Order>> {
    public final OrderStatusChecker checker;

    @Override
    public final List<Order> apply(List<Order> orders) {
        OrderStatusChecker st = this.checker;
        Context context = FaxApplication.instance.getApplicationContext();

        if (orders == null || orders.size() == 0) {
            if (context != null) {
                WorkManager.getInstance(context).cancelUniqueWork("check-status-service");
            }
        } else {
            st.scheduleStatusCheck(context);
        }
        return orders;
    }

    public StatusCheckTrigger(OrderStatusChecker checker) {
        super();
        this.checker = checker;
    }
}
