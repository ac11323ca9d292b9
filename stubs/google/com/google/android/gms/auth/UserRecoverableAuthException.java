// Stand-in for Google Play services auth (com.google.android.gms:play-services-auth, not served): sign-in answers as the stand-in user.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends Exception {
    private final Intent intent;
    public UserRecoverableAuthException(String message, Intent intent) { super(message); this.intent = intent; }
    public Intent getIntent() { return intent == null ? null : new Intent(intent); }
}
