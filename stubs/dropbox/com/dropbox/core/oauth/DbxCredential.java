// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.oauth;

public class DbxCredential {
    private final String accessToken;
    public DbxCredential(String accessToken) { this.accessToken = accessToken; }
    public String getAccessToken() { return accessToken; }
}
