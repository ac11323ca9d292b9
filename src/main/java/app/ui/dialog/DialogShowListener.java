package app.ui.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import c.b.k.m_2;

import de.pridalin.faxdelib.control.SimpleDialog;

/**
 * Sets the click listener of the dialog button once the dialog is shown.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    /** The dialog. */
    public final SimpleDialog dialog;
    public final m_2 binding;

    /**
     * Instantiates a new dialog show listener.
     *
     * @param dialog  the dialog
     * @param binding the shown alert dialog
     */
    public DialogShowListener(SimpleDialog dialog, m_2 binding) {
        this.dialog = dialog;
        this.binding = binding;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AlertController controller = this.binding.b;
        controller.o.setOnClickListener(new DialogClickListener(dialog));
    }
}
