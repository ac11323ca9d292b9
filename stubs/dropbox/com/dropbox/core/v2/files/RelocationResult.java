// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2.files;

public class RelocationResult {
    private final Metadata metadata;
    RelocationResult(Metadata metadata) { this.metadata = metadata; }
    public Metadata getMetadata() { return metadata; }
}
