/*
 * Click handler for a cover row. It reads the cover type at the tapped position from the owning
 * FaxCoverListActivity and stores it as selectedType. It then opens ImageViewerActivity with the
 * type's name and its cover image resource id, waiting for a result under request code 1412.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.activity.tasks.CoverListCallback;
import app.backup2.FileUtils;

import de.pridalin.faxdelib.activity.FaxCoverListActivity;
import de.pridalin.faxdelib.activity.ImageViewerActivity;

public final class FaxCoverClickListener implements View.OnClickListener
{
	public final CoverTypeAdapter.CoverViewHolder holder;
	
	public FaxCoverClickListener(CoverTypeAdapter.CoverViewHolder holder)
	{
		this.holder = holder;
	}
	
	@Override public final void onClick(View view)
	{
		CoverTypeAdapter.CoverClickListener listener =
			holder.clickListener;
		if (listener != null)
		{
			int adapterPosition =
				holder.getLayoutPosition();
				
			FaxCoverListActivity outer =
				((CoverListCallback) listener).activity;
			// get throws if the layout position is outside coverTypes; a null entry leaves
			// selectedType null and opens nothing.
			outer.selectedType = outer.coverTypes.get(adapterPosition);
			if (outer.selectedType != null) {
				int resourceId = FileUtils.getCoverResourceId(outer,
					outer.selectedType, false);
					
				Intent intent = new Intent(outer,
					ImageViewerActivity.class);
				intent.putExtra("de.pridalin.done.title",
					outer.selectedType.getName());
				intent.putExtra("de.pridalin.done.resource_id",
					resourceId);
				outer.startActivityForResult(intent,
					1412);
			}
		}
	}
}
