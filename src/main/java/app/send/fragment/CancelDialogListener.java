/*
 * Stateless singleton button handler that cancels its dialog; cancelling, unlike dismissing, also
 * fires the dialog's cancel listener.
 */
package app.send.fragment;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
