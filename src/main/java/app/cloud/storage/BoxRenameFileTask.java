package app.cloud.storage;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.requests.BoxRequest;
import com.box.androidsdk.content.requests.BoxRequestsFile$UpdateFile;
import com.box.androidsdk.content.requests.BoxRequestsFolder$UpdateFolder;

import de.pridalin.faxdelib.model.BBFile;

import f.c.o;

import io.reactivex.internal.operators.single.SingleCreate;

/**
 * Renames a Box file or folder to newName. It passes on the item Box returns, converted to a
 * BBFile, so the caller gets the updated entry rather than the old one.
 */
public final class BoxRenameFileTask implements f.c.p {
    public final BoxService service;
    public final BBFile     file;
    public final String     newName;

    public BoxRenameFileTask(final BoxService service, final BBFile file, final String newName) {
        this.service = service;
        this.file = file;
        this.newName = newName;
    }

    @Override
    public final void a(final o emitter) {
        try {
            BoxItem item;
            // The directory flag picks the folder or file update request. Both are built from the
            // id and given only the "name" entry.
            if (this.file.directory) {
                final d.c.a.a.c_2 folderApi = this.service.folderApi;
                final String id = this.file.id;
                final BoxRequest request = new BoxRequestsFolder$UpdateFolder(id, folderApi.b(id), folderApi.a);
                // The name has to be put before s() is called on this same request.
                request.k.put("name", this.newName);
                item = (BoxItem) request.s();
            } else {
                final d.c.a.a.b_2 fileApi = this.service.fileApi;
                final String id = this.file.id;
                final BoxRequest request = new BoxRequestsFile$UpdateFile(id, fileApi.c(id), fileApi.a);
                request.k.put("name", this.newName);
                item = (BoxItem) request.s();
            }
            final SingleCreate.Emitter createEmitter = (SingleCreate.Emitter) emitter;
            if (!createEmitter.isDisposed()) {
                createEmitter.b(this.service.itemToFile(item));
            }
        } catch (final BoxException e) {
            // The failure is logged, then passed on as the error.
            d.f.a.c_2.b("Renaming file in Box failed.", e);
            final SingleCreate.Emitter createEmitter = (SingleCreate.Emitter) emitter;
            if (!createEmitter.isDisposed()) {
                createEmitter.a(e);
            }
        }
    }
}
