package app.ui;

import android.view.View;

import com.allattentionhere.fabulousfilter.viewpagerbottomsheet.ViewPagerBottomSheetBehavior;

import java.util.List;

public final class ApplyFilterClickListener implements View.OnClickListener {
  public final FilterDialogFragment filterSheet;

  public ApplyFilterClickListener(FilterDialogFragment filterSheet) {
    this.filterSheet = filterSheet;
  }

  @Override
  public final void onClick(View it) {
    // The sheet's live filter list is passed to the animation listener, so it holds the chips
    // selected at the moment of the click.
    List<String> selectedFilters = this.filterSheet.activeFilters;
    // Collapse the bottom sheet if it is expanded.
    if (ViewPagerBottomSheetBehavior.a(this.filterSheet.o).i == 3) {
      ViewPagerBottomSheetBehavior.a(this.filterSheet.o).setState(4);
    }
    this.filterSheet.u.setVisibility(View.VISIBLE);
    this.filterSheet.w.setVisibility(View.INVISIBLE);
    this.filterSheet.u.animate().scaleXBy(-this.filterSheet.n).scaleYBy(-this.filterSheet.n).setDuration(this.filterSheet.t).setListener(new d.a.a.d_2(this.filterSheet, selectedFilters));
  }

}
