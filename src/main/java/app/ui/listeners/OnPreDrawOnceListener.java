package app.ui.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Executes a {@link Runnable} once before the first drawing of a {@link View}.
 * Then removes itself from the view tree observer.
 *
 */
public class OnPreDrawOnceListener implements ViewTreeObserver.OnPreDrawListener {
    public final Runnable runnable;
    public final View view;

    public OnPreDrawOnceListener(final Runnable r, final View view) {
        this.runnable = r;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        Runnable r = this.runnable;
        View v = this.view;

        // The runnable runs before the listener removes itself, so if it throws, the listener
        // stays registered.
        r.run();
        v.getViewTreeObserver().removeOnPreDrawListener(this);

        // Returning true lets the pending draw go ahead.
        return true;
    }
}
