/*
 * Deletes each given BBFile on Box and emits the list of items that were actually removed.
 * Directories go through the folder API and other files through the file API. A failed delete is
 * logged and the loop moves on to the next file, so a single failure does not stop the rest.
 */
package app.cloud.storage;

import io.reactivex.SingleOnSubscribe;

import com.box.androidsdk.content.BoxException;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.List;

public final class BoxDeleteFilesTask implements SingleOnSubscribe {
    public final BoxService service;
    public final List<BBFile> files;

    public BoxDeleteFilesTask(final BoxService service, final List<BBFile> files) {
        this.service = service;
        this.files = files;
    }

    @Override
    public final void subscribe(final SingleEmitter emitter) {
        final ArrayList<BBFile> deleted = new ArrayList<>();
        BoxException failure = null;
        for (final BBFile file : this.files) {
            try {
                if (file.directory) {
                    this.service.folderApi.getDeleteRequest(file.id).send();
                } else {
                    this.service.fileApi.getDeleteRequest(file.id).send();
                }
                // A file is added only after send() returns without throwing, so the list holds
                // only confirmed deletions.
                deleted.add(file);
            } catch (final BoxException e) {
                com.elvishew.xlog.XLog.e("Deleting files from Box failed.", e);
                // The error is reported only when no file was deleted.
                if (failure == null)
                    failure = e;
            }
        }
        final SingleEmitter createEmitter = emitter;
        if (!createEmitter.isDisposed()) {
            // With three files of which two fail, success carries the one deleted file. If all
            // three fail, the first BoxException caught becomes the error. An empty input list
            // emits an empty success.
            if (failure != null && deleted.isEmpty())
                createEmitter.onError(failure);
            else
                createEmitter.onSuccess(deleted);
        }
    }
}
