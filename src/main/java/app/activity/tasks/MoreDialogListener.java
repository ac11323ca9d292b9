/*
 * Item listener for the order preview list: a tap stores the file at that position on the activity
 * and opens its more-actions sheet, and long presses are not consumed.
 */
package app.activity.tasks;

import de.pridalin.freefax.activity.OrderPreviewActivity;
import android.view.View;

import app.adapter.OrderDocumentAdapter;

public class MoreDialogListener implements OrderDocumentAdapter.OrderItemListener
{
	
	public final OrderPreviewActivity activity;
	
	public MoreDialogListener(OrderPreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(View view, int position) {
		// show contextual menu
		activity.previewFile =
			activity.adapter.getFileAt(position);
		// previewFile is assigned before this check, so it changes even when the sheet is not
		// shown because the activity is finishing or paused.
		if (activity.previewFile == null ||
			activity.isFinishing() ||
			activity.paused) {
			return;
		}
		activity.moreActionsSheet.show(
			activity.getSupportFragmentManager(), "moreDialog");
	}
	
	@Override
	public boolean onItemLongClick(View view, int position)
	{
		return false;
	}
}
