package app.ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Holder of the views of an inflated photo container layout.
 */
public final class PhotoContainerHolder {

    /** The root view. */
    @NonNull
    public final LinearLayout root;

    /** The photo view. */
    @NonNull
    public final PhotoView photoView;

    /**
     * Instantiates a new photo container holder.
     *
     * @param linearLayout the value provided for auto-generated binding holder property
     * @param photoView the value provided for auto-generated binding holder property
     */
    public PhotoContainerHolder(@NonNull LinearLayout linearLayout,
                                @NonNull PhotoView photoView ) {
        this.root = linearLayout;
        this.photoView = photoView;
    }

}
