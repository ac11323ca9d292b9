package app.ui.binding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the views of an inflated recycler panel layout.
 */
public final class RecyclerPanelHolder {

    /** The root view. */
    @NonNull
    public final LinearLayout root;

    /** The title text view. */
    @NonNull
    public final TextView titleView;

    /** The recycler view. */
    @NonNull
    public final RecyclerView recyclerView;

    /** The subtitle text view. */
    @NonNull
    public final TextView subtitleView;

    /** The footer text view. */
    @NonNull
    public final TextView footerView;

    /** The empty text view. */
    @NonNull
    public final TextView emptyView;

    /** The hint text view. */
    @NonNull
    public final TextView hintView;

    /** The count text view. */
    @NonNull
    public final TextView countView;

    /** The time text view. */
    @NonNull
    public final TextView timeView;

    /** The close button. */
    @NonNull
    public final ImageButton closeButton;

    /**
     * Instantiates a new recycler panel holder.
     *
     * @param root the value provided for auto-generated binding holder property
     * @param titleView the value provided for auto-generated binding holder property
     * @param titleLabel the value provided for auto-generated binding holder property
     * @param recyclerView the value provided for auto-generated binding holder property
     * @param subtitleView the value provided for auto-generated binding holder property
     * @param subtitleLabel the value provided for auto-generated binding holder property
     * @param footerView the value provided for auto-generated binding holder property
     * @param footerLabel the value provided for auto-generated binding holder property
     * @param emptyView the value provided for auto-generated binding holder property
     * @param emptyLabel the value provided for auto-generated binding holder property
     * @param hintView the value provided for auto-generated binding holder property
     * @param hintLabel the value provided for auto-generated binding holder property
     * @param countView the value provided for auto-generated binding holder property
     * @param countLabel the value provided for auto-generated binding holder property
     * @param timeView the value provided for auto-generated binding holder property
     * @param timeLabel the value provided for auto-generated binding holder property
     * @param closeButton the value provided for auto-generated binding holder property
     */
    public RecyclerPanelHolder(@NonNull LinearLayout root, @NonNull TextView titleView,
                               @NonNull TextView titleLabel, @NonNull RecyclerView recyclerView,
                               @NonNull TextView subtitleView, @NonNull TextView subtitleLabel,
                               @NonNull TextView footerView, @NonNull TextView footerLabel,
                               @NonNull TextView emptyView, @NonNull TextView emptyLabel,
                               @NonNull TextView hintView, @NonNull TextView hintLabel,
                               @NonNull TextView countView, @NonNull TextView countLabel,
                               @NonNull TextView timeView, @NonNull TextView timeLabel,
                               @NonNull ImageButton closeButton) {
        this.root = root;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
        this.emptyView = emptyView;
        this.hintView = hintView;
        this.countView = countView;
        this.timeView = timeView;
        this.closeButton = closeButton;
    }

}
