/*
 * Holds a frame that contains three statistic text views and a progress bar, passed in already
 * found and stored as given.
 */
package app.ui.bindings;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

public final class ProgressStatsBinding {
    public final FrameLayout frameLayout;

    public final AppCompatTextView firstStatText;

    public final AppCompatTextView secondStatText;

    public final AppCompatTextView thirdStatText;

    public final ProgressBar progressBar;

    /**
     * The three text views are kept in argument order, first to third, so callers must pass them
     * in that order.
     */
    public ProgressStatsBinding(FrameLayout frameLayout, AppCompatTextView firstStatText,
            AppCompatTextView secondStatText, AppCompatTextView thirdStatText,
            ProgressBar progressBar) {
        this.frameLayout = frameLayout;
        this.firstStatText = firstStatText;
        this.secondStatText = secondStatText;
        this.thirdStatText = thirdStatText;
        this.progressBar = progressBar;
    }
}
