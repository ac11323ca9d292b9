/*
 * Shows Material snackbars one at a time through a static queue. showSnackbar builds a
 * long-duration snackbar tinted by TYPE, attaches the shared dismissCallback and appends it,
 * showing it only if the queue was empty. When a snackbar is dismissed, the callback removes it
 * and shows the new head.
 */
package de.pridalin.faxdelib.control;

import de.pridalin.freefax.R;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;


import java.util.ArrayList;
import java.util.List;

public class BBSnackbar {

    public enum TYPE {
        DEFAULT,
        SUCCESS,
        ERROR,
        INFO,
        WARNING
    }

    /**
     * The head of the list is the snackbar on screen; later entries wait their turn.
     */
    public static List<Snackbar> snackbars = new ArrayList<>();

    public static Snackbar.Callback dismissCallback = new Snackbar.Callback() {
        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            super.onDismissed(snackbar, event);
            // Detaching keeps the shared callback from firing again for this snackbar.
            snackbar.removeCallback(this);
            snackbars.remove(snackbar);
            if (snackbars.size() > 0) {
                snackbars.get(0).show();
            }
        }
    };

    public static void showSnackbar(String message, TYPE type, Activity activity, View contentView) {
        if(activity == null) {
            return;
        }

        if(contentView == null) {
            contentView = activity.findViewById(android.R.id.content);
        }

        if (contentView == null) {
            return;
        }

        Snackbar snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();

        // 0 means no color resource, so DEFAULT keeps the snackbar's theme background.
        int color = 0;

        switch (type) {
            case DEFAULT:
                break;

            case WARNING:
                color = R.color.warning;
                break;

            case ERROR:
                color = R.color.error;
                break;

            case SUCCESS:
                color = R.color.success;
                break;

            case INFO:
                color = R.color.default_snackbar_background;
                break;
        }

        if(color != 0) {
            snackView.setBackgroundColor(ContextCompat.getColor(activity, color));
        }


        TextView textView = snackView.findViewById(com.google.android.material.R.id.snackbar_text);

        if(textView != null) {
            // Lets long messages wrap onto up to five lines.
            textView.setMaxLines(5);
        }

        snackbar.addCallback(dismissCallback);

        // Checked before adding, so only a snackbar added to an empty queue is shown at once.
        boolean showSnackbar = snackbars.size() == 0;
        snackbars.add(snackbar);

        if(showSnackbar) {
            snackbar.show();
        }
    }
}
