package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

import de.pridalin.faxdelib.control.SimpleDialog;

/**
 * Cancels the dialog if it is cancelable and reports the negative click to its listener.
 */
public final class DialogClickListener implements View.OnClickListener {

    /** The dialog. */
    public final SimpleDialog dialog;

    /**
     * Instantiates a new dialog click listener.
     *
     * @param dialog the dialog
     */
    public DialogClickListener(SimpleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.cancelable) {
            Dialog alert = dialog.getDialog();
            if (alert != null) {
                alert.cancel();
            }
        }
        SimpleDialog.SimpleDialogListener cancelListener = dialog.listener;
        if (cancelListener != null) {
            cancelListener.onDialogNegativeClick(dialog);
        }
    }
}
