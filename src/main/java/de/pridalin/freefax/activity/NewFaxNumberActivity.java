/*
 * Lets the user pick a fax number from those available for a country passed in the intent.
 * onCreate wires a FaxNumberAdapter and its NewFaxNumberListener to the fast-scroll list. It then
 * fetches the country's numbers through the SOAP client on the IO scheduler and delivers them on
 * the main thread to a GeoNumberListObserver. updateNumberList pushes geoNumbers into the adapter,
 * and the search view filters the adapter as the query changes.
 */
package de.pridalin.freefax.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

import app.startup.FaxApplication;
import app.ui.bindings.FastScrollListBinding;
import app.ui.list.FaxNumberAdapter;
import app.ui.listeners.GeoNumberListObserver;
import app.ui.listeners.NewFaxNumberListener;
import app.webservice.GeoNumbersFetch;
import de.pridalin.faxdelib.model.GeoCountry;
import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.freefax.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;

/** Lists the numbers available in the store's chosen country; a pick is returned to the store. */
public class NewFaxNumberActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    public FastScrollListBinding binding;
    public FaxNumberAdapter numberAdapter;
    public SearchView searchView;
    public MenuItem searchMenuItem;
    public List<GeoNumber> geoNumbers;
    public GeoCountry country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_fax_number);
        binding = new FastScrollListBinding((LinearLayout) findViewById(R.id.root_layout), (AppCompatTextView) findViewById(R.id.empty_text_view),
                (FastScrollRecyclerView) findViewById(R.id.recycler_view), (ProgressBar) findViewById(R.id.progress_bar));
        // Starts without a list; the fetched numbers arrive later through updateNumberList.
        numberAdapter = new FaxNumberAdapter(null);
        numberAdapter.listener = new NewFaxNumberListener(this);
        binding.fastScrollList.setLayoutManager(new LinearLayoutManager(this));
        binding.fastScrollList.setAdapter(numberAdapter);
        // The caller must supply this extra, because country.name is read on the next statement
        // without a null check.
        country = (GeoCountry) getIntent().getSerializableExtra("de.pridalin.new_fax_number.country");
        // subscribeOn moves the network call to the IO scheduler, and observeOn returns the result
        // to the main thread, where views may be touched.
        new SingleCreate<>(new GeoNumbersFetch(FaxApplication.instance.soapClient, country.name))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GeoNumberListObserver(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.country_list, menu);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting filters exactly as typing does, so pressing Enter adds no other behavior.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String text) {
        numberAdapter.getFilter().filter(text);
        return true;
    }

    /**
     * geoNumbers must be set before this call. The full list becomes numbers, and filteredNumbers
     * is refilled with all of it, so a filter typed earlier has no effect until the query changes
     * again. The progress bar hides, and the empty text shows only for an empty list.
     */
    public void updateNumberList() {
        numberAdapter.numbers = geoNumbers;
        numberAdapter.filteredNumbers.clear();
        numberAdapter.filteredNumbers.addAll(geoNumbers);
        numberAdapter.notifyDataSetChanged();
        binding.progressBar.setVisibility(View.GONE);
        binding.emptyText.setVisibility(geoNumbers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
