package app.ui.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.pridalin.faxdelib.control.SimpleDialog;

/**
 * Sets the click listener of the dialog button once the dialog is shown.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    /** The dialog. */
    public final SimpleDialog dialog;
    public final AlertDialog binding;

    /**
     * Instantiates a new dialog show listener.
     *
     * @param dialog  the dialog
     * @param binding the shown alert dialog
     */
    public DialogShowListener(SimpleDialog dialog, AlertDialog binding) {
        this.dialog = dialog;
        this.binding = binding;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        this.binding.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogClickListener(dialog));
    }
}
