package app.ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Holder of the views of an inflated frame layout with three texts.
 */
public final class FrameTextHolder {

    /** The frame. */
    @NonNull
    public final FrameLayout frame;

    /** The title view. */
    @NonNull
    public final AppCompatTextView titleView;

    /** The subtitle view. */
    @NonNull
    public final AppCompatTextView subtitleView;

    /** The footer view. */
    @NonNull
    public final AppCompatTextView footerView;

    /**
     * Instantiates a new frame text holder.
     *
     * @param frameLayout the value provided for auto-generated binding holder property
     * @param titleView the value provided for auto-generated binding holder property
     * @param subtitleView the value provided for auto-generated binding holder property
     * @param footerView the value provided for auto-generated binding holder property
     */
    public FrameTextHolder(@NonNull FrameLayout frameLayout,
                           @NonNull AppCompatTextView titleView,
                           @NonNull AppCompatTextView subtitleView,
                           @NonNull AppCompatTextView footerView) {
        this.frame = frameLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

}
