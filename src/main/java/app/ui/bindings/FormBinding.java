/*
 * Keeps references into a form layout with two text input wrappers, a plain button and a submit
 * button under a linear root.
 */
package app.ui.bindings;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding {
    public final LinearLayout rootView;

    public final Button button;

    public final TextInputLayout inputLayout;

    public final TextInputLayout secondInputLayout;

    public final AppCompatButton submitButton;

    /**
     * Also receives the edit texts, the error text and the scroll view, but stores only the root,
     * both input layouts, the button and the submit button.
     */
    public FormBinding(LinearLayout rootView, AppCompatEditText input, TextInputLayout inputLayout,
            Button button, TextView error, AppCompatEditText secondInput,
            TextInputLayout secondInputLayout, AppCompatButton submitButton, ScrollView scrollView) {
        this.rootView = rootView;
        this.inputLayout = inputLayout;
        this.button = button;
        this.secondInputLayout = secondInputLayout;
        this.submitButton = submitButton;
    }
}
