/*
 * Dismisses the dialog whose button was pressed. It keeps no state; its single static instance
 * serves, for example, as the status info dialog's close button.
 */
package app.activity.tasks;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
