package app.ui.listeners;

import com.google.firebase.installations.FirebaseInstallations;

import de.pridalin.freefax.activity.MainActivity;

/**
 * <p>
 * Deletes the Firebase installation, so no more pushes reach this device.
 */
public final class FetchPushTokenRunnable implements Runnable {

    public final MainActivity activity;

    public FetchPushTokenRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        // Runs on the thread started by PushNotificationDialogListener. Deletes the Firebase
        // installation; a failure is logged by PushTokenDeleteListener.
        FirebaseInstallations.getInstance().delete().addOnCompleteListener(new PushTokenDeleteListener(activity));
    }

}
