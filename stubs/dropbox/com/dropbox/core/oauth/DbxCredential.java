// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.oauth;

public class DbxCredential {
    private final String accessToken;
    private final Long expiresAt;
    private final String refreshToken;
    public DbxCredential(String accessToken, Long expiresAt, String refreshToken, String appKey, String appSecret) {
        this.accessToken = accessToken; this.expiresAt = expiresAt; this.refreshToken = refreshToken;
    }
    public String getAccessToken() { return accessToken; }
    public Long getExpiresAt() { return expiresAt; }
    public String getRefreshToken() { return refreshToken; }
}
