// Stand-in for the Box Android Content SDK (com.box:box-android-sdk, not served): items live in a local folder (see BoxApiFolder).
package com.box.androidsdk.content.auth;

public class BoxAuthentication {
    public interface AuthListener {
        void onAuthCreated(BoxAuthenticationInfo info);
        void onLoggedOut(BoxAuthenticationInfo info, Exception ex);
    }

    public static class BoxAuthenticationInfo {
        private String accessToken;
        public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
        public String accessToken() { return accessToken; }
    }
}
