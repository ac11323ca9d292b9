/*
 * Reusable, stateless dialog button handler that cancels the dialog it belongs to, so one shared
 * INSTANCE serves every caller.
 */
package app.backup2;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

}
