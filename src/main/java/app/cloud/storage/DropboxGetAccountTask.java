package app.cloud.storage;

import com.dropbox.core.DbxException;

import f.c.o;

import io.reactivex.internal.operators.single.SingleCreate;

/**
 * Holds no state, so the one shared INSTANCE serves every subscription.
 */
public final class DropboxGetAccountTask implements f.c.p {
    public static final DropboxGetAccountTask INSTANCE = new DropboxGetAccountTask();

    @Override
    public final void a(final o emitter) {
        final d.d.a.q.b_2 client = DropboxService.client;
        // While DropboxService.client is null nothing is sent, neither an account nor an error.
        if (client != null) {
            try {
                final d.d.a.q.j.c_2 account = client.b.a();
                final SingleCreate.Emitter createEmitter = (SingleCreate.Emitter) emitter;
                if (!createEmitter.isDisposed()) {
                    createEmitter.b(account);
                }
            } catch (final DbxException e) {
                d.f.a.c_2.b("Getting current user Dropbox account failed.", e);
                final SingleCreate.Emitter createEmitter = (SingleCreate.Emitter) emitter;
                if (!createEmitter.isDisposed()) {
                    createEmitter.a(e);
                }
            }
        }
    }
}
