/*
 * Shared stateless listener that dismisses whichever dialog's button was clicked, ignoring which
 * button it was.
 */
package app.send.fragment;

import android.content.DialogInterface;

/**
 * Simply closes dialog.
 */
public final class CloseDialogClickListener implements DialogInterface.OnClickListener {

    public static final CloseDialogClickListener INSTANCE = new CloseDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

}
