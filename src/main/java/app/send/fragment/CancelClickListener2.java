package app.send.fragment;

import android.content.DialogInterface;

/**
 * Simple action for closing the dialog by cancel button.
 */
public final class CancelClickListener2 implements DialogInterface.OnClickListener {

    /**
     * Shared stateless instance. cancel() also fires any cancel listener set on the dialog.
     */
    public static final CancelClickListener2 INSTANCE = new CancelClickListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.cancel();

    }
}
