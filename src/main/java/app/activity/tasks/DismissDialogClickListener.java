/*
 * Stateless dialog button listener that only dismisses the dialog it was clicked in. The single
 * INSTANCE is created in the static initializer and shared by all callers.
 */
package app.activity.tasks;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static {
        DismissDialogClickListener instance = new DismissDialogClickListener();
        INSTANCE = instance;
    }
}
