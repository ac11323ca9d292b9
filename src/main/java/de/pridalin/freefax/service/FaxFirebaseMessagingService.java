/*
 * Forwards Firebase Cloud Messaging data payloads to the application, copying each key and value
 * into a Bundle of strings for handlePushMessage with the flag true. A refreshed token is
 * registered only when push notifications are enabled.
 */
package de.pridalin.freefax.service;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import lib.prefs.Prefs;

import app.account.Settings;
import app.startup.FaxApplication;

import java.util.Map;
import java.util.Set;

public class FaxFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> d = remoteMessage.getData();
        Bundle b = new Bundle();
        Set<Map.Entry<String, String>> entries = remoteMessage.getData().entrySet();

        for(Map.Entry<String, String> e : entries) {
            b.putString(e.getKey(), e.getValue());
        }
        FaxApplication.instance.handlePushMessage(b, true);
    }

    @Override
    public void onNewToken(String token) {
        String notificationToken = Prefs.getString("notificationToken", null);

        // Registration is skipped when the token matches the stored notificationToken ignoring
        // case; a missing stored token always leads to registration.
        if (Settings.instance.pushNotificationEnabled && (notificationToken == null || !notificationToken.equalsIgnoreCase(token))) {
            FaxApplication.instance.registerPushUser(token, false);
        }
    }
}
