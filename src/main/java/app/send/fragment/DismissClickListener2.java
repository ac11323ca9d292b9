/*
 * Shared stateless listener that dismisses the clicked dialog regardless of which button was
 * pressed.
 */
package app.send.fragment;

import android.content.DialogInterface;

/**
 * Simple action for dismissing the dialog.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {

    public static final DismissClickListener2 INSTANCE = new DismissClickListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();

    }
}
