/*
 * Runs on the UI thread after a change in the watched folder. It closes an open search in the
 * picker fragment, then reloads the fragment's content.
 */
package app.ui;

import android.view.MenuItem;
import android.view.ViewGroup;

public final class CollapseMenuRunnable implements Runnable {
    public final DocumentFileObserver holder;

    @Override
    public final void run() {
        ViewGroup searchView = this.holder.fragment.searchView;
        if (searchView != null && searchView.isShown()) {
            MenuItem searchMenuItem = this.holder.fragment.searchMenuItem;
            if (searchMenuItem != null) {
                searchMenuItem.collapseActionView();
            }
        }
        // The reload happens whether or not the search was open.
        this.holder.fragment.loadContent();
    }


    public CollapseMenuRunnable(DocumentFileObserver holder) {
      this.holder = holder;
    }
}
