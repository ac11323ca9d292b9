package app.ui.binding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Holder of the views of an inflated photo layout with a progress bar.
 */
public final class PhotoProgressHolder {

    /** The root view. */
    @NonNull
    public final CoordinatorLayout root;

    /** The photo view. */
    @NonNull
    public final PhotoView photoView;

    /** The progress bar. */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Instantiates a new photo progress holder.
     *
     * @param root the value provided for auto-generated binding holder property
     * @param photoView the value provided for auto-generated binding holder property
     * @param progressBar the value provided for auto-generated binding holder property
     */
    public PhotoProgressHolder(@NonNull CoordinatorLayout root, @NonNull PhotoView photoView,
                               @NonNull ProgressBar progressBar) {
        this.root = root;
        this.photoView = photoView;
        this.progressBar = progressBar;
    }

}
