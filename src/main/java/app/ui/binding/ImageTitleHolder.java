package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holder of the views of an inflated image and title layout.
 */
public final class ImageTitleHolder {

    /** The root view. */
    @NonNull
    public final RelativeLayout root;

    /** The image view. */
    @NonNull
    public final ImageView image;

    /** The title text view. */
    @NonNull
    public final TextView titleView;

    /** The subtitle text view. */
    @NonNull
    public final TextView subtitleView;

    /**
     * Instantiates a new image title holder.
     *
     * @param linearLayout the value provided for auto-generated binding holder property
     * @param image the value provided for auto-generated binding holder property
     * @param titleView the value provided for auto-generated binding holder property
     * @param subtitleView the value provided for auto-generated binding holder property
     */
    public ImageTitleHolder(@NonNull RelativeLayout linearLayout,
                            @NonNull ImageView image,
                            @NonNull TextView titleView,
                            @NonNull TextView subtitleView) {
        this.root = linearLayout;
        this.image = image;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

}
