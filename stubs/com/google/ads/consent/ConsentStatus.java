// Stand-in for com.google.android.ads.consent:consent-library (not served): ConsentStatus.
package com.google.ads.consent;

public enum ConsentStatus { UNKNOWN, NON_PERSONALIZED, PERSONALIZED }
