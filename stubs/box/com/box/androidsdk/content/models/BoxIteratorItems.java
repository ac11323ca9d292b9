// Stand-in for the Box Android Content SDK (com.box:box-android-sdk, not served): items live in a local folder (see BoxApiFolder).
package com.box.androidsdk.content.models;

import java.util.Iterator;
import java.util.List;

public class BoxIteratorItems implements Iterable<BoxItem> {
    private final List<BoxItem> entries;
    public BoxIteratorItems(List<BoxItem> entries) { this.entries = entries; }
    @Override public Iterator<BoxItem> iterator() { return entries.iterator(); }
}
