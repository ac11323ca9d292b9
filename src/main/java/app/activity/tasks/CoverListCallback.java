/*
 * Carries a reference to the fax cover list activity for the cover type adapter's click interface.
 * It adds no methods of its own.
 */
package app.activity.tasks;

import app.adapter.CoverTypeAdapter;

import de.pridalin.faxdelib.activity.FaxCoverListActivity;

public final class CoverListCallback implements CoverTypeAdapter.CoverClickListener {
    public final FaxCoverListActivity activity;

    public CoverListCallback(final FaxCoverListActivity activity) {
        this.activity = activity;
    }
}
