/*
 * Dialog button listener that cancels its own dialog; it holds no state, so the single shared
 * instance serves every dialog.
 */
package app.ui.tasks;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener
{
    public static final CancelClickListener instance;
    
    static {
        instance = new CancelClickListener();
    }
    
    public CancelClickListener() {
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
    }
}
