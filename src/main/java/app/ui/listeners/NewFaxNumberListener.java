package app.ui.listeners;

import de.pridalin.freefax.activity.NewFaxNumberActivity;

import app.ui.list.FaxNumberAdapter.NumberClickListener;

/**
 * <p>
 * Number click delegate bound to the new fax number screen.
 */
public final class NewFaxNumberListener implements NumberClickListener {

    /**
     * Holds only the activity; this class defines no click handling.
     */
    public final NewFaxNumberActivity activity;

    public NewFaxNumberListener(NewFaxNumberActivity activity) {
        this.activity = activity;
    }

}
