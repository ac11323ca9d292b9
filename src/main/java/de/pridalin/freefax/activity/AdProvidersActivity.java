package de.pridalin.freefax.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInformation;

import java.util.Collections;
import java.util.List;

import app.ui.bindings.ListBinding;
import app.ui.listeners.AdProviderAdapter;
import app.ui.listeners.AdProviderItemClickListener;
import app.ui.listeners.AdProviderNameComparator;
import de.pridalin.freefax.R;

/** Ad providers by name; a tap opens the provider's privacy policy. */
public class AdProvidersActivity extends AppCompatActivity {
    public ListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        binding = new ListBinding((LinearLayout) findViewById(R.id.root_layout), (ListView) findViewById(R.id.list_view));
        List<AdProvider> providers = ConsentInformation.getInstance(this).getAdProviders();
        Collections.sort(providers, AdProviderNameComparator.INSTANCE);
        binding.listView.setEmptyView(findViewById(R.id.empty_text_view));
        binding.listView.setAdapter(new AdProviderAdapter(this, this, android.R.layout.simple_list_item_2, android.R.id.text1, providers));
        binding.listView.setOnItemClickListener(new AdProviderItemClickListener(this));
    }
}
