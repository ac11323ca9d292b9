/*
 * Cancels the dialog whose button was pressed. It keeps no state, so the single static instance
 * can be shared by any number of dialogs.
 */
package app.activity.tasks;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener instance = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
