package app.backup2;

import android.content.Context;

import io.reactivex.functions.Consumer;

import app.startup.FaxApplication;

public final class StatusCheckScheduler implements Consumer<Object> {
    public static final StatusCheckScheduler INSTANCE = new StatusCheckScheduler();

    // Enqueues the order status worker, delayed and requiring a network connection.
    @Override
    public final void accept(Object obj) {
        // Without an application context nothing is scheduled.
        Context applicationContext = FaxApplication.instance.getApplicationContext();
        OrderStatusChecker.instance.scheduleStatusCheck(applicationContext);
    }
}
