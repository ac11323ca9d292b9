package app.ui.listeners;

import android.content.DialogInterface;

import de.pridalin.freefax.activity.StoreActivity;

/**
 * <p>
 * Dialog "cancel" click.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {

    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = StoreActivity.INIT_MARKER;
        dialog.cancel();
    }

}
