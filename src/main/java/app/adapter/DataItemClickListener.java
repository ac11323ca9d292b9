package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.activity.tasks.DataListActivityCallback;

import de.pridalin.faxdelib.activity.DataListActivity;

import java.util.Objects;

public final class DataItemClickListener implements View.OnClickListener
{
	public final DataAdapter.DataViewHolder holder;
	public final View view;
	
	public DataItemClickListener(DataAdapter.DataViewHolder holder,
		View view)
	{
		this.holder = holder;
		this.view = view;
	}
	
	/**
	 * Returns the tapped item under "de.pridalin.data_list.pick_data" and closes the list.
	 */
	@Override public final void onClick(View view)
	{
		DataAdapter.DataListener listener =
			holder.listener;
		if (listener != null)
		{
			int adapterPosition =
				holder.getLayoutPosition();
			// Throws at once if the callback has no activity.
			Objects.requireNonNull(((DataListActivityCallback)listener).activity);
				
			final DataListActivity outer =
				((DataListActivityCallback) listener).activity;
			
			Intent data = new Intent();
			// The layout position must be a valid index into items, or get throws.
			data.putExtra(
				"de.pridalin.data_list.pick_data",
				outer.items.get(adapterPosition));
			outer.setResult(
				Activity.RESULT_OK, data);
			outer.finish();
		}
	}
}
