/*
 * Dialog button handler that removes the fragment's selected orders; the index of the pressed
 * button is not consulted.
 */
package app.send.fragment;

import android.content.DialogInterface;

public final class ReloadClickListener implements DialogInterface.OnClickListener {
    public final ActivityBoxFragment owner;

    public ReloadClickListener(ActivityBoxFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.removeSelectedOrders();
    }
}
