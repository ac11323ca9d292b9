/*
 * Opens the screen listing ad providers when a view on the consent screen is clicked.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import de.pridalin.freefax.activity.AdConsentActivity;
import de.pridalin.freefax.activity.AdProvidersActivity;

public final class AdProvidersClickListener implements View.OnClickListener {
    public final AdConsentActivity activity;

    public AdProvidersClickListener(AdConsentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity host = activity;
        // This explicit intent starts AdProvidersActivity directly. The consent activity is not
        // finished, so it stays beneath the new screen.
        Intent intent = new Intent(host, AdProvidersActivity.class);
        host.startActivity(intent);
    }
}
