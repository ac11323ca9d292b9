/*
 * Turns push notifications back on when the dialog button is clicked: it stores the setting and
 * re-enables Firebase Messaging auto-init so that a token is generated again.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.google.firebase.messaging.FirebaseMessaging;

import app.account.Settings;

/**
 * <p>
 * Dialog "Push notification" click.
 */
public final class EnablePushDialogListener implements DialogInterface.OnClickListener {

    public static final EnablePushDialogListener instance = new EnablePushDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        Settings.instance.pushNotificationEnabled = true;
        Settings.instance.save();
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

}
