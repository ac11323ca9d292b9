package app.adapter;

import android.view.View;

import de.pridalin.faxdelib.model.BBFile;

/**
 * Passes taps to the adapter with the holder and file captured at bind time, the same path
 * FileActionClickListener uses.
 */
public final class FileClickListener implements View.OnClickListener {
	public final DocumentListAdapter adapter;
	public final DocumentListAdapter.DocumentViewHolder holder;
	public final BBFile file;
	
	public FileClickListener(
		DocumentListAdapter adapter,
		DocumentListAdapter.DocumentViewHolder holder,
		BBFile file) {
		this.adapter = adapter;
		this.holder = holder;
		this.file = file;
	}
	
	@Override
	public final void onClick(View view) {
		adapter.handleItemClick(holder, file);
	}
}
