// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2.users;

public class Name {
    private final String displayName;
    public Name(String displayName) { this.displayName = displayName; }
    public String getDisplayName() { return displayName; }
}
