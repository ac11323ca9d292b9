package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holder of the views of an inflated dialog layout.
 */
public final class DialogButtonsHolder {

    /** The root view. */
    @NonNull
    public final LinearLayout root;

    /** The title text view. */
    @NonNull
    public final TextView titleView;

    /** The message text view. */
    @NonNull
    public final TextView messageView;

    /** The positive button. */
    @NonNull
    public final Button positiveButton;

    /** The negative button. */
    @NonNull
    public final Button negativeButton;

    /** The icon view. */
    @NonNull
    public final ImageView iconView;

    /** The neutral button. */
    @NonNull
    public final Button neutralButton;

    /**
     * Instantiates a new dialog buttons holder.
     *
     * @param root the value provided for auto-generated binding holder property
     * @param titleView the value provided for auto-generated binding holder property
     * @param messageView the value provided for auto-generated binding holder property
     * @param positiveButton the value provided for auto-generated binding holder property
     * @param negativeButton the value provided for auto-generated binding holder property
     * @param iconView the value provided for auto-generated binding holder property
     * @param neutralButton the value provided for auto-generated binding holder property
     */
    public DialogButtonsHolder(@NonNull LinearLayout root, @NonNull TextView titleView,
                               @NonNull TextView messageView, @NonNull Button positiveButton,
                               @NonNull Button negativeButton, @NonNull ImageView iconView,
                               @NonNull Button neutralButton) {
        this.root = root;
        this.titleView = titleView;
        this.messageView = messageView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.iconView = iconView;
        this.neutralButton = neutralButton;
    }

}
