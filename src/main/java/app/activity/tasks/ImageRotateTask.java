package app.activity.tasks;

import de.pridalin.faxdelib.activity.ProcessImageActivity;
import de.pridalin.faxdelib.model.BBFile;

import java.io.File;
import java.io.IOException;

import app.backup2.FileUtils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Reads the image's orientation, rewrites the file in place when needed, then loads a scaled
 * preview and posts it to the UI thread.
 */
public final class ImageRotateTask implements Runnable {
    public final ImageTaskHost holder;

    public ImageRotateTask(ImageTaskHost holder) {
        this.holder = holder;
    }

    @Override public final void run() {
        final ProcessImageActivity activity = this.holder.activity;
        final String destnationFilePath = activity.imagePath;
        // Stays 0 when the path is null, the file is missing, or reading EXIF throws.
        int orientation = 0;
        if (destnationFilePath != null) {
            BBFile file = new BBFile(destnationFilePath);
            File sourceFile = file.file;
            if (sourceFile != null && sourceFile.exists()) {
                // Non-JPEG files take their orientation only from FileUtils.
                if (!file.isJpeg()) {
                    orientation = FileUtils.getImageOrientation(activity, destnationFilePath);
                } else {
                    try {
                        var exif = new c.q.a.a(destnationFilePath);
                        int attribute = 0;
                        c.q.a.a.d_2 orientationAttr = exif.e("Orientation");
                        if (orientationAttr != null) {
                            try {
                                // An unparsable value leaves attribute at 0, so the FileUtils
                                // fallback below is used.
                                attribute = orientationAttr.h(exif.e0);
                            } catch (NumberFormatException ignored) { }
                        }

                        // Fall back to the media store when the EXIF data has no orientation
                        if (attribute == 0) {
                            orientation = FileUtils.getImageOrientation(activity, destnationFilePath);
                        } else {
                            orientation = attribute;
                        }
                    } catch (IOException e) {
                        d.f.a.c_2.b("Getting image orientation failed.", e);
                    }
                }
            }
        }

        // EXIF orientation 1 means normal, and 0 means unknown, so both skip the rewrite.
        if (orientation != 0 && orientation != 1) {
            String str = activity.imagePath;
            if (str != null) {
                var src = Imgcodecs.a(str);
                // An image with a zero dimension, such as an unreadable file, is left untouched.
                if (src.a() != 0 && src.g() != 0) {
                    l.c.c.g_2 outputSize = new l.c.c.g_2(src.a(), src.g());
                    final var dst = new Mat(outputSize, src.j());
                    double w = src.a() / 2.0;
                    double h = src.g() / 2.0;
                    var rotationMat = new Mat(Imgproc.getRotationMatrix2D_0(w, h, 0.0, 1.0));
                    Imgproc.warpAffine_3(src.a_4, dst.a_4, rotationMat.a_4, outputSize.a, outputSize.b);
                    // The result overwrites the source file, so the preview loaded below reads the
                    // written pixels.
                    Imgcodecs.imwrite_1(str, dst.a_4);
                }
            }
        }

        // This runs whether or not a rewrite happened. The UI task is posted only when a bitmap
        // was loaded.
        activity.previewBitmap = FileUtils.loadScaledBitmap(activity.imagePath, activity.targetWidth, activity.targetHeight);
        if (activity.previewBitmap != null) {
            activity.runOnUiThread(new ImageLoadUiTask(activity));
        }
    }
}
