/*
 * Receives camera capture results as ResultHolder values and passes the absolute path of the
 * captured file to FileImporter.openImageProcessor, which opens the image processing screen.
 */
package app.backup2;

import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.FileData;

import app.imagepicker.config.ResultHolder;

import io.reactivex.observers.DisposableObserver;

/**
 * Only results whose code equals -1 (RESULT_OK) open the image processor. Errors and completion
 * are ignored.
 */
public class DownloadObserver extends DisposableObserver<ResultHolder<Object, FileData>> {
    /**
     * Used only to call openImageProcessor, which itself checks that the activity is still alive.
     */
    public final FileImporter importer;

    public DownloadObserver(FileImporter importer) {
        this.importer = importer;
    }

    @Override
    public void onNext(ResultHolder<Object, FileData> holder) {
        if (holder.position == -1) {
            // The second element carries the FileData that the camera task produced.
            FileData whichFile = holder.second;
            String filePath = whichFile.file.getAbsolutePath();
            this.importer.openImageProcessor(filePath);
        }
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}
