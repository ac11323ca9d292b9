/*
 * Click handler for a country row. It looks up the tapped country in the adapter and clears any
 * open search. It then either returns the country to the caller or, for fax and SMS orders with
 * several languages, first opens DataListActivity to pick a language. The non-null listener is
 * cast to CountryListListener to reach the owning CountryListActivity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import app.activity.tasks.CountryListListener;

import de.pridalin.faxdelib.activity.CountryListActivity;
import de.pridalin.faxdelib.activity.DataListActivity;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.OrderType;

import java.util.Collections;
import java.util.List;

public final class CountryClickListener implements View.OnClickListener
{
	public final CountryAdapter.CountryViewHolder holder;
	
	public CountryClickListener(CountryAdapter.CountryViewHolder holder)
	{
		this.holder = holder;
	}
	
	@Override public final void onClick(View view)
	{
		CountryAdapter.CountryListener listener =
			holder.listener;
		if (listener != null)
		{
			int adapterPosition =
				holder.getLayoutPosition();
				
			// handle country selection
			{
				CountryListActivity outer =
					((CountryListListener) listener).activity;
				CountryAdapter adapter = outer.adapter;
				// Positions at or past the end of the list give null, which leaves pickedCountry
				// null and ends the click with no action.
				Country country = adapter.countries.size() > adapterPosition ?
					adapter.countries.get(adapterPosition) : null;
				
				outer.pickedCountry = country;
				if (outer.pickedCountry != null) {
					// remove search box
					if (outer.searchView != null && outer.searchView.isShown()) {
						if (outer.searchItem != null) {
							outer.searchItem.collapseActionView();
						}
						outer.searchView.setQuery("", false);
					}
					
					final OrderType svc = outer.orderType;
					if ((svc == OrderType.FAX || svc == OrderType.SMS) &&
						outer.pickedCountry.languages.size() > 1) {
						List languages = outer.pickedCountry.languages;
						// Sorts the country's own language list in place, so the new order stays
						// on that Country object; the pick comes back under request code 1607.
						Collections.sort(languages);
						
						final Intent intent = new Intent(
							outer, DataListActivity.class);
						intent.putExtra("de.pridalin.data_list.title", outer.pickedCountry.getDisplayName());
						intent.putExtra("de.pridalin.data_list.data", (String[]) languages.toArray(new String[0]));
						outer.startActivityForResult(
							intent, 1607);
					} else {
						// With one language, or with another order type, the country goes back as
						// a Parcelable extra with RESULT_OK and the screen closes.
						final Intent data = new Intent();
						data.putExtra(
							"de.pridalin.countries.pick_country", (Parcelable) outer.pickedCountry);
						outer.setResult(
							Activity.RESULT_OK, data);
						outer.finish();
					}
				}
			}
		}
	}
}
