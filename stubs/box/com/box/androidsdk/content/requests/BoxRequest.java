// Stand-in for the Box Android Content SDK (com.box:box-android-sdk, not served): items live in a local folder (see BoxApiFolder).
package com.box.androidsdk.content.requests;

import com.box.androidsdk.content.BoxException;

public abstract class BoxRequest<T> {
    public abstract T send() throws BoxException;
}
