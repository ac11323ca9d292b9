package app.ui.binding;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Holder of the views of an inflated edit text layout.
 */
public final class EditTextHolder {

    /** The root view. */
    @NonNull
    public final LinearLayout root;

    /** The edit text view. */
    @NonNull
    public final EditText editText;

    /**
     * Instantiates a new edit text holder.
     *
     * @param root the value provided for auto-generated binding holder property
     * @param editText the value provided for auto-generated binding holder property
     */
    public EditTextHolder(@NonNull LinearLayout root, @NonNull EditText editText) {
        this.root = root;
        this.editText = editText;
    }

}
