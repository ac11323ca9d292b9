/*
 * Shared, stateless dialog button handler that cancels its dialog, so any cancel listener set on
 * that dialog also runs.
 */
package app.send.fragment;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener instance = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
