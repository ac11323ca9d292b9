/*
 * Waits for the first draw pass of the process image screen's image view, reads its measured size
 * into the activity and starts an ImageRotateTask thread. The listener removes itself first, so
 * later draws start no more threads. Returning true lets that draw proceed.
 */
package app.activity.tasks;

import android.view.ViewTreeObserver;

import de.pridalin.faxdelib.activity.ProcessImageActivity;

public class ProcessImagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final ProcessImageActivity activity;


    public ProcessImagePreDrawListener(ProcessImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.binding.imageView.getViewTreeObserver().removeOnPreDrawListener(this);

        activity.imageViewHeight = activity.binding.imageView.getMeasuredHeight();
        activity.imageViewWidth = activity.binding.imageView.getMeasuredWidth();

        // Perform the image processing in another thread.
        Thread processImageThread = new Thread(new ImageRotateTask(this));
        processImageThread.start();
        return true;
    }
}
