package de.pridalin.faxdelib.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.backup2.OrderStatusChecker;

/**
 * Work queued under "check-status-service": checks the in-progress orders against the service.
 */
public class OrderSendStatusWorker extends Worker {
    public OrderSendStatusWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        OrderStatusChecker.instance.checkInProgressOrders();
        return Result.success();
    }
}
