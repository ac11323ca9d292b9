// Stand-in for com.google.firebase.installations.FirebaseInstallations (Firebase, not reachable
// here): deleting the installation drops the push token made by FirebaseMessaging.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstallations {
    private static final FirebaseInstallations instance = new FirebaseInstallations();

    public static FirebaseInstallations getInstance() {
        return instance;
    }

    public Task<Void> delete() {
        return FirebaseMessaging.getInstance().deleteToken();
    }
}
