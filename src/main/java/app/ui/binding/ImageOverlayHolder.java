package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

/**
 * Holder of the views of an inflated image overlay layout.
 *
 */
public final class ImageOverlayHolder {

    /** The root view. */
    @NonNull
    public final RelativeLayout root;

    /** The image view. */
    @NonNull
    public final ImageView image;

    public ImageOverlayHolder(@NonNull RelativeLayout root, @NonNull RelativeLayout overlayContainer, @NonNull ImageView imageView) {
        this.root = root;
        this.image = imageView;
    }

}
