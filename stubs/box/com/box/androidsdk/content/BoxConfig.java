// Stand-in for the Box Android Content SDK (com.box:box-android-sdk, not served): items live in a local folder (see BoxApiFolder).
package com.box.androidsdk.content;

public class BoxConfig {
    public static String CLIENT_ID, CLIENT_SECRET, REDIRECT_URL;
}
