/*
 * Gives access to the inner linear layout and frame layout of a relative layout.
 */
package app.ui.bindings;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class FrameBinding {
    public final LinearLayout rootLayout;

    public final FrameLayout frameLayout;

    /**
     * The relative root itself is not kept.
     */
    public FrameBinding(RelativeLayout rootView, LinearLayout rootLayout, FrameLayout frameLayout) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
    }
}
