/*
 * Editor action handler that forwards the keyboard's Send action to its owner's submit and reports
 * it as handled. Every other action returns false, so default handling continues.
 */
package app.activity.tasks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final SearchActionHandler owner;

    public SearchActionListener(SearchActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            owner.submit();
            return true;
        }
        return false;
    }
}
