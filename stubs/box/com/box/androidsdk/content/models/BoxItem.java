// Stand-in for the Box Android Content SDK (com.box:box-android-sdk, not served): items live in a local folder (see BoxApiFolder).
package com.box.androidsdk.content.models;

import java.util.Date;

public abstract class BoxItem {
    final String id, name;
    final Date modifiedAt;
    BoxItem(String id, String name, Date modifiedAt) { this.id = id; this.name = name; this.modifiedAt = modifiedAt; }
    public String getId() { return id; }
    public String getName() { return name; }
    public Date getModifiedAt() { return modifiedAt; }
}
