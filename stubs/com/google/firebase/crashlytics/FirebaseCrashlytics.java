// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (not served): plain crash reporting
// that keeps the user id and reports nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId = "";

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void setUserId(String identifier) { userId = identifier == null ? "" : identifier; }
}
