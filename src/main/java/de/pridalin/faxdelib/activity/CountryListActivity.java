/*
 * Shows countries filtered by order type and login state, sorted by name, in a RecyclerView with a
 * search action that filters the adapter. Intent extras give the order type and an initial country
 * to scroll to. The search query survives recreation through saved state and is restored by
 * expanding the search item in onPrepareOptionsMenu. The flags initialQueryPending and
 * filterSuppressed decide whether onQueryTextChange applies a filter. When request 1607 returns a
 * language for pickedCountry, that country is returned as this activity's result and the activity
 * finishes.
 */
package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.drawable.DrawableCompat;

import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.OrderType;

import app.resource.IdResources;
import app.resource.ResourceIds;
import app.activity.tasks.BaseEventActivity;
import app.activity.tasks.CountryListListener;
import app.adapter.CountryAdapter;
import app.startup.FaxApplication;
import app.ui.dialog.DividerItemDecoration;

import java.util.Collections;
import java.util.List;

public class CountryListActivity extends BaseEventActivity implements SearchView.OnQueryTextListener {
	/**
	 * True from onCreate until the first onQueryTextChange; while set, an empty text change is
	 * ignored.
	 */
	public boolean initialQueryPending;

	/**
	 * Set when the search view collapses and cleared when it expands; while true, text changes do
	 * not filter.
	 */
	public boolean filterSuppressed;

	/**
	 * Last filter text applied; reset to null on collapse and saved only when non-empty.
	 */
	public String query;

	public OrderType orderType = OrderType.UNKNOWN;

	public CountryAdapter adapter;

	public Country initialCountry;

	/**
	 * Read only when request 1607 returns; if it is null then, no result is set and the activity
	 * stays open.
	 */
	public Country pickedCountry;

	public List<Country> countries;

	public SearchView searchView;

	public MenuItem searchItem;

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// An OK result must carry a non-empty locale id under pick_data; otherwise nothing
		// happens.
		if (requestCode == 1607) {
			if (resultCode == RESULT_OK) {
				String localeId = data.getStringExtra("de.pridalin.data_list.pick_data");
				if (!TextUtils.isEmpty(localeId)) {
					final Country country = this.pickedCountry;
					if (country != null) {
						// The picked Country is mutated before being parceled, so the returned
						// extra includes the chosen language.
						country.primaryLanguage = localeId;

						final Intent pick_country = new Intent();
						pick_country.putExtra("de.pridalin.countries.pick_country",
								(Parcelable) this.pickedCountry);
						this.setResult(RESULT_OK, pick_country);
						this.finish();
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_country_list);

		final Toolbar toolbar = (Toolbar) this.findViewById(ResourceIds.toolbar);
		this.setSupportActionBar(toolbar);

		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		Intent args = this.getIntent();
		Bundle extras = args.getExtras();
		if (extras != null) {
			if (extras.containsKey("de.pridalin.countries.order_type")) {
				// Without this extra the order type stays UNKNOWN.
				this.orderType = OrderType.getOrderType(extras.getInt("de.pridalin.countries.order_type"));
			}
			if (extras.containsKey("de.pridalin.countries.country")) {
				this.initialCountry = extras.getParcelable("de.pridalin.countries.country");
			}
		}
		// A restored query is only stored here; onPrepareOptionsMenu later puts it back into the
		// search view.
		if (savedInstanceState != null && savedInstanceState.containsKey("de.pridalin.countries.query")) {
			this.query = savedInstanceState.getString("de.pridalin.countries.query");
		}
		this.initialQueryPending = true;

		/*
		 * Countries
		 */
		final FaxApplication application = FaxApplication.instance;
		// The list is sorted in place and then kept in countries and handed to the adapter.
		List<Country> list = application.countries.filterByOrderType(this.orderType, application.session.loggedIn);
		Collections.sort(list, new Country.CountryNameComparator());
		this.countries = list;

		final RecyclerView listView = (RecyclerView) this.findViewById(ResourceIds.countries_recycler_view);
		// Without the recycler view, adapter stays null and every search callback skips filtering.
		if (listView != null) {
			final CountryAdapter adapter = new CountryAdapter(this.countries, orderType);
			adapter.listener = new CountryListListener(this);
			listView.setAdapter(adapter);
			listView.setLayoutManager(new LinearLayoutManager(this));

			listView.addItemDecoration(new DividerItemDecoration(this, 1));

			listView.setHasFixedSize(true);

			this.adapter = adapter;

			// Scrolls to the first country whose display name matches ignoring case. For example,
			// "germany" against "Germany" at index 3 gives position 3; no match leaves -1 and no
			// scroll.
			Country initialCountry1 = this.initialCountry;
			if (initialCountry1 != null) {
				int position = -1;
				int iterPosition = -1;
				for (Country country : this.countries) {
					iterPosition = iterPosition + 1;
					String name = country.getDisplayName();
					if (name.equalsIgnoreCase(initialCountry1.getDisplayName())) {
						position = iterPosition;
						break;
					}
				}
				if (position > -1) {
					RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
					if (layoutManager != null) {
						layoutManager.scrollToPosition(position);
					}
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(IdResources.country_list, menu);

		/*
		 * Associate searchable configuration with the SearchView
		 */
		SearchManager searchManager = (SearchManager)
				this.getSystemService(Context.SEARCH_SERVICE);
		// Search setup happens only when a SearchManager exists; otherwise searchView and
		// searchItem stay unset.
		if (searchManager != null) {
			MenuItem item = menu.findItem(ResourceIds.search);
			SearchView searchView;
			if (item != null) {
				// The menu's action view is assumed to be an appcompat SearchView.
				searchView = (SearchView) item.getActionView();
				searchView.setSearchableInfo(searchManager
						.getSearchableInfo(getComponentName()));
				searchView.setOnQueryTextListener(this);
				this.searchView = searchView;
				this.searchItem = item;

			} else {
				searchView = null;
			}

			if (item != null && searchView != null) {
				item.setOnActionExpandListener(
						new MenuItem.OnActionExpandListener() {

							@Override
							public boolean onMenuItemActionExpand(MenuItem item) {
								if (CountryListActivity.this.adapter != null) {
									// Re-enables filtering so text typed after expanding is
									// applied.
									CountryListActivity.this.filterSuppressed = false;
								}

								return true;
							}

							@Override
							public boolean onMenuItemActionCollapse(MenuItem item) {
								// A non-null allCountries backup means a filter is active: the
								// full list is copied back, the backup and filter are cleared and
								// the list is redrawn. Filtering is then suppressed so text
								// changes that follow the collapse do not refilter.
								CountryListActivity.this.query = null;
								final CountryAdapter adapter = CountryListActivity.this.adapter;
								if (adapter != null) {
									if (adapter.allCountries != null) {
										List<Country> countries = adapter.countries;
										countries.clear();
										countries.addAll(adapter.allCountries);
										adapter.allCountries = null;
										adapter.filter = null;
										adapter.notifyDataSetChanged();
									}
									CountryListActivity.this.filterSuppressed = true;
								}

								return true;
							}
						});
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (itemId == android.R.id.home) {
			finish();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.findItem(ResourceIds.search);
		if (menuItem != null) {
			Drawable drawable = DrawableCompat.wrap(menuItem.getIcon());
			// -1 is the colour int with every ARGB bit set, opaque white; SRC_IN paints the icon's
			// shape in that colour.
			DrawableCompat.setTint(drawable, -1);
			DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);

			// Expands search and restores the saved text without submitting it.
			if (!TextUtils.isEmpty(this.query)) {
				menuItem.expandActionView();
				searchView.setQuery(this.query, false);
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onQueryTextChange(String newFilter) {
		// For the first callback with empty text, initial is false: nothing is filtered and true
		// is returned. A later empty text filters with "" and returns false.
		boolean initial = !TextUtils.isEmpty(newFilter) || !this.initialQueryPending;
		final CountryAdapter adapter = this.adapter;
		if (adapter != null && !this.filterSuppressed && initial) {
			this.query = newFilter;
			adapter.getFilter().filter(newFilter);
		}

		// Cleared after the first callback whether or not it filtered.
		if (this.initialQueryPending) {
			this.initialQueryPending = false;
		}

		return !initial;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Empty queries are not saved, so only a real search is restored after recreation.
		if (!TextUtils.isEmpty(this.query)) {
			outState.putString("de.pridalin.countries.query", this.query);
		}
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		// Returning false lets the SearchView handle submit with its default behaviour.
		return false;
	}
}
