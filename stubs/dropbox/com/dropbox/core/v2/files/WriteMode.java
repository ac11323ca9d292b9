// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2.files;

public final class WriteMode {
    public static final WriteMode OVERWRITE = new WriteMode();
}
