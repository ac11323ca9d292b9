/*
 * Applies detected crop corner points to a ProcessImageActivity and redraws the crop view. It then
 * marks the corners as loaded, so the options menu is rebuilt.
 */
package app.activity.tasks;

import de.pridalin.faxdelib.activity.ProcessImageActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class PagesUpdateTask implements Runnable {
    public final ArrayList pages;
    public final ProcessImageActivity activity;

    public PagesUpdateTask(ProcessImageActivity activity, ArrayList pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override public final void run() {
        var activity = this.activity;
        ArrayList pages = this.pages;
        Objects.requireNonNull(activity);

        // Only a full set of four corner points is applied
        if (pages != null && pages.size() == 4) {
            activity.cropPoints = pages;
            activity.applyCropPoints();

            activity.binding.cropView.invalidate();
        }

        // Set even when no valid points arrived, so the menu is refreshed whether or not points
        // were applied.
        activity.cornersLoaded = true;
        activity.invalidateOptionsMenu();
    }
}
