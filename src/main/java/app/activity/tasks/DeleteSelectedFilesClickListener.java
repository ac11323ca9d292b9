/*
 * Confirm handler of the delete dialog on the document list. It closes the dialog, removes each
 * selected file from the activity and from the adapter's list, then refreshes the screen state and
 * ends the selection action mode.
 */
package app.activity.tasks;

import android.content.DialogInterface;

import app.adapter.OrderDocumentAdapter;

import de.pridalin.faxdelib.activity.SendFaxDocumentListActivity;
import de.pridalin.faxdelib.model.BBFile;

import java.util.ArrayList;
import java.util.List;

public final class DeleteSelectedFilesClickListener implements DialogInterface.OnClickListener {
    public final SendFaxDocumentListActivity activity;

    public DeleteSelectedFilesClickListener(final SendFaxDocumentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final SendFaxDocumentListActivity a = activity;
        dialog.cancel();

        // Positions are all read before anything is removed, so each one still points at the file
        // it selected; the adapter list is shrunk only afterwards, in a single removeAll.
        final List<Integer> positions = a.adapter.getSelectedPositions();
        final List<BBFile> filesToDelete = new ArrayList<>();

        for (Integer position : positions) {
            BBFile file = a.adapter.getFileAt(position);
            if (file != null) {
                // Each image file lowers pdfCount by one, keeping that counter in step with the
                // documents that remain.
                if (file.isImage()) {
                    a.pdfCount--;
                }
                a.removeDocument(file);
                filesToDelete.add(file);
            }
        }

        // The adapter is refreshed only when something was removed; an empty selection leaves the
        // list untouched but still runs updateState below.
        if (filesToDelete.size() > 0) {
            OrderDocumentAdapter adapter = a.adapter;
            adapter.files.removeAll(filesToDelete);
            adapter.notifyDataSetChanged();
        }

        a.updateState();

        // actionMode is null when no selection mode is active, so it is finished only when
        // present.
        if (a.actionMode != null) {
            a.actionMode.finish();
        }
    }
}
