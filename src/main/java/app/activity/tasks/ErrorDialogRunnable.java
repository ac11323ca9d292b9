/*
 * Runnable that calls CommonUtils.showMessage with the stored message, the about activity and null
 * as the second argument. It bundles these so the call can be posted and run later.
 */
package app.activity.tasks;

import common.util.CommonUtils;

import de.pridalin.faxdelib.activity.AboutActivity;

public final class ErrorDialogRunnable implements Runnable {
    private final AboutActivity activity;
    private final String message;

    public final void run() {
        CommonUtils.showMessage(this.activity, null, this.message);
    }

    public ErrorDialogRunnable(AboutActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }
}
