// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.android;

import android.content.Context;
import android.content.Intent;
import com.dropbox.core.oauth.DbxCredential;

public class Auth {
    public static void startOAuth2Authentication(Context context, String appKey) {
        if (appKey == null) throw new IllegalArgumentException("'appKey' can't be null");
        AuthActivity.appKey = appKey;
        Intent intent = new Intent(context, AuthActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static DbxCredential getDbxCredential() {
        Intent data = AuthActivity.result;
        if (data == null) return null;
        String token = data.getStringExtra("ACCESS_TOKEN"), secret = data.getStringExtra("ACCESS_SECRET"), uid = data.getStringExtra("UID");
        if (token == null || token.isEmpty() || secret == null || secret.isEmpty() || uid == null || uid.isEmpty()) return null;
        long expiresAt = data.getLongExtra("EXPIRES_AT", -1L);
        return new DbxCredential(secret, expiresAt >= 0L ? expiresAt : null, data.getStringExtra("REFRESH_TOKEN"), data.getStringExtra("CONSUMER_KEY"), null);
    }
}
