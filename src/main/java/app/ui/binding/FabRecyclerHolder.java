package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holder of the views of an inflated recycler layout with a floating action button.
 */
public final class FabRecyclerHolder {

    /** The root view. */
    @NonNull
    public final RelativeLayout root;

    /** The recycler view. */
    @NonNull
    public final RecyclerView recyclerView;

    /** The text view. */
    @NonNull
    public final AppCompatTextView textView;

    /** The floating action button. */
    @NonNull
    public final FloatingActionButton fab;

    /** The progress bar. */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Instantiates a new fab recycler holder.
     *
     * @param root the value provided for auto-generated binding holder property
     * @param recyclerView the value provided for auto-generated binding holder property
     * @param textView the value provided for auto-generated binding holder property
     * @param fab the value provided for auto-generated binding holder property
     * @param progressBar the value provided for auto-generated binding holder property
     */
    public FabRecyclerHolder(@NonNull RelativeLayout root,
                             @NonNull RecyclerView recyclerView,
                             @NonNull AppCompatTextView textView,
                             @NonNull FloatingActionButton fab,
                             @NonNull ProgressBar progressBar) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.fab = fab;
        this.progressBar = progressBar;
    }

}
