package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Holder of the views of an inflated frame layout with an icon and a text.
 */
public final class FrameIconTextHolder {

    /** The frame. */
    @NonNull
    public final FrameLayout frame;

    /** The image view. */
    @NonNull
    public final ImageView image;

    /** The text text view. */
    @NonNull
    public final AppCompatTextView text;

    /**
     * Instantiates a new frame icon text holder.
     *
     * @param frame the value provided for auto-generated binding holder property
     * @param image the value provided for auto-generated binding holder property
     * @param text the value provided for auto-generated binding holder property
     */
    public FrameIconTextHolder(@NonNull FrameLayout frame,
                               @NonNull ImageView image,
                               @NonNull AppCompatTextView text) {
        this.frame = frame;
        this.image = image;
        this.text = text;
    }

}
