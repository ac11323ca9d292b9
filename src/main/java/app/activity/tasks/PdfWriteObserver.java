/*
 * Takes the PDF stream produced for OrderPreviewActivity and saves it as photos.pdf in the app's
 * cache directory. It then records the file on the activity and opens it with an external app.
 */
package app.activity.tasks;

import de.pridalin.freefax.activity.OrderPreviewActivity;
import com.elvishew.xlog.XLog;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.backup2.FileUtils;

public class PdfWriteObserver implements SingleObserver {
    public final OrderPreviewActivity activity;

    public PdfWriteObserver(OrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onSubscribe(Disposable d) {

    }

    @Override public void onError(Throwable e) {
        // A failure only closes the progress display, and no message is shown.
        OrderPreviewActivity.dismissProgress(activity);
    }

    @Override public void onSuccess(Object t) {
        InputStream inputStream = (InputStream) t;
        OrderPreviewActivity.dismissProgress(activity);
        // A null stream leaves the activity unchanged apart from the dismissed progress display.
        if (inputStream != null) {
            try {
                final String outputPdfFileName = "photos.pdf";
                File pdfFile = new File(activity.getCacheDir(), outputPdfFileName);
                // If the copy throws, documentsChanged and downloadedFile stay unchanged and
                // nothing is opened.
                FileUtils.copyStreamToFile(inputStream, pdfFile);
                activity.documentsChanged = false;
                activity.downloadedFile = pdfFile;
                FileUtils.openFileWithExternalApp(activity, pdfFile.getAbsolutePath());
            } catch (IOException e) {
                XLog.e("Writing photos pdf file failed.", e);
            }
        }
    }
}
