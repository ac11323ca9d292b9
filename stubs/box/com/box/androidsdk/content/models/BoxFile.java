// Stand-in for the Box Android Content SDK (com.box:box-android-sdk, not served): items live in a local folder (see BoxApiFolder).
package com.box.androidsdk.content.models;

import java.util.Date;

public class BoxFile extends BoxItem {
    private final Long size;
    public BoxFile(String id, String name, Date modifiedAt, Long size) { super(id, name, modifiedAt); this.size = size; }
    public Long getSize() { return size; }
}
