/*
 * Adapter listener that only stores the document picker fragment and declares no methods of its
 * own.
 */
package app.ui;

import app.adapter.DocumentListAdapter;

import de.pridalin.faxdelib.fragment.DocumentPickerFragment;

public final class DocumentPickerListener implements DocumentListAdapter.DocumentListener {
    public final DocumentPickerFragment fragment;

    public DocumentPickerListener(DocumentPickerFragment fragment) {
      this.fragment = fragment;
    }
}
