/*
 * Records the user's consent to personalized ads as the consent activity's OK result and finishes
 * the activity when the view is clicked.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.ads.consent.ConsentStatus;

import de.pridalin.freefax.activity.AdConsentActivity;

public final class PersonalizedConsentClickListener implements View.OnClickListener {
    public final AdConsentActivity activity;

    public PersonalizedConsentClickListener(AdConsentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity host = activity;
        ConsentStatus status = ConsentStatus.PERSONALIZED;
        Intent data = new Intent();
        data.putExtra("de.pridalin.freefax.ad_consent_status", status);
        // The status is returned under the same key NonPersonalizedConsentClickListener uses, so
        // only the enum value differs between the two choices.
        host.setResult(Activity.RESULT_OK, data);
        host.finish();
    }
}
