/*
 * Holds a frame layout and its two text views, stored in the order given.
 */
package app.ui.bindings;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class TextFrameBinding {
    public final FrameLayout frameLayout;

    public final TextView firstText;

    public final TextView secondText;

    /**
     * firstText and secondText are matched by argument position, not by id.
     */
    public TextFrameBinding(FrameLayout frameLayout, TextView firstText, TextView secondText) {
        this.frameLayout = frameLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
