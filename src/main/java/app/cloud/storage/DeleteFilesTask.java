package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;

import app.client.core.R;

import f.c.o;
import f.c.p;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes each file by the Drive id kept in previewPath and collects the ones that succeeded.
 */
public final class DeleteFilesTask implements p {

    public final GoogleDriveService service;
    public final List<BBFile> files;

    public DeleteFilesTask(GoogleDriveService service, List<BBFile> files) {
        this.service = service;
        this.files = files;
    }

    @Override
    public final void a(o emitter) {
        // Only files whose delete call returned without throwing are added here.
        List<BBFile> deletedFiles = new ArrayList<>();
        for (BBFile file : files) {
            try {
                service.driveService.files().delete(file.previewPath).execute();
                deletedFiles.add(file);
            } catch (Exception e) {
                // The failure is logged and reported, but the loop carries on with the remaining
                // files.
                d.f.a.c_2.b("Deleting files from Google Drive failed.", e);
                SingleCreate.Emitter singleEmitter = (SingleCreate.Emitter) emitter;
                // Nothing is pushed to the emitter once its subscriber has been disposed.
                if (!singleEmitter.isDisposed()) {
                    singleEmitter.a(new Throwable(service.context.getString(R.string.error_delete_files)));
                }
            }
        }
        SingleCreate.Emitter singleEmitter = (SingleCreate.Emitter) emitter;
        if (!singleEmitter.isDisposed()) {
            singleEmitter.b(deletedFiles);
        }

    }
}
