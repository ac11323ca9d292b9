// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class DbxDownloader<R> {
    private final R result;
    private final File file;
    DbxDownloader(R result, File file) { this.result = result; this.file = file; }
    public R download(OutputStream out) throws DbxException, IOException { Files.copy(file.toPath(), out); return result; }
}
