// Stand-in for the Box Android Content SDK (com.box:box-android-sdk, not served): items live in a local folder (see BoxApiFolder).
package com.box.androidsdk.content;

public class BoxException extends Exception {
    public BoxException(String message) { super(message); }
}
