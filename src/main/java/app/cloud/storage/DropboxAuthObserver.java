/*
 * Receives the account fetched after Dropbox sign-in and records its display name on the shared
 * DropboxStorage and in the preferences it was given.
 */
package app.cloud.storage;

import android.content.SharedPreferences;
import com.dropbox.core.v2.users.FullAccount;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class DropboxAuthObserver implements SingleObserver<FullAccount> {

    public final DropboxStorage storage;
    public final SharedPreferences preferences;

    public DropboxAuthObserver(DropboxStorage storage, SharedPreferences preferences) {
        this.storage = storage;
        this.preferences = preferences;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onSuccess(FullAccount account) {
        storage.username = account.getName().getDisplayName();
        // Storing the name under KEY_USERNAME lets later authenticate() calls read it and skip the
        // account request.
        preferences.edit().putString(DropboxStorage.KEY_USERNAME, storage.username).apply();
    }
}
