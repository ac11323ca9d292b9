/*
 * Wraps a coordinator layout and keeps only the nested FrameBinding, through which its inner frame
 * is reached.
 */
package app.ui.bindings;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorBinding {
    public final FrameBinding frameBinding;

    public CoordinatorBinding(CoordinatorLayout rootView, FrameBinding frameBinding) {
        this.frameBinding = frameBinding;
    }
}
