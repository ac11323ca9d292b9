// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2.files;

public final class CreateFolderError {
    public enum Tag { PATH }
    private final WriteError pathValue;
    CreateFolderError(WriteError pathValue) { this.pathValue = pathValue; }
    public Tag tag() { return Tag.PATH; }
    public WriteError getPathValue() { return pathValue; }
}
