/*
 * Crops a document photo to a chosen quadrilateral. It maps the crop view's four corner points
 * from preview size to file pixels, then uses OpenCV to warp that area onto a rectangle the size
 * of the image file. The result goes to the activity's output path. A CropResultTask is then
 * posted to the UI thread, also when the crop was skipped because a path was null, there were not
 * four points, or the image read came back empty.
 */
package app.activity.tasks;

import android.graphics.Point;

import de.pridalin.faxdelib.activity.ProcessImageActivity;

import app.backup2.FileUtils;
import app.backup2.IntPair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.CvType;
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
        List<Point> cropPoints = activity.binding.cropView.getCropPoints();
        IntPair imageSize2 = FileUtils.getImageSize(activity.imagePath);
        int scaleWidth = imageSize2.first;
        int scaleHeight = imageSize2.second;
        // Scales the crop points from the preview to the size of the image file
        for (Point point : cropPoints) {
            // Worked example: preview width 1000, file width 3000, point.x 250 gives 3000 / (1000
            // / 250) = 750. A point.x of 0 gives an infinite divisor and so 0.
            float x = scaleWidth / ((float) activity.imageWidth / point.x);
            float y = scaleHeight / ((float) activity.imageHeight / point.y);
            scaledPoints.add(new Point(Math.round(x), Math.round(y)));
        }

        if (sourcePath != null && targetPath != null && scaledPoints.size() == 4) {
            Mat image = Imgcodecs.imread(sourcePath);
            // An empty Mat from imread means the file could not be decoded, so nothing is written.
            if (image.total() != 0L) {
                Mat warped = new Mat();
                int pointType = CvType.CV_32FC2;
                Mat source = new Mat(4, 1, pointType);
                Mat destination = new Mat(4, 1, pointType);
                // The list is read as top-left, bottom-left, bottom-right, top-right. The rows
                // below reorder these so each source row matches the destination corner in the
                // same row.
                Point topLeft = scaledPoints.get(0);
                Point bottomLeft = scaledPoints.get(1);
                Point bottomRight = scaledPoints.get(2);
                Point topRight = scaledPoints.get(3);
                source.put(0, 0, topLeft.x, topLeft.y);
                source.put(1, 0, topRight.x, topRight.y);
                source.put(2, 0, bottomLeft.x, bottomLeft.y);
                source.put(3, 0, bottomRight.x, bottomRight.y);
                destination.put(0, 0, 0.0d, 0.0d);
                destination.put(1, 0, (double) (width - 1), 0.0d);
                destination.put(2, 0, 0.0d, (double) (height - 1));
                destination.put(3, 0, (double) (width - 1), (double) (height - 1));
                Mat transform = Imgproc.getPerspectiveTransform(source, destination);
                // The output size is the input size, so the selected area is stretched to fill the
                // whole original frame.
                Imgproc.warpPerspective(image, warped, transform, image.size());
                source.release();
                destination.release();
                File file = new File(targetPath);
                if (file.exists()) {
                    file.delete();
                }
                Imgcodecs.imwrite(targetPath, warped);
                warped.release();

            }

        }

        File croppedFile = new File(activity.outputPath);
        activity.runOnUiThread(new CropResultTask(activity, croppedFile));
    }
}
