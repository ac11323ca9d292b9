// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2.files;

public class Metadata {
    protected final String name, pathDisplay;
    Metadata(String name, String pathDisplay) { this.name = name; this.pathDisplay = pathDisplay; }
    public String getName() { return name; }
    public String getPathDisplay() { return pathDisplay; }
}
