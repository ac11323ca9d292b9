// Stand-in for the Google API client for Java (com.google.http-client / google-api-client-android): only what the Drive stand-in needs.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;
import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {
    private final Intent intent;
    public UserRecoverableAuthIOException(String message, Intent intent) { super(message); this.intent = intent; }
    public final Intent getIntent() { return intent; }
}
