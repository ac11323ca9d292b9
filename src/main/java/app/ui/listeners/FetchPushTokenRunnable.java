package app.ui.listeners;

import d.k.d.h_2;

import de.pridalin.freefax.activity.MainActivity;

/**
 * <p>
 * Runs a Firebase task and forwards its result to the main activity.
 */
public final class FetchPushTokenRunnable implements Runnable {

    public final MainActivity activity;

    public FetchPushTokenRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Object initMarker = d.k.d.t.i_2.a;
        // Runs on the thread started by PushNotificationDialogListener. The task's result is
        // handed to FirebaseTaskListener, which holds the main activity.
        d.k.d.t.i_2 installations = d.k.d.t.i_2.f(h_2.b());
        d.k.a.c.a.c0.c.r0.d(installations.j, new d.k.d.t.e_2(installations)).b(new FirebaseTaskListener(activity));
    }

}
