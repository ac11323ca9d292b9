/*
 * Background step that turns the input photo into a black-and-white document image with OpenCV and
 * writes it to the output path. It then reloads the result, scaled to the displayed image size,
 * and posts ImageProcessResultRunnable with the outcome to the UI thread. The grey and threshold
 * matrices are single-channel 8-bit images the size of the input. ShowImageRunnable starts it
 * after the first bitmap is shown.
 */
package app.activity.tasks;

import app.backup2.FileUtils;

import de.pridalin.faxdelib.activity.FinalImageProcessActivity;

import java.io.File;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public final class ProcessImageRunnable implements Runnable
{
	public final FinalImageProcessActivity activity;
	
	public ProcessImageRunnable(FinalImageProcessActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void run()
	{
		final FinalImageProcessActivity outer = activity;
		String inputPath = outer.inputPath;
		String outputPath = outer.outputPath;
		if (inputPath != null && outputPath != null)
		{
			Mat mat = Imgcodecs.imread(inputPath);
			Mat greyMat = new Mat(mat.size(), CvType.CV_8UC1);
			Mat thresholdMat = new Mat(mat.size(), CvType.CV_8UC1);
			try {
				Imgproc.cvtColor(mat, greyMat, Imgproc.COLOR_BGR2GRAY);
				Imgproc.GaussianBlur(greyMat, greyMat, new Size(3, 3), 0.0);
				// Each pixel is compared with a Gaussian-weighted mean of its 37x37 neighbourhood
				// minus 5: above that it becomes 255, otherwise 0, so dark strokes survive uneven
				// lighting.
				Imgproc.adaptiveThreshold(greyMat, thresholdMat, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 37, 5);
				// A 3x3 median pass removes isolated single-pixel dots left by thresholding.
				Imgproc.medianBlur(thresholdMat, thresholdMat, 3);
				greyMat.release();
				File file = new File(outputPath);
				if (file.exists()) {
					// The old output is deleted first, so the existence check below reflects only
					// this write.
					file.delete();
				}
				Imgcodecs.imwrite(outputPath, thresholdMat);
				thresholdMat.release();
			} finally {
				// Releasing in finally frees the native buffers even when a step throws.
				mat.release();
				greyMat.release();
				thresholdMat.release();
			}
		}
		// && short-circuits, so activity.processedBitmap is set only when the output file exists; a
		// null reload also counts as failure.
		boolean result =
			new File(outer.outputPath).exists() &&
				(outer.processedBitmap =
					FileUtils.loadScaledBitmap(outer.outputPath, outer.imageWidth, outer.imageHeight))
					!= null;
		outer.runOnUiThread(new ImageProcessResultRunnable(outer, result));
	}
}
