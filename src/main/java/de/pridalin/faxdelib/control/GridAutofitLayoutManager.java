package de.pridalin.faxdelib.control;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <code><pre>
 * class MyRecyclerView extends RecyclerView {
 *
 *         ... constructor, adapter, data source, etc...
 *
 *         public void onAttachedToWindow() {
 *             GridAutofitLayoutManager lm = new GridAutofitLayoutManager(getContext(), 120);
 *             setLayoutManager(lm);
 *         }
 *     }
 * </pre></code>
 */
public class GridAutofitLayoutManager extends GridLayoutManager {

	public int columnWidth;
	public boolean needsRelayout = true;
	private int lastWidth;
	private int lastHeight;


	/**
	 * @param context     the current context
	 * @param columnWidth the recommended width of a column, in pixels
	 */
	public GridAutofitLayoutManager (Context context, int columnWidth) {

		super (context, 1); // calculate span count later

		if (columnWidth <= 0) {
			// fall back to a column width of 48dp
			columnWidth = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
		}

		if (columnWidth > 0 && columnWidth != this.columnWidth) {
			this.columnWidth = columnWidth;
			needsRelayout = true;
		}
	}

	/**
	 * Recalculate number of columns.
	 */
	@Override
	public void onLayoutChildren (RecyclerView.Recycler recycler, RecyclerView.State state) {

		// The span count is derived once the layout has a real size: available space divided by
		// column width, at least 1. Example: 1080 px wide, no padding and 300 px columns give 3.
		if ((needsRelayout || getWidth() != lastWidth || getHeight() != lastHeight)
				&& columnWidth > 0 && getWidth() > 0 && getHeight() > 0) {

			// In horizontal orientation, columns run along the height, so height is the available
			// space.
			int availableWidth = getOrientation() == VERTICAL
				? getWidth() - getPaddingRight() - getPaddingLeft()
				: getHeight() - getPaddingTop() - getPaddingBottom();

			int spanCount = Math.max (1, availableWidth / columnWidth);

			setSpanCount (spanCount);

			// Cleared so later layout passes at the same size keep the same span count.
			needsRelayout = false;
			lastWidth = getWidth();
			lastHeight = getHeight();
		}

		super.onLayoutChildren (recycler, state);
	}
}
