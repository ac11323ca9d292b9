/*
 * Records the user's choice of non-personalized ads as the consent activity's OK result and closes
 * the activity when the dialog's agree button is clicked.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.ads.consent.ConsentStatus;

import de.pridalin.freefax.activity.AdConsentActivity;

public final class NonPersonalizedConsentClickListener implements DialogInterface.OnClickListener {
    public final AdConsentActivity activity;

    public NonPersonalizedConsentClickListener(AdConsentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Activity host = activity;
        ConsentStatus status = ConsentStatus.NON_PERSONALIZED;
        Intent data = new Intent();
        // PersonalizedConsentClickListener uses the same extra key, so whichever choice is made,
        // the result carries a single status under one key.
        data.putExtra("de.pridalin.freefax.ad_consent_status", status);
        host.setResult(Activity.RESULT_OK, data);
        host.finish();
    }
}
