// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.users.DbxUserUsersRequests;

public class DbxClientV2 {
    private final DbxUserFilesRequests files = new DbxUserFilesRequests();
    private final DbxUserUsersRequests users = new DbxUserUsersRequests();
    public DbxClientV2(DbxRequestConfig config, String accessToken) { }
    public DbxUserFilesRequests files() { return files; }
    public DbxUserUsersRequests users() { return users; }
}
