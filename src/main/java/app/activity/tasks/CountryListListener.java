/*
 * Carries a reference to the country list activity for the country adapter's listener interface.
 * It adds no methods of its own.
 */
package app.activity.tasks;

import app.adapter.CountryAdapter;

import de.pridalin.faxdelib.activity.CountryListActivity;

public final class CountryListListener implements CountryAdapter.CountryListener {
    public final CountryListActivity activity;

    public CountryListListener(final CountryListActivity activity) {
        this.activity = activity;
    }
}
