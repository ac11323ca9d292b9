/*
 * Click handler on the document list screen that asks the activity's documents importer to show
 * its options sheet. It does nothing else.
 */
package app.activity.tasks;

import android.view.View;

import de.pridalin.faxdelib.activity.SendFaxDocumentListActivity;

public final class DocumentListClickListener implements View.OnClickListener {
    public final SendFaxDocumentListActivity activity;

    public DocumentListClickListener(final SendFaxDocumentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final SendFaxDocumentListActivity a = activity;
        a.documentsImporter.showOptionsSheet();
    }
}
