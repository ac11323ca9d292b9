/*
 * Click listener that calls pickCountry on the send screen, the same action as
 * ContinueClickListener.
 */
package app.activity.tasks;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    private final SendFaxActivity2 host;

    @Override
    public final void onClick(final View view) {
        host.pickCountry();
    }

    public ReloadClickListener (final SendFaxActivity2 host) {
        this.host = host;
    }
}
