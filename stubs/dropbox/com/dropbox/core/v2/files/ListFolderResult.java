// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2.files;

import java.util.List;

public class ListFolderResult {
    private final List<Metadata> entries;
    ListFolderResult(List<Metadata> entries) { this.entries = entries; }
    public List<Metadata> getEntries() { return entries; }
    public String getCursor() { return ""; }
    public boolean getHasMore() { return false; }
}
