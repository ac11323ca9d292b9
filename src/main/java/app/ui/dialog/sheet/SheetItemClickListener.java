package app.ui.dialog.sheet;

import android.view.View;

import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.ModalBottomSheetDialogFragment;

/**
 * Passes the clicked sheet item to the listener of the adapter.
 */
public final class SheetItemClickListener implements View.OnClickListener {

    /** The holder. */
    public final ModalBottomSheetDialogFragment.ItemViewHolder holder;

    /** The adapter. */
    public final ModalBottomSheetDialogFragment.Adapter adapter;

    /**
     * Instantiates a new sheet item click listener.
     *
     * @param adapter the adapter
     * @param holder  the holder
     */
    public SheetItemClickListener(ModalBottomSheetDialogFragment.Adapter adapter, ModalBottomSheetDialogFragment.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int index;
        // a header, if present, takes the first adapter position
        if (adapter.header == null) {
            index = holder.getAdapterPosition();
        } else {
            index = holder.getAdapterPosition() - 1;
        }
        SheetItem sheetItem = adapter.items.get(index);
        adapter.callback.onItemClick(sheetItem);
    }
}
