package app.send.fragment;

import d.k.a.c.a.c0.c.r0;

/**
 * Runs on the thread started by PushTokenListener. The delete outcome goes to
 * InstanceIdDeleteListener.
 */
public final class InstanceIdRefreshTask implements Runnable {

    public final PushTokenListener listener;

    public InstanceIdRefreshTask(PushTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        d.k.d.t.i_2 instanceId = d.k.d.t.i_2.f(d.k.d.h_2.b());
        r0.d(instanceId.j, new d.k.d.t.e_2(instanceId))
                .b(new InstanceIdDeleteListener(this.listener));
    }

}
