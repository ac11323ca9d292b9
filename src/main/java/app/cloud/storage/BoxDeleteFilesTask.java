package app.cloud.storage;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.requests.BoxRequestsFile$DeleteFile;
import com.box.androidsdk.content.requests.BoxRequestsFolder$DeleteFolder;

import de.pridalin.faxdelib.model.BBFile;

import f.c.o;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes each BBFile from Box and collects those whose delete request returned without a
 * BoxException.
 */
public final class BoxDeleteFilesTask implements f.c.p {
    public final BoxService service;
    public final List<BBFile> files;

    public BoxDeleteFilesTask(final BoxService service, final List<BBFile> files) {
        this.service = service;
        this.files = files;
    }

    @Override
    public final void a(final o emitter) {
        final ArrayList<BBFile> deleted = new ArrayList<>();
        // An empty files list gives an empty result.
        for (final BBFile file : this.files) {
            try {
                // The directory flag picks the folder delete request; everything else goes through
                // the file request.
                if (file.directory) {
                    final d.c.a.a.c_2 folderApi = this.service.folderApi;
                    final String id = file.id;
                    new BoxRequestsFolder$DeleteFolder(id, folderApi.b(id), folderApi.a).s();
                } else {
                    final d.c.a.a.b_2 fileApi = this.service.fileApi;
                    final String id = file.id;
                    new BoxRequestsFile$DeleteFile(id, fileApi.c(id), fileApi.a).s();
                }
                // Only reached when the request did not throw, so deleted holds only the entries
                // Box accepted.
                deleted.add(file);
            } catch (final BoxException e) {
                d.f.a.c_2.b("Deleting files from Box failed.", e);
                final SingleCreate.Emitter createEmitter = (SingleCreate.Emitter) emitter;
                if (!createEmitter.isDisposed()) {
                    createEmitter.a(e);
                }
            }
        }
        final SingleCreate.Emitter createEmitter = (SingleCreate.Emitter) emitter;
        if (!createEmitter.isDisposed()) {
            createEmitter.b(deleted);
        }
    }
}
