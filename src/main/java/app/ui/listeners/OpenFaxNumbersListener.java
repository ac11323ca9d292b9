/*
 * Opens the fax numbers screen from the main screen with an explicit intent; the clicked view
 * itself is not used.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import de.pridalin.freefax.activity.FaxNumbersActivity;
import de.pridalin.freefax.activity.MainActivity;

/**
 * <p>
 * On open "fax numbers" click.
 */
public final class OpenFaxNumbersListener implements View.OnClickListener {

    /**
     * Used both as the intent's context and to start the new activity.
     */
    public final MainActivity activity;

    public OpenFaxNumbersListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        activity.startActivity(new Intent(activity, FaxNumbersActivity.class));
    }

}
