package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Holder of the views of an inflated check box row layout.
 */
public final class CheckBoxRowHolder {

    /** The root view. */
    @NonNull
    public final RelativeLayout root;

    /** The check box. */
    @NonNull
    public final AppCompatCheckBox checkBox;

    /** The icon. */
    @NonNull
    public final ImageView icon;

    /** The title text view. */
    @NonNull
    public final AppCompatTextView titleView;

    /** The subtitle text view. */
    @NonNull
    public final AppCompatTextView subtitleView;

    /** The footer text view. */
    @NonNull
    public final AppCompatTextView footerView;

    /**
     * Instantiates a new check box row holder.
     *
     * @param relativeLayout the value provided for auto-generated binding holder property
     * @param linearLayout the value provided for auto-generated binding holder property
     * @param relativeLayout2 the value provided for auto-generated binding holder property
     * @param checkBox the value provided for auto-generated binding holder property
     * @param icon the value provided for auto-generated binding holder property
     * @param titleView the value provided for auto-generated binding holder property
     * @param subtitleView the value provided for auto-generated binding holder property
     * @param footerView the value provided for auto-generated binding holder property
     * @param footerLayout2 the value provided for auto-generated binding holder property
     * @param footer2View the value provided for auto-generated binding holder property
     */
    public CheckBoxRowHolder(@NonNull RelativeLayout relativeLayout,
                             @NonNull LinearLayout linearLayout,
                             @NonNull RelativeLayout relativeLayout2,
                             @NonNull AppCompatCheckBox checkBox,
                             @NonNull ImageView icon,
                             @NonNull AppCompatTextView titleView,
                             @NonNull AppCompatTextView subtitleView,
                             @NonNull AppCompatTextView footerView,
                             @NonNull LinearLayout footerLayout2,
                             @NonNull RelativeLayout footer2View) {
        this.root = relativeLayout;
        this.checkBox = checkBox;
        this.icon = icon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

}
