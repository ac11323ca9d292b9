// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.android;

import android.content.Context;
import android.content.Intent;
import com.dropbox.core.oauth.DbxCredential;

public class Auth {
    public static void startOAuth2Authentication(Context context, String appKey) {
        if (appKey == null) throw new IllegalArgumentException("'appKey' can't be null");
        Intent intent = new Intent(context, AuthActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static DbxCredential getDbxCredential() {
        Intent data = AuthActivity.result;
        // Builds a credential with only an access token; no refresh token or expiry.
        return data == null ? null : new DbxCredential(data.getStringExtra("ACCESS_SECRET"));
    }
}
