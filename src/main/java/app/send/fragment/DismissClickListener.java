/*
 * Stateless shared button handler that dismisses its dialog; unlike cancel, dismissing does not
 * fire a cancel listener.
 */
package app.send.fragment;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
