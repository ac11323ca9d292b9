/*
 * Dialog button listener that opens StoreActivity from the activity it was built with. The button
 * index is not checked, so any button that uses this listener opens the store.
 */
package app.ui.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import de.pridalin.freefax.activity.StoreActivity;

public final class OpenStoreClickListener implements DialogInterface.OnClickListener
{
    public final Activity activity;
    
    public OpenStoreClickListener(final Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final Activity activity = this.activity;
        activity.startActivity(new Intent(activity, StoreActivity.class));
    }
}
