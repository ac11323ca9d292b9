// Stand-in for com.google.android.ads.consent:consent-library (not served): AdProvider.
package com.google.ads.consent;

public class AdProvider {
    private final String name, privacyPolicyUrl;

    /**
     * Ignores id, which the library's class keeps.
     */
    public AdProvider(String id, String name, String privacyPolicyUrl) {
        this.name = name;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getName() { return name; }

    public String getPrivacyPolicyUrlString() { return privacyPolicyUrl; }
}
