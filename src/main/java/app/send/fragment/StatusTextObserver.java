/*
 * Receives a list of status texts and rebuilds the send fragment's status panel from it: the
 * stored texts come first, then the recent texts held in memory. Success and failure both end by
 * clearing the restored flag.
 */
package app.send.fragment;

import android.text.SpannableString;

import de.pridalin.faxdelib.db.StatusText;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class StatusTextObserver implements SingleObserver {
    public final SendFragment owner;

    public StatusTextObserver(SendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onSuccess(Object data) {
        List texts = (List) data;
        if (texts != null) {
            owner.statusPanel.clear();

            for (Object textObj : texts) {
                owner.statusPanel.appendLine(((StatusText) textObj).text);
            }

            if (owner.recentStatusTexts != null) {
                for (SpannableString text : owner.recentStatusTexts) {
                    owner.statusPanel.appendLine(text);
                }

                // Emptied after copying so that the same recent texts are not appended again on
                // the next rebuild.
                owner.recentStatusTexts.clear();
            }

        }

        this.owner.restored = false;
    }

    @Override
    public void onError(Throwable throwable) {
        this.owner.restored = false;
    }
}
