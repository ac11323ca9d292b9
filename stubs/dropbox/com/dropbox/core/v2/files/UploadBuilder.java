// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;
import java.io.IOException;
import java.io.InputStream;

public class UploadBuilder {
    private final DbxUserFilesRequests files;
    private final String path;
    UploadBuilder(DbxUserFilesRequests files, String path) { this.files = files; this.path = path; }
    public UploadBuilder withMode(WriteMode mode) { return this; }
    public FileMetadata uploadAndFinish(InputStream in) throws DbxException, IOException { return files.upload(path, in); }
}
