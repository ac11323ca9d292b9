package app.cloud.storage;

import io.reactivex.SingleOnSubscribe;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxItem;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;

import io.reactivex.internal.operators.single.SingleCreate;

/**
 * Uploads file.file into parentId on Box and passes the upload on as a BBFile. A BoxException
 * is logged and passed on as the error.
 */
public final class BoxUploadFileTask implements SingleOnSubscribe {
    public final BoxService service;
    public final String     parentId;
    public final BBFile     file;

    public BoxUploadFileTask(final BoxService service, final String parentId, final BBFile file) {
        this.service = service;
        this.parentId = parentId;
        this.file = file;
    }

    @Override
    public final void subscribe(final SingleEmitter emitter) {
        try {
            // an existing file with the same name receives the upload as a new version
            String existingId = null;
            for (final BoxItem item : this.service.folderApi.getItemsRequest(this.parentId).send()) {
                // The match ignores case, and only the first hit is used.
                if (item.getName().equalsIgnoreCase(this.file.name)) {
                    existingId = item.getId();
                    break;
                }
            }
            final BoxFile uploaded = existingId == null
                    ? this.service.fileApi.getUploadRequest(this.file.file, this.parentId).send()
                    : this.service.fileApi.getUploadNewVersionRequest(this.file.file, existingId).send();
            // A null upload result sends nothing to the subscriber.
            if (uploaded != null) {
                final BBFile result = this.service.itemToFile(uploaded);
                final SingleEmitter createEmitter = emitter;
                if (!createEmitter.isDisposed()) {
                    createEmitter.onSuccess(result);
                }
            }
        } catch (final BoxException e) {
            com.elvishew.xlog.XLog.e("Uploading file to Box failed.", e);
            final SingleEmitter createEmitter = emitter;
            if (!createEmitter.isDisposed()) {
                createEmitter.onError(e);
            }
        }
    }
}
