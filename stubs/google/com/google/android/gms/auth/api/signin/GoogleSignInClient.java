// Stand-in for Google Play services auth (com.google.android.gms:play-services-auth, not served): sign-in answers as the stand-in user.
// The sign-in intent already carries the stand-in hub's answer (the signed-in stand-in account).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashSet;

public class GoogleSignInClient {
    public static final String STANDIN_EMAIL = "standin.user@example.com";
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) { this.context = context; this.options = options; }

    public Intent getSignInIntent() {
        // This stub puts a fixed account into the intent, with the requested scopes and a one-hour
        // expiry. The library's intent instead opens Google's sign-in screen.
        GoogleSignInAccount account = GoogleSignInAccount.zab("1", null, STANDIN_EMAIL, "Stand-in User", "Stand-in", "User", null,
                System.currentTimeMillis() / 1000L + 3600L, "1", new HashSet<>(options.getScopes()));
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName())
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return account != null ? Tasks.forResult(account) : Tasks.forException(new ApiException(new Status(4)));
    }

    public Task<Void> signOut() {
        Storage.getInstance(context).clear();
        return Tasks.forResult(null);
    }
}
