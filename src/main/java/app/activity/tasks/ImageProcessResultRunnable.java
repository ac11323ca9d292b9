/*
 * Delivers the outcome of image processing to its screen. It closes the progress dialog, then
 * either shows the processed bitmap and rebuilds the options menu, or shows an error snackbar.
 */
package app.activity.tasks;

import de.pridalin.freefax.R;


import de.pridalin.faxdelib.activity.FinalImageProcessActivity;
import de.pridalin.faxdelib.control.BBSnackbar;

public final class ImageProcessResultRunnable implements Runnable {
    public final boolean success;
    public final FinalImageProcessActivity activity;

    public ImageProcessResultRunnable(final FinalImageProcessActivity activity, final boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public final void run() {
        final FinalImageProcessActivity a = activity;
        final boolean successful = success;

        // Nothing is touched once the activity is finishing or destroyed, since its views and
        // dialog may no longer be usable by then.
        if (!a.isFinishing() && !a.isDestroyed()) {
            if (a.progressDialog != null && a.progressDialog.isShowing()) {
                a.progressDialog.dismiss();
            }
            if (successful) {
                a.binding.photoView.setImageBitmap(a.processedBitmap);
                // The flag is set before the menu is rebuilt, so any menu code that checks it
                // reads the new value.
                a.bitmapReady = true;
                a.invalidateOptionsMenu();
            } else {
                BBSnackbar.showSnackbar(a.getString(R.string.error_crop_image), BBSnackbar.TYPE.ERROR, activity, null);
            }
        }
    }
}
