// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2.users;

public class Account {
    private final Name name;
    public Account(Name name) { this.name = name; }
    public Name getName() { return name; }
}
