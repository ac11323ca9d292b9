package app.send.fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.startup.FaxApplication;

import de.pridalin.freefax.fragment.SettingsFragment;

/**
 * Registers or unregisters the received push token, depending on the switch state captured at
 * creation.
 */
public class PushTokenListener implements OnCompleteListener<String> {

    public final boolean enabled;

    public PushTokenListener(SettingsFragment parent, boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onComplete(final Task<String> task) {
        // If isSuccessful() is false, the method returns before either registration or unregistration.
        if (!task.isSuccessful()) {
            return;
        }

        // Get new Instance ID token
        final String token = task.getResult();

        if (enabled) { // sign up

            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FaxApplication.instance.registerPushUser(token, false);

        } else { // unsubscribe from notifications

            // The token is unregistered before the delete task starts on its own thread.
            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            FaxApplication.instance.unregisterPushUser(token);
            // delete it
            new Thread(new InstanceIdRefreshTask(this)).start();

        }

    }
}
