/*
 * Tracks whether the message field holds any non-whitespace text. It invalidates the options menu
 * only when that state flips, so the menu is rebuilt once per change between empty and non-empty
 * rather than on every keystroke.
 */
package app.activity.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import de.pridalin.faxdelib.activity.MessageActivity;

public class MessageTextWatcher implements TextWatcher {

    private final MessageActivity activity;


    public MessageTextWatcher(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean hasText = s.toString().trim().length() > 0;

        if (hasText != activity.hasText) {
            activity.hasText = hasText;
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
