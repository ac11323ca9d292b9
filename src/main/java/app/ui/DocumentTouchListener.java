package app.ui;

import de.pridalin.freefax.R;

import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;

import de.pridalin.faxdelib.control.SimpleDialog;
import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.ModalBottomSheetDialogFragment;
import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.OptionRequest;
import de.pridalin.faxdelib.fragment.DocumentPickerFragment;

/**
 * Keeps the picker fragment for the row swipe options of RecyclerTouchListener: "more" offers
 * show, rename and send by e-mail (sheet ids 0, 1 and 2 of onOptionSelected), "delete" asks for
 * confirmation (DeleteFileDialog). Both act on the row's file as currentFile and selectedPosition.
 */
public final class DocumentTouchListener implements RecyclerTouchListener.OnSwipeOptionsClickListener {
  public final DocumentPickerFragment fragment;

  public DocumentTouchListener(DocumentPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSwipeOptionClicked(int viewID, int position) {
    if (fragment.adapter == null || fragment.getActivity() == null || fragment.adapter.getFileAt(position) == null)
      return;
    fragment.selectedPosition = position;
    fragment.currentFile = fragment.adapter.getFileAt(position);
    if (viewID == R.id.more_action) {
      ModalBottomSheetDialogFragment.Builder sheet = new ModalBottomSheetDialogFragment.Builder();
      sheet.add(new OptionRequest(0, fragment.getString(R.string.menu_show), null));
      sheet.add(new OptionRequest(1, fragment.getString(R.string.rename), null));
      sheet.add(new OptionRequest(2, fragment.getString(R.string.menu_send_by_email), null));
      sheet.show(fragment.getChildFragmentManager(), "moreDialog");
    } else if (viewID == R.id.delete_action) {
      SimpleDialog dialog = SimpleDialog.newInstance(fragment.getString(R.string.delete),
          fragment.getString(R.string.delete_file_confirmation_message), fragment.getString(R.string.yes), fragment.getString(R.string.no), 0);
      dialog.listener = fragment;
      dialog.show(fragment.getActivity().getSupportFragmentManager(), "DeleteFileDialog");
    }
  }
}
