/*
 * Runs after a crop attempt on a ProcessImageActivity: it closes any open progress dialog, then
 * either opens FinalImageProcessActivity for a result with the cropped file's path, or shows an
 * error snackbar when the file is missing.
 */
package app.activity.tasks;

import de.pridalin.freefax.R;

import android.app.ProgressDialog;
import android.content.Intent;

import de.pridalin.faxdelib.activity.FinalImageProcessActivity;
import de.pridalin.faxdelib.activity.ProcessImageActivity;
import de.pridalin.faxdelib.control.BBSnackbar;

import java.io.File;

public final class CropResultTask implements Runnable {
    public final ProcessImageActivity activity;
    public final File file;

    public CropResultTask(ProcessImageActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override public final void run() {
        var activity = this.activity;
        File file = this.file;

        // The dialog may never have been created or may already be closed, so it is only dismissed
        // when it exists and is showing.
        ProgressDialog progressDialog = activity.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        // The existence of this.file decides the outcome, and its path is sent on.
        if (file.exists()) {
            String imagePath = file.getPath();
            Intent finalImageProcessIntent = new Intent(activity, FinalImageProcessActivity.class);
            // The path goes as a string extra under this key, and the result comes back to the
            // activity with request code 7096.
            finalImageProcessIntent.putExtra("de.pridalin.final_image_process.image_path", imagePath);
            activity.startActivityForResult(finalImageProcessIntent, 7096);
        } else {
            BBSnackbar.showSnackbar(activity.getString(R.string.error_crop_image), BBSnackbar.TYPE.ERROR, activity, null);
        }
    }
}
