/*
 * Waits for the first draw pass of the final image screen's photo view, reads its measured size
 * into the activity and starts a DecodeImageRunnable thread. The listener removes itself first, so
 * later draws start no more threads. Returning true lets that draw proceed.
 */
package app.activity.tasks;

import android.view.ViewTreeObserver;

import de.pridalin.faxdelib.activity.FinalImageProcessActivity;

public class FinalImagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final FinalImageProcessActivity activity;


    public FinalImagePreDrawListener(FinalImageProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.binding.photoView.getViewTreeObserver().removeOnPreDrawListener(this);

        activity.imageViewHeight = activity.binding.photoView.getMeasuredHeight();
        activity.imageViewWidth = activity.binding.photoView.getMeasuredWidth();

        // Perform the image processing in another thread.
        Thread processImageThread = new Thread(new DecodeImageRunnable(this));
        processImageThread.start();
        return true;
    }
}
