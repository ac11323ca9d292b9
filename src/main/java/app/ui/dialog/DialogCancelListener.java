package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import de.pridalin.faxdelib.control.SimpleDialog;

/**
 * Reports the positive click to the dialog listener, or cancels the dialog if there is none.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {

    /** The dialog. */
    public final SimpleDialog dialog;

    /**
     * Instantiates a new dialog cancel listener.
     *
     * @param dialog the dialog
     */
    public DialogCancelListener(SimpleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int i) {
        SimpleDialog.SimpleDialogListener okListener = dialog.listener;
        if (okListener != null) {
            okListener.onDialogPositiveClick(dialog);
        } else {
            Dialog alert = dialog.getDialog();
            if (alert != null) {
                alert.cancel();
            }
        }
    }
}
