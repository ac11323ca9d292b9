package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;

import f.c.o;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes each file's OneDrive item, addressed by previewPath. The list holds only files whose
 * delete call returned without an exception.
 */
public final class DeleteFilesOnSubscribe implements f.c.p<List<BBFile>> {

    public final OneDriveHelper provider;
    public final List<BBFile> files;

    public DeleteFilesOnSubscribe(OneDriveHelper provider, List<BBFile> files) {
        this.provider = provider;
        this.files = files;
    }

    @Override
    public void a(o<List<BBFile>> emitter) {

        final List<BBFile> results = new ArrayList<>();

        for (BBFile file : files) {

            // One failed delete does not stop the others. Its exception goes to the emitter and
            // the loop continues.
            try {
                provider.client.getDrive().getItems(file.previewPath).buildRequest().delete();
                results.add(file);

            } catch (Exception e) {

                d.f.a.c_2.b("Deleting files from OneDrive failed.", e);

                SingleCreate.Emitter singleEmitter = (SingleCreate.Emitter) emitter;
                if (!singleEmitter.isDisposed()) {
                    singleEmitter.a(e);
                }
            }
        }

        // Runs even after an error was passed on, guarded only by isDisposed.
        SingleCreate.Emitter singleEmitter = (SingleCreate.Emitter) emitter;
        if (!singleEmitter.isDisposed()) {
            singleEmitter.b(results);
        }
    }
}
