/*
 * Handles the negative answer of a swipe delete dialog by rebinding the row at the stored
 * position, which redraws it in place, and then cancelling the dialog.
 */
package app.send.fragment;

import android.content.DialogInterface;

public final class NotifyItemCancelListener implements DialogInterface.OnClickListener {
    public final ActivityBoxFragment owner;
    public final int position;

    public NotifyItemCancelListener(ActivityBoxFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityBoxFragment fragment = this.owner;
        int position = this.position;
        fragment.adapter.notifyItemChanged(position);
        dialog.cancel();
    }
}
