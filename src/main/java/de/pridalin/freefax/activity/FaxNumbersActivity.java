/*
 * Shows the fax numbers held in the application's session as a two-line list. onCreate binds the
 * layout's root and list view, attaches the empty-text view, and hands the numbers to a
 * GeoNumberAdapter.
 */
package de.pridalin.freefax.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.startup.FaxApplication;
import app.ui.bindings.ListBinding;
import app.ui.listeners.GeoNumberAdapter;
import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.freefax.R;

/** The user's own fax numbers, city and number per row. */
public class FaxNumbersActivity extends AppCompatActivity {
    public ListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        binding = new ListBinding((LinearLayout) findViewById(R.id.root_layout), (ListView) findViewById(R.id.list_view));
        List<GeoNumber> numbers = FaxApplication.instance.session.geoNumbers;
        binding.listView.setEmptyView(findViewById(R.id.empty_text_view));
        // A null session list is replaced by an empty one, so the adapter always gets a list and
        // the empty text view appears instead of rows.
        binding.listView.setAdapter(new GeoNumberAdapter(this, this, android.R.layout.simple_list_item_2, android.R.id.text1,
                numbers != null ? numbers : new ArrayList<GeoNumber>()));
    }
}
