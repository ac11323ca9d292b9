/*
 * Runnable that starts deletion of the app's Firebase installation and hands the asynchronous
 * result to InstanceIdDeleteListener. PushTokenListener runs it on a new thread.
 */
package app.send.fragment;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstanceIdRefreshTask implements Runnable {

    public final PushTokenListener listener;

    public InstanceIdRefreshTask(PushTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        FirebaseInstallations.getInstance().delete()
                .addOnCompleteListener(new InstanceIdDeleteListener(this.listener));
    }

}
