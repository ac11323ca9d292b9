/*
 * Holds typed references to a button bar layout's root and its three buttons, so callers skip view
 * lookups.
 */
package app.ui.bindings;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public final class ButtonBarBinding {
    public final LinearLayout rootView;

    public final AppCompatButton negativeButton;

    public final AppCompatButton positiveButton;

    public final Button neutralButton;

    /**
     * Accepts every view of the layout but keeps only the root and the negative, positive and
     * neutral buttons; the other arguments are not stored.
     */
    public ButtonBarBinding(LinearLayout rootView, TextView message, TextView notShowAgainHint,
            TextView notShowAgainText, TextView noThanks2, AppCompatButton negativeButton,
            AppCompatButton positiveButton, ScrollView scrollView, Button neutralButton) {
        this.rootView = rootView;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.neutralButton = neutralButton;
    }
}
