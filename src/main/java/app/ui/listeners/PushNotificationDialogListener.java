/*
 * On the dialog button, turns push notifications off. It stores the setting, deletes the Firebase
 * installation on a new thread through FetchPushTokenRunnable, requests the messaging token with
 * TokenCompleteListener and cancels the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.google.firebase.messaging.FirebaseMessaging;

import de.pridalin.freefax.activity.MainActivity;

import app.account.Settings;

/**
 * <p>
 * Dialog "Push notification" click.
 */
public final class PushNotificationDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public PushNotificationDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        Settings settings = Settings.instance;
        settings.pushNotificationEnabled = false;
        settings.save();

        // Neither step waits for the other, so the installation delete and the token request run
        // in no set order.
        new Thread(new FetchPushTokenRunnable(activity)).start();

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener(activity));
        dialog.cancel();
    }

}
