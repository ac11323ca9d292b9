package app.ui;

import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;

import de.pridalin.faxdelib.fragment.DocumentPickerFragment;

/**
 * Keeps the picker fragment for the row touch callbacks of RecyclerTouchListener.
 */
public final class DocumentTouchListener implements RecyclerTouchListener.h_2 {
  public final DocumentPickerFragment fragment;

  public DocumentTouchListener(DocumentPickerFragment fragment) {
    this.fragment = fragment;
  }
}
