package app.ui.dialog;

import android.view.View;

/**
 * Scrolls the scroll view of a {@link ScrollingTextLog} to the bottom.
 */
public final class ScrollDownRunnable implements Runnable {

    /** The panel. */
    public final ScrollingTextLog panel;

    /**
     * Instantiates a new scroll down runnable.
     *
     * @param panel the panel
     */
    public ScrollDownRunnable(ScrollingTextLog panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
