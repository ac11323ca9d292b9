package app.backup2;

import common.util.CommonUtils;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import io.reactivex.functions.Consumer;

import app.startup.FaxApplication;

import de.pridalin.faxdelib.worker.OrderSendStatusWorker;

import java.util.concurrent.TimeUnit;

public final class StatusCheckScheduler implements Consumer<Object> {
    public static final StatusCheckScheduler INSTANCE = new StatusCheckScheduler();

    // Enqueues the order status worker, delayed and requiring a network connection.
    @Override
    public final void accept(Object obj) {
        // Without an application context nothing is scheduled.
        Context applicationContext = FaxApplication.instance.getApplicationContext();
        if (applicationContext != null) {
            CommonUtils.logInfo("Start checking status worker");
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(OrderSendStatusWorker.class)
                    .setInitialDelay(2L, TimeUnit.MINUTES).setConstraints(constraints).build();
            // The unique name with KEEP means a request already queued or running under
            // "check-status-service" stays, and this one is dropped.
            WorkManager.getInstance(applicationContext).enqueueUniqueWork("check-status-service", ExistingWorkPolicy.KEEP, request);
        }
    }
}
