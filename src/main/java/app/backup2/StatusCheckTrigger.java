package app.backup2;

import android.content.Context;

import app.startup.FaxApplication;

import de.pridalin.faxdelib.db.Order;

import java.util.List;

/**
 * With no in-progress orders, cancels the "check-status-service" work; otherwise schedules it. The
 * list passes through unchanged so the next stage still gets it.
 */
public final class StatusCheckTrigger implements f.c.s.e_2<List<Order>, List<Order>> {
    public final OrderStatusChecker checker;

    @Override
    public final List<Order> apply(List<Order> orders) {
        OrderStatusChecker st = this.checker;
        Context context = FaxApplication.instance.getApplicationContext();

        if (orders == null || orders.size() == 0) {
            // Without a context nothing is cancelled; scheduleStatusCheck also returns on null.
            if (context != null) {
                c.h0.v.l_2 workManager = c.h0.v.l_2.b(context);
                c.h0.v.t.c_2 cancelWork = new c.h0.v.t.c_2(workManager, "check-status-service", true);
                ((c.h0.v.t.t.b_2) workManager.g).a.execute(cancelWork);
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
