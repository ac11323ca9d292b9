// Stand-in for the Box Android Content SDK (com.box:box-android-sdk, not served): items live in a local folder (see BoxApiFolder).
// Sign-in answers at once as the stand-in's signed-in user (the auth listener hears onAuthCreated).
package com.box.androidsdk.content.models;

import android.content.Context;
import com.box.androidsdk.content.auth.BoxAuthentication;

public class BoxSession {
    private final BoxAuthentication.BoxAuthenticationInfo authInfo = new BoxAuthentication.BoxAuthenticationInfo();
    private BoxAuthentication.AuthListener listener;

    public BoxSession(Context context) { }

    public BoxAuthentication.BoxAuthenticationInfo getAuthInfo() { return authInfo; }
    public void setSessionAuthListener(BoxAuthentication.AuthListener listener) { this.listener = listener; }

    public void authenticate(Context context) {
        authInfo.setAccessToken("standin-token");
        if (listener != null) listener.onAuthCreated(authInfo);
    }

    public void logout() {
        authInfo.setAccessToken(null);
        if (listener != null) listener.onLoggedOut(authInfo, null);
    }
}
