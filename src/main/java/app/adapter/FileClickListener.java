package app.adapter;

import android.view.View;

import de.pridalin.faxdelib.model.BBFile;

/**
 * Passes check box taps to the adapter with the holder and file captured at bind time, the same
 * path FileActionClickListener uses, without toggling the box a second time.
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
		adapter.onItemClick(holder, file, false);
	}
}
