/*
 * UI-thread step for ProcessImageActivity. It shows the activity's bitmap, records its size, and
 * gives the image view and the crop view the same layout params, so the crop overlay covers the
 * image area. Document detection then runs on a new thread only when FaxApplication reports OpenCV
 * as ready; otherwise no detection is started.
 */
package app.activity.tasks;

import android.view.View;
import android.widget.FrameLayout;

import app.startup.FaxApplication;

import de.pridalin.faxdelib.activity.ProcessImageActivity;

public final class ShowProcessedImageRunnable implements Runnable
{
	public final ProcessImageActivity activity;
	
	public ShowProcessedImageRunnable(ProcessImageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void run()
	{
		if (activity.binding.progressBar.getVisibility() == View.VISIBLE) {
			activity.binding.progressBar.setVisibility(View.INVISIBLE);
		}
		activity.binding.imageView.setImageBitmap(activity.bitmap);
		activity.imageWidth = activity.bitmap.getWidth();
		activity.imageHeight = activity.bitmap.getHeight();
		FrameLayout.LayoutParams params =
			(FrameLayout.LayoutParams) activity.binding.imageView.getLayoutParams();
		if (params != null) {
			params.width = activity.imageWidth;
			params.height = activity.imageHeight;
			activity.binding.imageView.setLayoutParams(params);
			// Both views get the same params object, so later changes made through it affect both.
			activity.binding.cropView.setLayoutParams(params);
			activity.binding.cropView.setVisibility(View.VISIBLE);
		}
		
		boolean openCVReady =
			FaxApplication.instance.openCvReady;
		if (openCVReady) {
			new Thread(new DocumentDetectRunnable(
				activity)).start();
		}
	}
}
