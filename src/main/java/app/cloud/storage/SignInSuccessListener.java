package app.cloud.storage;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SignInSuccessListener implements OnSuccessListener {

    public final GoogleDriveService service;

    public SignInSuccessListener(GoogleDriveService service) {
        this.service = service;
    }

    @Override
    public final void d(Object account) {
        // Passes the account already held by the service, not the callback argument.
        service.onSignedIn(service.account);
    }
}
