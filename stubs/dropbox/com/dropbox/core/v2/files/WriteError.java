// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2.files;

public final class WriteError {
    public enum Tag { CONFLICT, NO_WRITE_PERMISSION }
    private final Tag tag;
    WriteError(Tag tag) { this.tag = tag; }
    public Tag tag() { return tag; }
}
