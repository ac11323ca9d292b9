package app.cloud.storage;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.requests.BoxRequestsFolder$CreateFolder;

import de.pridalin.faxdelib.model.BBFile;

import f.c.o;

import io.reactivex.internal.operators.single.SingleCreate;

/**
 * Creates a folder called name under parentId in Box and passes it on as a BBFile. A BoxException
 * is logged and passed on as the error instead.
 */
public final class CreateBoxFolderTask implements f.c.p {
    public final BoxService service;
    public final String     parentId;
    public final String     name;

    public CreateBoxFolderTask(final BoxService service, final String parentId, final String name) {
        this.service = service;
        this.parentId = parentId;
        this.name = name;
    }

    @Override
    public final void a(final o emitter) {
        try {
            final d.c.a.a.a api = this.service.folderApi;
            final BoxFolder folder = new BoxRequestsFolder$CreateFolder(this.parentId, this.name, String.format("%s/folders", api.a()), api.a).s();
            // A null folder sends nothing at all, neither a value nor an error.
            if (folder != null) {
                final BBFile file = this.service.itemToFile(folder);
                final SingleCreate.Emitter createEmitter = (SingleCreate.Emitter) emitter;
                // Nothing is passed on after the subscriber has disposed.
                if (!createEmitter.isDisposed()) {
                    createEmitter.b(file);
                }
            }
        } catch (final BoxException e) {
            d.f.a.c_2.b("Creating folder in Box failed.", e);
            final SingleCreate.Emitter createEmitter = (SingleCreate.Emitter) emitter;
            if (!createEmitter.isDisposed()) {
                createEmitter.a(e);
            }
        }
    }
}
