package app.backup2;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;

import app.startup.FaxApplication;

import de.pridalin.faxdelib.worker.OrderSendStatusWorker;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class StatusCheckScheduler implements f.c.s.d_2 {
    public static final StatusCheckScheduler INSTANCE = new StatusCheckScheduler();

    // Enqueues the order status worker, delayed and requiring a network connection.
    @Override
    public final void d(Object obj) {
        // Without an application context nothing is scheduled.
        Context applicationContext = FaxApplication.instance.getApplicationContext();
        if (applicationContext != null) {
            d.k.b.a.e.s.Z("Start checking status worker");
            c.h0.c_2.a constraintsBuilder = new c.h0.c_2.a();
            constraintsBuilder.b = NetworkType.CONNECTED;
            c.h0.c_2 constraints = new c.h0.c_2(constraintsBuilder);
            c.h0.s.a requestBuilder = new c.h0.l_2.a(OrderSendStatusWorker.class);
            TimeUnit timeUnit = TimeUnit.MINUTES;
            requestBuilder.c_4.h = timeUnit.toMillis(2L);
            long maxDelay = Long.MAX_VALUE - System.currentTimeMillis();
            c.h0.v.s.p workSpec = requestBuilder.c_4;
            // The delay in milliseconds is later added to the current time, so it must stay below
            // Long.MAX_VALUE minus now.
            if (maxDelay <= workSpec.h) {
                throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
            }
            workSpec.k = constraints;
            c.h0.l_2 request = (c.h0.l_2) requestBuilder.a();
            c.h0.v.l_2 workManager = c.h0.v.l_2.b(applicationContext);
            ExistingWorkPolicy existingWorkPolicy = ExistingWorkPolicy.KEEP;
            Objects.requireNonNull(workManager);
            List requests = Collections.singletonList(request);
            // The unique name with KEEP means a request already queued or running under
            // "check-status-service" stays, and this one is dropped.
            new c.h0.v.g_2(workManager, "check-status-service", existingWorkPolicy, requests, null).a();
        }
    }
}
