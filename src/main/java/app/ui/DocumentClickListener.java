package app.ui;

import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;

import de.pridalin.faxdelib.fragment.DocumentPickerFragment;

/**
 * Keeps the picker fragment for the row click callbacks of RecyclerTouchListener. Row taps are
 * handled by the adapter's own click listeners, so these callbacks do nothing.
 */
public class DocumentClickListener implements RecyclerTouchListener.OnRowClickListener {
    public final DocumentPickerFragment fragment;

    public DocumentClickListener(DocumentPickerFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onRowClicked(int position) {
    }
}
