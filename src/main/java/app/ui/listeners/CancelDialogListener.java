/*
 * Cancels the dialog whose button was clicked, whatever button it was; one stateless shared
 * instance serves every dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

/**
 * <p>
 * Dialog "cancel" click.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
