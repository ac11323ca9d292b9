package app.activity.tasks;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.backup2.FileUtils;

public class PdfWriteObserver implements SingleObserver {
    public final FaxStatusActivity activity;

    public PdfWriteObserver(FaxStatusActivity activity) {
        this.activity = activity;
    }

    @Override public void onSubscribe(Disposable d) {

    }

    @Override public void onError(Throwable e) {
        FaxStatusActivity.hideProgress(activity);
    }

    @Override public void onSuccess(Object t) {
        InputStream inputStream = (InputStream) t;
        FaxStatusActivity.hideProgress(activity);
        // A null stream only hides the progress.
        if (inputStream != null) {
            try {
                final String outputPdfFileName = "photos.pdf";
                // The name is fixed inside the cache dir, so each download overwrites the previous
                // file.
                File pdfFile = new File(activity.getCacheDir(), outputPdfFileName);
                FileUtils.writeStreamToFile(inputStream, pdfFile);
                // Both fields change, and the file is opened, only after the write succeeds. On an
                // IOException all three steps are skipped.
                activity.documentsChanged = false;
                activity.downloadedFile = pdfFile;
                FileUtils.openFile(activity, pdfFile.getAbsolutePath());
            } catch (IOException e) {
                d.f.a.c_2.b("Writing photos pdf file failed.", e);
            }
        }
    }
}
