/*
 * Dialog button listener, shared as INSTANCE, that dismisses the dialog whichever button was
 * pressed.
 */
package app.backup2;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
   public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
