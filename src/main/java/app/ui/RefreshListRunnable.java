/*
 * Redraws the document picker after its lists change: it notifies the adapter, updates the options
 * menu, shows all files and restarts the folder observer. It touches views, so it must run on the
 * UI thread.
 */
package app.ui;

import de.pridalin.faxdelib.fragment.DocumentPickerFragment;

public final class RefreshListRunnable implements Runnable {
    public final DocumentPickerFragment fragment;

    @Override
    public final void run() {
        DocumentPickerFragment fragment = this.fragment;
        fragment.adapter.notifyDataSetChanged();
        fragment.updateOptionsMenu();
        fragment.showFiles(fragment.adapter.allFiles);
        fragment.fileObserver.startWatching();
    }


    public RefreshListRunnable(DocumentPickerFragment fragment) {
      this.fragment = fragment;
    }
}
