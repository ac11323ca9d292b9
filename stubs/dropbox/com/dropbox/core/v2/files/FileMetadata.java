// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2.files;

import java.util.Date;

public class FileMetadata extends Metadata {
    private final long size;
    private final Date modified;
    FileMetadata(String name, String pathDisplay, long size, Date modified) { super(name, pathDisplay); this.size = size; this.modified = modified; }
    public long getSize() { return size; }
    public Date getClientModified() { return modified; }
}
