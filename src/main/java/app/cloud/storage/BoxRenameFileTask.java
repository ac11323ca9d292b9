/*
 * Renames one Box item to newName, using the folder API when file.directory is set and the file
 * API otherwise. It then converts the returned BoxItem with service.itemToFile and emits that, so
 * the result reflects what Box returned rather than the input BBFile. A BoxException is logged and
 * emitted as the error.
 */
package app.cloud.storage;

import io.reactivex.SingleOnSubscribe;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.models.BoxItem;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;

import io.reactivex.internal.operators.single.SingleCreate;

public final class BoxRenameFileTask implements SingleOnSubscribe {
    public final BoxService service;
    public final BBFile     file;
    public final String     newName;

    public BoxRenameFileTask(final BoxService service, final BBFile file, final String newName) {
        this.service = service;
        this.file = file;
        this.newName = newName;
    }

    @Override
    public final void subscribe(final SingleEmitter emitter) {
        try {
            // Both rename requests return a subtype of BoxItem, so a single conversion serves
            // folders and files alike.
            BoxItem item;
            if (this.file.directory) {
                item = this.service.folderApi.getRenameRequest(this.file.id, this.newName).send();
            } else {
                item = this.service.fileApi.getRenameRequest(this.file.id, this.newName).send();
            }
            final SingleEmitter createEmitter = emitter;
            if (!createEmitter.isDisposed()) {
                createEmitter.onSuccess(this.service.itemToFile(item));
            }
        } catch (final BoxException e) {
            com.elvishew.xlog.XLog.e("Renaming file in Box failed.", e);
            final SingleEmitter createEmitter = emitter;
            if (!createEmitter.isDisposed()) {
                createEmitter.onError(e);
            }
        }
    }
}
