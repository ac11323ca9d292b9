package app.activity.tasks;

import android.graphics.Point;

import de.pridalin.faxdelib.activity.ProcessImageActivity;

import app.backup2.FileUtils;
import app.backup2.IntPair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public final class CropImageTask implements Runnable {
    public final ProcessImageActivity activity;

    public CropImageTask(ProcessImageActivity processImageActivity) {
        this.activity = processImageActivity;
    }

    @Override
    public final void run() {
        ProcessImageActivity activity = this.activity;
        IntPair imageSize = FileUtils.getImageSize(activity.imagePath);
        String sourcePath = activity.imagePath;
        String targetPath = activity.outputPath;
        int width = imageSize.first;
        int height = imageSize.second;
        List<Point> scaledPoints = new ArrayList<>();
        List<Point> cropPoints = activity.binding.cropImageView.getCropPoints();
        IntPair imageSize2 = FileUtils.getImageSize(activity.imagePath);
        int scaleWidth = imageSize2.first;
        int scaleHeight = imageSize2.second;
        // Scales the crop points from the preview to the size of the image file
        for (Point point : cropPoints) {
            float x = scaleWidth / ((float) activity.previewWidth / point.x);
            float y = scaleHeight / ((float) activity.previewHeight / point.y);
            scaledPoints.add(new Point(Math.round(x), Math.round(y)));
        }

        if (sourcePath != null && targetPath != null && scaledPoints.size() == 4) {
            Mat image = Imgcodecs.imread(sourcePath);
            if (image.i() != 0L) {
                Mat warped = new Mat();
                int pointType = l.c.c.a.c;
                Mat source = new Mat(4, 1, pointType);
                Mat destination = new Mat(4, 1, pointType);
                Point topLeft = scaledPoints.get(0);
                Point bottomLeft = scaledPoints.get(1);
                Point bottomRight = scaledPoints.get(2);
                Point topRight = scaledPoints.get(3);
                source.e(0, 0, new double[]{topLeft.x, topLeft.y});
                source.e(1, 0, topRight.x, topRight.y);
                source.e(2, 0, bottomLeft.x, bottomLeft.y);
                source.e(3, 0, bottomRight.x, bottomRight.y);
                destination.e(0, 0, 0.0d, 0.0d);
                destination.e(1, 0, (double) (width - 1), 0.0d);
                destination.e(2, 0, 0.0d, (double) (height - 1));
                destination.e(3, 0, (double) (width - 1), (double) (height - 1));
                Mat transform = new Mat(Imgproc.getPerspectiveTransform_0(source.nativeObj, destination.nativeObj));
                l.c.c.g_2 size = image.h();
                Imgproc.warpPerspective_3(image.nativeObj, warped.nativeObj, transform.nativeObj, size.a, size.b);
                Mat.n_release(source.nativeObj);
                Mat.n_release(destination.nativeObj);
                File file = new File(targetPath);
                if (file.exists()) {
                    file.delete();
                }
                Imgcodecs.imwrite_1(targetPath, warped.nativeObj);
                Mat.n_release(warped.nativeObj);

            }

        }

        File croppedFile = new File(activity.outputPath);
        activity.runOnUiThread(new CropFinishedRunnable(activity, croppedFile));
    }
}
