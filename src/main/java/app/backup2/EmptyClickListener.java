/*
 * Stateless dialog button handler that does nothing; the click's only effect is the dialog's own
 * dismissal.
 */
package app.backup2;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {

    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
