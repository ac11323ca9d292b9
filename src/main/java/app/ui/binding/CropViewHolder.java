package app.ui.binding;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import de.pridalin.faxdelib.control.BBCropView;

/**
 * Holder of the views of an inflated crop layout.
 */
public final class CropViewHolder {

    /** The root view. */
    @NonNull
    public final CoordinatorLayout root;

    /** The crop view. */
    @NonNull
    public final BBCropView cropView;

    /** The image view. */
    @NonNull
    public final ImageView imageView;

    /** The progress bar. */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Instantiates a new crop view holder.
     *
     * @param root the value provided for auto-generated binding holder property
     * @param cropView the value provided for auto-generated binding holder property
     * @param imageView the value provided for auto-generated binding holder property
     * @param progressBar the value provided for auto-generated binding holder property
     */
    public CropViewHolder(@NonNull CoordinatorLayout root,
                          @NonNull BBCropView cropView,
                          @NonNull ImageView imageView,
                          @NonNull ProgressBar progressBar) {
        this.root = root;
        this.cropView = cropView;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

}
