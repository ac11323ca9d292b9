/*
 * Handles the confirming click of a dialog for a FileSaveDialog. The pressed button is not
 * examined. If the owner's resolved file cannot be removed, an error snackbar appears and nothing
 * is written.
 */
package app.backup2;

import de.pridalin.freefax.R;

import android.content.DialogInterface;


import de.pridalin.faxdelib.control.BBSnackbar;

public final class DeleteFileListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the file, the write step and the activity used for the snackbar text.
     */
    public final FileSaveDialog owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Delete the existing file and write it again if that succeeded.
        if (owner.resolvedFile.delete())
            owner.writeFile();
        else
            BBSnackbar.showSnackbar(
                    owner.activity.getString(R.string.file_not_saved_message),
                    BBSnackbar.TYPE.ERROR,
                    owner.activity,
                    null);
    }

    public DeleteFileListener(FileSaveDialog owner) {

        this.owner = owner;
    }
}
