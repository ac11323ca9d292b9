/*
 * Passes a Google sign-in task's success result to GoogleDriveService.onSignedIn, casting the
 * untyped result to a GoogleSignInAccount.
 */
package app.cloud.storage;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SignInSuccessListener implements OnSuccessListener {

    public final GoogleDriveService service;

    public SignInSuccessListener(GoogleDriveService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(Object account) {
        service.onSignedIn((com.google.android.gms.auth.api.signin.GoogleSignInAccount) account);
    }
}
