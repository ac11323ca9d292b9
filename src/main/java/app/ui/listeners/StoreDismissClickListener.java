/*
 * Dismisses the clicked dialog and then the store's progress indicator, so the store stops waiting
 * once the user leaves the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import de.pridalin.freefax.activity.StoreActivity;

public final class StoreDismissClickListener implements DialogInterface.OnClickListener {
    public final StoreActivity activity;

    public StoreDismissClickListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StoreActivity activity = this.activity;
        dialog.dismiss();
        activity.dismissProgress();
    }
}
