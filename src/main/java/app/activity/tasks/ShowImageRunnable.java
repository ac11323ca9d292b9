/*
 * UI-thread step that runs after decoding. It shows the decoded bitmap, records its size on the
 * activity and sizes the photo view to match. It then shows a non-cancelable, indeterminate wait
 * dialog and starts ProcessImageRunnable on a new thread. ProcessImageRunnable later uses the
 * recorded width and height as the size for loading the processed image.
 */
package app.activity.tasks;

import de.pridalin.freefax.R;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.FrameLayout;


import de.pridalin.faxdelib.activity.FinalImageProcessActivity;

public final class ShowImageRunnable implements Runnable
{
	public final FinalImageProcessActivity activity;
	
	public ShowImageRunnable(FinalImageProcessActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void run()
	{
		if (activity.binding.progressBar.getVisibility() == View.VISIBLE) {
			activity.binding.progressBar.setVisibility(View.INVISIBLE);
		}
		activity.binding.photoView.setImageBitmap(activity.bitmap);
		activity.imageWidth = activity.bitmap.getWidth();
		activity.imageHeight = activity.bitmap.getHeight();
		FrameLayout.LayoutParams params =
			(FrameLayout.LayoutParams) activity.binding.photoView.getLayoutParams();
		// Layout params can be null, for example before the view has a parent; then only the
		// bitmap is set.
		if (params != null) {
			params.width = activity.imageWidth;
			params.height = activity.imageHeight;
			activity.binding.photoView.setLayoutParams(params);
		}
		
		final String waitMessage =
			activity.getString(R.string.please_wait);
		if (!activity.isFinishing()) {
			// The dialog is created once and reused on later runs. While the activity is
			// finishing, no dialog is shown, but processing below still starts.
			if (activity.progressDialog == null) {
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setIndeterminate(true);
				activity.progressDialog.setCancelable(false);
			}
			if (waitMessage != null) {
				activity.progressDialog.setMessage(waitMessage);
			}
			activity.progressDialog.show();
		}
		
		Thread thread = new Thread(new ProcessImageRunnable(activity));
		thread.start();
	}
}
