/*
 * Creates a folder called name under parentId on Box and emits it as a BBFile converted by
 * service.itemToFile. A BoxException from the request is logged and emitted as the error.
 */
package app.cloud.storage;

import io.reactivex.SingleOnSubscribe;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.models.BoxFolder;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;

import io.reactivex.internal.operators.single.SingleCreate;

public final class CreateBoxFolderTask implements SingleOnSubscribe {
    public final BoxService service;
    public final String     parentId;
    public final String     name;

    public CreateBoxFolderTask(final BoxService service, final String parentId, final String name) {
        this.service = service;
        this.parentId = parentId;
        this.name = name;
    }

    @Override
    public final void subscribe(final SingleEmitter emitter) {
        try {
            final BoxFolder folder = this.service.folderApi.getCreateRequest(this.parentId, this.name).send();
            // If send() returns null, neither success nor error is emitted, so subscribers keep
            // waiting.
            if (folder != null) {
                final BBFile file = this.service.itemToFile(folder);
                final SingleEmitter createEmitter = emitter;
                if (!createEmitter.isDisposed()) {
                    createEmitter.onSuccess(file);
                }
            }
        } catch (final BoxException e) {
            // Only BoxException is caught here. Any other exception leaves the try block unhandled
            // by this method.
            com.elvishew.xlog.XLog.e("Creating folder in Box failed.", e);
            final SingleEmitter createEmitter = emitter;
            if (!createEmitter.isDisposed()) {
                createEmitter.onError(e);
            }
        }
    }
}
