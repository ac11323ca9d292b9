package app.adapter;

import android.view.View;

import de.pridalin.faxdelib.model.BBFile;

/**
 * Row taps reach the same onItemClick as FileClickListener; only a row tap toggles the check
 * box there.
 */
public final class FileActionClickListener implements View.OnClickListener {
	public final DocumentListAdapter adapter;
	public final DocumentListAdapter.DocumentViewHolder holder;
	public final BBFile file;
	
	public FileActionClickListener(
		DocumentListAdapter adapter,
		DocumentListAdapter.DocumentViewHolder holder,
		BBFile file) {
		this.adapter = adapter;
		this.holder = holder;
		this.file = file;
	}
	
	@Override
	public final void onClick(View view) {
		adapter.onItemClick(holder, file, true);
	}
}
