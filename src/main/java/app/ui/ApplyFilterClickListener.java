package app.ui;

import android.view.View;

import java.util.List;

public final class ApplyFilterClickListener implements View.OnClickListener {
  public final FilterDialogFragment filterSheet;

  public ApplyFilterClickListener(FilterDialogFragment filterSheet) {
    this.filterSheet = filterSheet;
  }

  @Override
  public final void onClick(View it) {
    // The sheet's live filter list is passed to closeFilter, so it holds the chips
    // selected at the moment of the click.
    List<String> selectedFilters = this.filterSheet.activeFilters;
    this.filterSheet.closeFilter(selectedFilters);
  }

}
