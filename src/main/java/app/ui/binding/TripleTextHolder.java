package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holder of the views of an inflated layout with three texts.
 */
public final class TripleTextHolder {

    /** The root view. */
    @NonNull
    public final RelativeLayout root;

    /** The title text view. */
    @NonNull
    public final TextView titleView;

    /** The subtitle text view. */
    @NonNull
    public final TextView subtitleView;

    /** The footer text view. */
    @NonNull
    public final TextView footerView;

    /**
     * Instantiates a new triple text holder.
     *
     * @param relativeLayout the value provided for auto-generated binding holder property
     * @param titleView the value provided for auto-generated binding holder property
     * @param subtitleView the value provided for auto-generated binding holder property
     * @param footerView the value provided for auto-generated binding holder property
     */
    public TripleTextHolder(@NonNull RelativeLayout relativeLayout, @NonNull TextView titleView, @NonNull TextView subtitleView,
                            @NonNull TextView footerView) {
        this.root = relativeLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

}
