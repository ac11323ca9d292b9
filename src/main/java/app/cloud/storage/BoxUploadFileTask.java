package app.cloud.storage;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.requests.BoxRequestsFile$DeleteFile;

import de.pridalin.faxdelib.model.BBFile;

import f.c.o;

import io.reactivex.internal.operators.single.SingleCreate;

/**
 * Uploads file.localFile into parentId on Box and passes the upload on as a BBFile. A BoxException
 * is logged and passed on as the error.
 */
public final class BoxUploadFileTask implements f.c.p {
    public final BoxService service;
    public final String     parentId;
    public final BBFile     file;

    public BoxUploadFileTask(final BoxService service, final String parentId, final BBFile file) {
        this.service = service;
        this.parentId = parentId;
        this.file = file;
    }

    @Override
    public final void a(final o emitter) {
        try {
            // an existing file with the same name is deleted before uploading
            for (final BoxItem item : this.service.folderApi.c(this.parentId).s()) {
                // The match ignores case, and only the first hit is deleted. That delete stays
                // done even if the upload below fails.
                if (item.H().equalsIgnoreCase(this.file.name)) {
                    final d.c.a.a.b_2 fileApi = this.service.fileApi;
                    final String id = item.G();
                    new BoxRequestsFile$DeleteFile(id, fileApi.c(id), fileApi.a).s();
                    break;
                }
            }
            final BoxFile uploaded = this.service.fileApi.d(this.file.localFile, this.parentId).s();
            // A null upload result sends nothing to the subscriber.
            if (uploaded != null) {
                final BBFile result = this.service.itemToFile(uploaded);
                final SingleCreate.Emitter createEmitter = (SingleCreate.Emitter) emitter;
                if (!createEmitter.isDisposed()) {
                    createEmitter.b(result);
                }
            }
        } catch (final BoxException e) {
            d.f.a.c_2.b("Uploading file to Box failed.", e);
            final SingleCreate.Emitter createEmitter = (SingleCreate.Emitter) emitter;
            if (!createEmitter.isDisposed()) {
                createEmitter.a(e);
            }
        }
    }
}
