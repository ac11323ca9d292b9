/*
 * Keeps the adapter's selectedFiles in step with a row's check box by flipping the file's
 * membership on each change, without reading isChecked: the file is added if absent and removed if
 * present.
 */
package app.adapter;

import android.widget.CompoundButton;

import de.pridalin.faxdelib.model.BBFile;

public final class FileCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	public final DocumentListAdapter adapter;
	public final BBFile file;
	
	public FileCheckedListener(DocumentListAdapter adapter,
		BBFile file)
	{
		this.adapter = adapter;
		this.file = file;
	}
	
	@Override public final void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked)
	{
		if (adapter.selectedFiles.contains(file)) {
			adapter.selectedFiles.remove(file);
		} else {
			adapter.selectedFiles.add(file);
		}
	}
}
