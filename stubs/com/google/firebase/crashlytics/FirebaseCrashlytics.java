// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (not served): plain crash reporting
// that reports nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void setUserId(String identifier) {}
}
