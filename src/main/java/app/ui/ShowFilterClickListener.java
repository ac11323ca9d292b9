/*
 * Opens the filter sheet over the document picker. It passes the available file-type keys in
 * sorted order, and the filters already applied as the initial selection.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import de.pridalin.faxdelib.fragment.DocumentPickerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShowFilterClickListener implements View.OnClickListener {
    public final DocumentPickerFragment fragment;

    @Override
    public final void onClick(View view) {
        DocumentPickerFragment fragment = this.fragment;
        // Keys are copied from the fileTypesFilter map and sorted in natural string order, which
        // is the order the chips appear in. With no map, no keys are passed and the sheet has no
        // chips.
        List<String> keys = fragment.fileTypesFilter != null ? new ArrayList<>(fragment.fileTypesFilter.keySet()) : null;
        if (keys != null) {
          Collections.sort(keys);
        }

        FilterDialogFragment filterDialogFragment = new FilterDialogFragment();
        Bundle b = new Bundle();
        if (keys != null) {
          b.putStringArrayList("de.pridalin.documents_filter.keys", (ArrayList<String>) keys);
        }
        filterDialogFragment.setArguments(b);
        filterDialogFragment.setParentFab(fragment.binding.fab);
        ArrayList<String> appliedFilters = fragment.appliedFilters;
        // The applied filters are copied into the sheet's own list, so chip taps change only that
        // copy until apply is pressed.
        filterDialogFragment.activeFilters.clear();
        filterDialogFragment.activeFilters.addAll(appliedFilters);
        // The fragment must be attached at this point, since getActivity is used here without a
        // null check.
        filterDialogFragment.show(fragment.getActivity().getSupportFragmentManager(), filterDialogFragment.getTag());
    }


    public ShowFilterClickListener(DocumentPickerFragment fragment) {
      this.fragment = fragment;
    }
}
