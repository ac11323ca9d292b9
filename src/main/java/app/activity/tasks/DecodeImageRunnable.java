/*
 * Loads the input image, scaled to the image view's size, into the activity's bitmap field. Only
 * if decoding gives a bitmap does it post ShowImageRunnable to the UI thread to display it; a null
 * result posts nothing.
 */
package app.activity.tasks;

import app.backup2.FileUtils;

import de.pridalin.faxdelib.activity.FinalImageProcessActivity;

public final class DecodeImageRunnable implements Runnable
{
	public final FinalImagePreDrawListener owner;
	
	public DecodeImageRunnable(FinalImagePreDrawListener owner)
	{
		this.owner = owner;
	}
	
	@Override public final void run()
	{
		final FinalImageProcessActivity outer = owner.activity;
		outer.bitmap = FileUtils.loadScaledBitmap(outer.inputPath, outer.imageViewWidth, outer.imageViewHeight);
		if (outer.bitmap != null)
		{
			outer.runOnUiThread(new ShowImageRunnable(outer));
		}
	}
}
