// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
// Sign-in answers at once as the stand-in's signed-in user: the result intent carries a token.
package com.dropbox.core.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AuthActivity extends Activity {
    public static Intent result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = new Intent().putExtra("ACCESS_SECRET", "standin-token");
        finish();
    }
}
