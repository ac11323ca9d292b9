package app.cloud.storage;

import io.reactivex.SingleOnSubscribe;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes each file's OneDrive item, addressed by id. The list holds only files whose
 * delete call returned without an exception.
 */
public final class DeleteFilesOnSubscribe implements SingleOnSubscribe<List<BBFile>> {

    public final OneDriveHelper provider;
    public final List<BBFile> files;

    public DeleteFilesOnSubscribe(OneDriveHelper provider, List<BBFile> files) {
        this.provider = provider;
        this.files = files;
    }

    @Override
    public void subscribe(SingleEmitter<List<BBFile>> emitter) {

        final List<BBFile> results = new ArrayList<>();
        Exception failure = null;

        for (BBFile file : files) {

            // One failed delete does not stop the others. Its exception goes to the emitter only
            // when no file was deleted.
            try {
                provider.client.getDrive().getItems(file.id).buildRequest().delete();
                results.add(file);

            } catch (Exception e) {

                com.elvishew.xlog.XLog.e("Deleting files from OneDrive failed.", e);

                if (failure == null)
                    failure = e;
            }
        }

        SingleEmitter singleEmitter = emitter;
        if (!singleEmitter.isDisposed()) {
            if (failure != null && results.isEmpty())
                singleEmitter.onError(failure);
            else
                singleEmitter.onSuccess(results);
        }
    }
}
