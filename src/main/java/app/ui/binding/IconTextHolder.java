package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holder of the views of an inflated icon and text layout.
 */
public final class IconTextHolder {

    /** The root view. */
    @NonNull
    public final LinearLayout root;

    /** The image view. */
    @NonNull
    public final ImageView image;

    /** The text text view. */
    @NonNull
    public final TextView text;

    /**
     * Instantiates a new icon text holder.
     *
     * @param linearLayout the value provided for auto-generated binding holder property
     * @param image the value provided for auto-generated binding holder property
     * @param text the value provided for auto-generated binding holder property
     */
    public IconTextHolder(@NonNull LinearLayout linearLayout,
                          @NonNull ImageView image,
                          @NonNull TextView text) {
        this.root = linearLayout;
        this.image = image;
        this.text = text;
    }

}
