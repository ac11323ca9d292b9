/*
 * Watches a folder for the events in the mask and, on each one, posts a CollapseMenuRunnable to
 * the picker fragment's activity.
 */
package app.ui;

import android.app.Activity;
import android.os.FileObserver;

import de.pridalin.faxdelib.fragment.DocumentPickerFragment;

public class DocumentFileObserver extends FileObserver {
    public final DocumentPickerFragment fragment;

    public DocumentFileObserver(DocumentPickerFragment fragment, String path, int mask) {
      super(path, mask);
      this.fragment = fragment;
    }

    @Override
    public void onEvent(int event, String path) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new CollapseMenuRunnable(this));
        }
    }
}
