/*
 * Fetches the current Dropbox user's FullAccount through the shared static DropboxStorage.client
 * and emits it. A DbxException is logged and emitted as the error. The task holds no state, so the
 * single INSTANCE can serve every subscription.
 */
package app.cloud.storage;

import io.reactivex.SingleOnSubscribe;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

import io.reactivex.SingleEmitter;

import io.reactivex.internal.operators.single.SingleCreate;

public final class DropboxGetAccountTask implements SingleOnSubscribe {
    public static final DropboxGetAccountTask INSTANCE = new DropboxGetAccountTask();

    @Override
    public final void subscribe(final SingleEmitter emitter) {
        // The static field is read once into a local, so the null check and the call use the same
        // client even if the field is reassigned in between.
        final DbxClientV2 client = DropboxStorage.client;
        // While DropboxStorage.client is null nothing is sent, neither an account nor an error.
        if (client != null) {
            try {
                final FullAccount account = client.users().getCurrentAccount();
                final SingleEmitter createEmitter = emitter;
                if (!createEmitter.isDisposed()) {
                    createEmitter.onSuccess(account);
                }
            } catch (final DbxException e) {
                com.elvishew.xlog.XLog.e("Getting current user Dropbox account failed.", e);
                final SingleEmitter createEmitter = emitter;
                if (!createEmitter.isDisposed()) {
                    createEmitter.onError(e);
                }
            }
        }
    }
}
