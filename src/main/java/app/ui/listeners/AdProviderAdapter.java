/*
 * Fills one list row per ad provider. The base ArrayAdapter inflates or reuses the row and sets
 * its default text. getView then gives the row a ripple background and, for a non-null item, puts
 * the provider's name in the first text field and its privacy policy URL in the second.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.ads.consent.AdProvider;

import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.AdProvidersActivity;

import java.util.List;

/**
 * A custom array adapter to render "two text fields" rows.
 */
public class AdProviderAdapter extends ArrayAdapter<AdProvider> {

    public AdProviderAdapter(final AdProvidersActivity activity, Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base call writes the item's toString into textViewResourceId. A non-null item then
        // overwrites text1 and text2, so the row layout needs both android ids.
        View v = super.getView(position, convertView, parent);
        int id = R.drawable.ripple;
        v.setBackgroundResource(id);

        AdProvider provider = getItem(position);

        if (provider != null) {
            TextView text1 = v.findViewById(android.R.id.text1);
            TextView text2 = v.findViewById(android.R.id.text2);

            text1.setText(provider.getName());
            text2.setText(provider.getPrivacyPolicyUrlString());
        }

        return v;
    }
}
