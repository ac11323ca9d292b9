/*
 * Dialog button handler that reopens the owning FileSaveDialog's name prompt, so the user can
 * choose another name instead of overwriting.
 */
package app.backup2;

import android.content.DialogInterface;

public final class RenameClickListener implements DialogInterface.OnClickListener {

    public final FileSaveDialog owner;

    public RenameClickListener(FileSaveDialog caller) {
        owner = caller;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.showNameDialog();
    }

}
