/*
 * Click listener that calls pickCountry on the send screen; it holds nothing but that screen.
 */
package app.activity.tasks;

import android.view.View;

public final class ContinueClickListener implements View.OnClickListener {
    private final SendFaxActivity2 host;

    @Override
    public final void onClick(final View view) {
        host.pickCountry();
    }

    public ContinueClickListener (final SendFaxActivity2 host) {
        this.host = host;
    }
}
