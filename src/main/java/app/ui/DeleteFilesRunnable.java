/*
 * Deletes every selected file from storage, then drops the ones actually deleted from the
 * adapter's lists and clears the selection.
 */
package app.ui;

import app.adapter.DocumentListAdapter;

import de.pridalin.faxdelib.fragment.DocumentPickerFragment;
import de.pridalin.faxdelib.model.BBFile;

import java.util.ArrayList;
import java.util.List;

public final class DeleteFilesRunnable implements Runnable {
    public final DocumentPickerFragment fragment;

    @Override
    public final void run() {
        final DocumentPickerFragment fragment = this.fragment;
        List<BBFile> selectedFiles = fragment.adapter.selectedFiles;
        final List<BBFile> deletedFiles = new ArrayList<>();
        for (BBFile file : selectedFiles) {
            // Files whose delete returns false stay in allFiles and visibleFiles, though the
            // selection is still cleared below.
            if(file.file.delete()) {
                deletedFiles.add(file);
            }
        }


        final Runnable updateLists = new Runnable() {
            @Override
            public void run() {
                DocumentListAdapter adapter = fragment.adapter;
                adapter.allFiles.removeAll(deletedFiles);
                adapter.visibleFiles.removeAll(deletedFiles);
                adapter.selectedFiles.clear();
                adapter.countFolders();
            }
        };

        // With an activity, the lists are updated on the UI thread and followed by a full refresh.
        // Without one, they are updated on the current thread and nothing is redrawn.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateLists.run();
                    new RefreshListRunnable(fragment).run();
                }
            });
        } else {
            updateLists.run();
        }
    }

    public DeleteFilesRunnable(DocumentPickerFragment fragment) {
      this.fragment = fragment;
    }
}
