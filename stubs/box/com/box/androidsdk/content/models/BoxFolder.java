// Stand-in for the Box Android Content SDK (com.box:box-android-sdk, not served): items live in a local folder (see BoxApiFolder).
package com.box.androidsdk.content.models;

import java.util.Date;

public class BoxFolder extends BoxItem {
    public BoxFolder(String id, String name, Date modifiedAt) { super(id, name, modifiedAt); }
}
