// Stand-in for com.google.android.ads.consent:consent-library (not served): ConsentInformation, called members only.
// Keeps the chosen status in the app's shared preferences; the ad-provider list is the one in `adProviders`
// (the real library downloads it; nothing here goes on the network).
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
    public static final List<AdProvider> adProviders = new ArrayList<>();
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status, String source) {
        prefs.edit().putString("consent_status", status.name()).apply();
    }

    public List<AdProvider> getAdProviders() { return new ArrayList<>(adProviders); }
}
