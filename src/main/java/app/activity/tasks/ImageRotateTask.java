/*
 * Prepares the image of a ProcessImageActivity for display. It reads the orientation of the file
 * at activity.imagePath, from EXIF for JPEGs and from FileUtils otherwise. When that value is
 * neither 0 nor 1, it passes the image through an OpenCV affine warp and writes it back to the
 * same path. It then loads a bitmap scaled to the image view's size and, if that succeeds, posts
 * ShowProcessedImageRunnable to the UI thread.
 */
package app.activity.tasks;

import de.pridalin.faxdelib.activity.ProcessImageActivity;
import de.pridalin.faxdelib.model.BBFile;

import java.io.File;
import java.io.IOException;

import app.backup2.FileUtils;
import androidx.exifinterface.media.ExifInterface;

import com.elvishew.xlog.XLog;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public final class ImageRotateTask implements Runnable {
    public final ProcessImagePreDrawListener holder;

    public ImageRotateTask(ProcessImagePreDrawListener holder) {
        this.holder = holder;
    }

    @Override public final void run() {
        final ProcessImageActivity activity = this.holder.activity;
        final String destnationFilePath = activity.imagePath;
        // Stays 0 when the path is null, the file is missing or reading the EXIF data fails, and a
        // 0 skips the warp below.
        int orientation = 0;
        if (destnationFilePath != null) {
            BBFile file = new BBFile(destnationFilePath);
            File sourceFile = file.file;
            if (sourceFile != null && sourceFile.exists()) {
                if (!file.isJpeg()) {
                    orientation = FileUtils.getImageOrientation(activity, destnationFilePath);
                } else {
                    try {
                        var exif = new ExifInterface(destnationFilePath);
                        // A missing or unparsable value gives 0, so the FileUtils fallback below
                        // is used.
                        int attribute = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                        // Fall back to the media store when the EXIF data has no orientation
                        if (attribute == 0) {
                            orientation = FileUtils.getImageOrientation(activity, destnationFilePath);
                        } else {
                            orientation = attribute;
                        }
                    } catch (IOException e) {
                        XLog.e("Getting image orientation failed.", e);
                    }
                }
            }
        }

        // In EXIF, 0 means undefined and 1 means normal, so only other values lead to the warp.
        if (orientation != 0 && orientation != 1) {
            String str = activity.imagePath;
            if (str != null) {
                var src = Imgcodecs.imread(str);
                // imread gives an empty Mat when the file cannot be decoded, and zero columns or
                // rows skip the warp.
                if (src.cols() != 0 && src.rows() != 0) {
                    Size outputSize = new Size(src.cols(), src.rows());
                    final var dst = new Mat(outputSize, src.type());
                    double w = src.cols() / 2.0;
                    double h = src.rows() / 2.0;
                    var rotationMat = Imgproc.getRotationMatrix2D(new Point(w, h), 0.0, 1.0);
                    Imgproc.warpAffine(src, dst, rotationMat, outputSize);
                    // The result overwrites the source file, so the bitmap loaded below reads the
                    // warped image.
                    Imgcodecs.imwrite(str, dst);
                }
            }
        }

        // This runs whether or not the warp happened, and a null bitmap means nothing is shown.
        activity.bitmap = FileUtils.loadScaledBitmap(activity.imagePath, activity.imageViewWidth, activity.imageViewHeight);
        if (activity.bitmap != null) {
            activity.runOnUiThread(new ShowProcessedImageRunnable(activity));
        }
    }
}
