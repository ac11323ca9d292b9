/*
 * Handles the connection-check button of the admin dialog: it dismisses that dialog, then starts a
 * new ConnectionCheckThread for the about activity, so the check runs on its own thread.
 */
package app.activity.tasks;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import de.pridalin.faxdelib.activity.AboutActivity;

public final class ConnectionCheckClickListener implements View.OnClickListener {
    private final AboutActivity activity;
    private final AlertDialog dialog;

    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        AlertDialog dialog$ = this.dialog;
        dialog$.dismiss();
        Thread connectionCheckThread = new ConnectionCheckThread(aboutActivity);
        connectionCheckThread.start();
    }

    public ConnectionCheckClickListener(AboutActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
