/*
 * Clears every choice in the filter sheet: each chip is tagged and styled as unselected, and
 * activeFilters is emptied.
 */
package app.ui;

import de.pridalin.freefax.R;

import android.content.Context;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import app.resource.DrawableResources;

public final class ResetFilterClickListener implements View.OnClickListener {
  public final FilterDialogFragment filterSheet;

  public ResetFilterClickListener(FilterDialogFragment filterSheet) {
    this.filterSheet = filterSheet;
  }

  @Override
  public final void onClick(View it) {
    for (TextView chip : this.filterSheet.chipViews) {
      chip.setTag("unselected");
        chip.setBackgroundResource(DrawableResources.chip_unselected);
        // Colours are reset only when a context exists; the tag and background change regardless.
        Context context = this.filterSheet.getContext();
        if (context != null) {
          chip.setTextColor(ContextCompat.getColor(context, R.color.filters_chips));
        }
    }

      // Only the sheet's own list is cleared. The reset takes effect outside the sheet once apply
      // passes the empty list on.
      this.filterSheet.activeFilters.clear();
  }

}
