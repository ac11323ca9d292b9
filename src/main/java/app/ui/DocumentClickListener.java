package app.ui;

import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;

import de.pridalin.faxdelib.fragment.DocumentPickerFragment;

/**
 * Keeps the picker fragment for the row click callbacks of RecyclerTouchListener.
 */
public class DocumentClickListener implements RecyclerTouchListener.f_2 {
    public final DocumentPickerFragment fragment;

    public DocumentClickListener(DocumentPickerFragment fragment) {
      this.fragment = fragment;
    }
}
