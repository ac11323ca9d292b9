/*
 * Positive button of the swipe delete dialog: it hands the captured order to the fragment's
 * removeOrder, whatever button index arrives.
 */
package app.send.fragment;

import android.content.DialogInterface;

import de.pridalin.faxdelib.db.Order;

public final class DeleteOrderClickListener implements DialogInterface.OnClickListener {
    public final ActivityBoxFragment owner;
    public final Order order;

    public DeleteOrderClickListener(ActivityBoxFragment owner, Order order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.removeOrder(order);
    }
}
