/*
 * Opens the cover notes screen for a result, using request code 2707. It hands over the indices of
 * the notes already on the current cover so that screen can show them as selected.
 */
package app.activity.tasks;

import android.content.Intent;
import android.view.View;

import de.pridalin.faxdelib.activity.FaxCoverNotesActivity;
import de.pridalin.faxdelib.activity.SendFaxActivity;
import de.pridalin.faxdelib.model.FaxCover;

import java.util.ArrayList;

public final class CoverNotesClickListener implements View.OnClickListener {
    public final SendFaxActivity activity;

    public CoverNotesClickListener(final SendFaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final SendFaxActivity a = activity;
        // The click is ignored while no cover is set: no intent is built and no screen opens.
        if (a.faxCover != null) {
            final Intent intent = new Intent(a, FaxCoverNotesActivity.class);

            ArrayList<Integer> selectedNotes = FaxCover.notesToIndices(a.faxCover.notes);
            // A null index list leaves the extra out, so the notes screen starts with no
            // preselection.
            if (selectedNotes != null) {
                intent.putIntegerArrayListExtra("de.pridalin.fax_cover_notes.selected_notes", selectedNotes);
            }
            a.startActivityForResult(intent, 2707);
        }
    }
}
