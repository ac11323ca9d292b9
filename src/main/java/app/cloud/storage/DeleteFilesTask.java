/*
 * Deletes files from Google Drive one at a time, using the Drive id held in each file's
 * previewPath, and emits only the files whose deletion went through. A batch that partly fails
 * still succeeds with the shorter list, so the subscriber gets an error only when nothing could be
 * deleted.
 */
package app.cloud.storage;

import de.pridalin.faxdelib.model.BBFile;

import app.client.core.R;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.List;

public final class DeleteFilesTask implements SingleOnSubscribe {

    public final GoogleDriveService service;
    public final List<BBFile> files;

    public DeleteFilesTask(GoogleDriveService service, List<BBFile> files) {
        this.service = service;
        this.files = files;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        // This collects only the files whose delete call returned without an exception, in the
        // order of the input list.
        List<BBFile> deletedFiles = new ArrayList<>();
        boolean failed = false;
        for (BBFile file : files) {
            try {
                service.driveService.files().delete(file.previewPath).execute();
                deletedFiles.add(file);
            } catch (Exception e) {
                // The failure is logged, and the loop carries on with the remaining files; the
                // error is reported only when no file was deleted.
                com.elvishew.xlog.XLog.e("Deleting files from Google Drive failed.", e);
                failed = true;
            }
        }
        SingleEmitter singleEmitter = emitter;
        if (!singleEmitter.isDisposed()) {
            // For example, with three files where the second fails, this emits a two-element list.
            // An empty input never sets failed, so it succeeds with an empty list.
            if (failed && deletedFiles.isEmpty())
                singleEmitter.onError(new Throwable(service.context.getString(R.string.error_delete_files)));
            else
                singleEmitter.onSuccess(deletedFiles);
        }

    }
}
