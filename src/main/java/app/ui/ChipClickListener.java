/*
 * Toggles one filter chip in the filter sheet between selected and unselected. It changes the
 * chip's background and text colour and adds or removes its label in the sheet's activeFilters
 * list, which the apply and reset buttons also use.
 */
package app.ui;

import de.pridalin.freefax.R;

import android.content.Context;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import app.resource.DrawableResources;

import java.util.List;

public final class ChipClickListener implements View.OnClickListener {
  public final FilterDialogFragment filterSheet;
  public final TextView chipView;
  /**
   * This is the same key list the sheet made its chips from; position picks this chip's label in
   * it.
   */
  public final List options;
  public final int position;

  public ChipClickListener(FilterDialogFragment filterSheet, TextView chipView, List options, int position) {
    this.filterSheet = filterSheet;
    this.chipView = chipView;
    this.options = options;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    TextView chip = this.chipView;
    List<String> activeFilters = this.filterSheet.activeFilters;

      Context context = this.filterSheet.getContext();

      // Without a context the click does nothing: neither the chip's look nor the filter list
      // changes.
      if (context != null) {

          // A chip with no tag counts as unselected, since the sheet leaves unselected chips
          // untagged when it builds them.
          if (chip.getTag() != null && chip.getTag().equals("selected")) {
              // We are unselecting a chip
              chip.setTag("unselected");
              chip.setBackgroundResource(DrawableResources.chip_unselected);
              chip.setTextColor(ContextCompat.getColor(context, R.color.filters_chips));

              String filter = (String) options.get(position);
              if (activeFilters != null && activeFilters.contains(filter)) {
                  activeFilters.remove(filter);
              }
          } else {
              // We are selecting a chip
              chip.setTag("selected");
              chip.setBackgroundResource(DrawableResources.chip_selected);
              chip.setTextColor(ContextCompat.getColor(context, R.color.filters_header));

              String filter = (String) options.get(position);
              // The contains checks keep activeFilters free of duplicates, so the single remove
              // call on the other branch clears the label completely.
              if (activeFilters != null && !activeFilters.contains(filter)) {
                  activeFilters.add(filter);
              }
          }
      }
    }

}
