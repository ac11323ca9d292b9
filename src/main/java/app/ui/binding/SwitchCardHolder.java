package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

/**
 * Holder of the views of an inflated switch card layout.
 */
public final class SwitchCardHolder {

    /** The root view. */
    @NonNull
    public final LinearLayout root;

    /** The card view. */
    @NonNull
    public final CardView card;

    /** The icon view. */
    @NonNull
    public final ImageView icon;

    /** The label text view. */
    @NonNull
    public final TextView label;

    /** The compat switch. */
    @NonNull
    public final SwitchCompat switchView;

    /**
     * Instantiates a new switch card holder.
     *
     * @param root the value provided for auto-generated binding holder property
     * @param button the value provided for auto-generated binding holder property
     * @param card the value provided for auto-generated binding holder property
     * @param icon the value provided for auto-generated binding holder property
     * @param label the value provided for auto-generated binding holder property
     * @param switchView the value provided for auto-generated binding holder property
     * @param message the value provided for auto-generated binding holder property
     */
    public SwitchCardHolder(@NonNull LinearLayout root, @NonNull Button button,
                            @NonNull CardView card, @NonNull ImageView icon,
                            @NonNull TextView label, @NonNull SwitchCompat switchView,
                            @NonNull TextView message) {
        this.root = root;
        this.card = card;
        this.icon = icon;
        this.label = label;
        this.switchView = switchView;
    }

}
