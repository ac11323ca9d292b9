/*
 * Carries a reference to the data list activity for the data adapter's listener interface. It adds
 * no methods of its own.
 */
package app.activity.tasks;

import app.adapter.DataAdapter;

import de.pridalin.faxdelib.activity.DataListActivity;

public final class DataListActivityCallback implements DataAdapter.DataListener {
    public final DataListActivity activity;

    public DataListActivityCallback(final DataListActivity activity) {
        this.activity = activity;
    }
}
