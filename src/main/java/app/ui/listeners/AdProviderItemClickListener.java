/*
 * Opens an ad provider's privacy policy, through whatever app handles a VIEW intent for its URL,
 * when that provider's row is tapped in the AdProvidersActivity list.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.google.ads.consent.AdProvider;

import de.pridalin.freefax.activity.AdProvidersActivity;

public final class AdProviderItemClickListener implements AdapterView.OnItemClickListener {
    public final AdProvidersActivity activity;

    public AdProviderItemClickListener(AdProvidersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Activity host = activity;
        // The adapter must hold AdProvider items; any other type at this position throws
        // ClassCastException.
        AdProvider provider = (AdProvider) parent.getItemAtPosition(position);
        // Rows without a provider or without a getPrivacyPolicyUrlString() value do nothing.
        if(provider != null) {
            String url = provider.getPrivacyPolicyUrlString();
            if(url != null) {
                // The URL string is parsed as it is, so the app that opens it depends on the URL's
                // scheme.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                host.startActivity(intent);
            }
        }
    }
}
