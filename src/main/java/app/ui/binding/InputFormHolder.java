package app.ui.binding;

import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Holder of the views of an inflated input form layout.
 */
public final class InputFormHolder {

    /** The root view. */
    @NonNull
    public final LinearLayout root;

    /** The back button. */
    @NonNull
    public final ImageButton backButton;

    /** The frame. */
    @NonNull
    public final FrameLayout frame;

    /** The title text view. */
    @NonNull
    public final TextView titleView;

    /** The label text view. */
    @NonNull
    public final TextView labelView;

    /** The container. */
    @NonNull
    public final RelativeLayout container;

    /** The clear button. */
    @NonNull
    public final ImageButton clearButton;

    /** The input field. */
    @NonNull
    public final AutoCompleteTextView inputField;

    /** The second input field. */
    @NonNull
    public final AutoCompleteTextView secondInputField;

    /** The hint text view. */
    @NonNull
    public final TextView hintView;

    /**
     * Instantiates a new input form holder.
     *
     * @param linearLayout the value provided for auto-generated binding holder property
     * @param backButton the value provided for auto-generated binding holder property
     * @param frame the value provided for auto-generated binding holder property
     * @param titleView the value provided for auto-generated binding holder property
     * @param labelView the value provided for auto-generated binding holder property
     * @param container the value provided for auto-generated binding holder property
     * @param hintView2 the value provided for auto-generated binding holder property
     * @param clearButton the value provided for auto-generated binding holder property
     * @param inputField the value provided for auto-generated binding holder property
     * @param textInputLayout the value provided for auto-generated binding holder property
     * @param secondInputField the value provided for auto-generated binding holder property
     * @param textInputLayout2 the value provided for auto-generated binding holder property
     * @param hintView3 the value provided for auto-generated binding holder property
     * @param labelView2 the value provided for auto-generated binding holder property
     * @param hintView the value provided for auto-generated binding holder property
     */
    public InputFormHolder(@NonNull LinearLayout linearLayout,
                           @NonNull ImageButton backButton,
                           @NonNull FrameLayout frame,
                           @NonNull TextView titleView,
                           @NonNull TextView labelView,
                           @NonNull RelativeLayout container,
                           @NonNull TextView hintView2,
                           @NonNull ImageButton clearButton,
                           @NonNull AutoCompleteTextView inputField,
                           @NonNull TextInputLayout textInputLayout,
                           @NonNull AutoCompleteTextView secondInputField,
                           @NonNull TextInputLayout textInputLayout2,
                           @NonNull TextView hintView3,
                           @NonNull TextView labelView2,
                           @NonNull TextView hintView) {
        this.root = linearLayout;
        this.backButton = backButton;
        this.frame = frame;
        this.titleView = titleView;
        this.labelView = labelView;
        this.container = container;
        this.clearButton = clearButton;
        this.inputField = inputField;
        this.secondInputField = secondInputField;
        this.hintView = hintView;
    }

}
