package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the views of an inflated recycler layout with an empty text.
 */
public final class RecyclerEmptyHolder {

    /** The recycler view. */
    @NonNull
    public final RecyclerView recyclerView;

    /** The empty text view. */
    @NonNull
    public final AppCompatTextView emptyTextView;

    /**
     * Instantiates a new recycler empty holder.
     *
     * @param relativeLayout the value provided for auto-generated binding holder property
     * @param recyclerView the value provided for auto-generated binding holder property
     * @param emptyTextView the value provided for auto-generated binding holder property
     */
    public RecyclerEmptyHolder(@NonNull RelativeLayout relativeLayout,
                               @NonNull RecyclerView recyclerView,
                               @NonNull AppCompatTextView emptyTextView) {
        this.recyclerView = recyclerView;
        this.emptyTextView = emptyTextView;
    }

}
