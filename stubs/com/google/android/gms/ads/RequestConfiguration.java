// Stand-in for com.google.android.gms.ads.RequestConfiguration (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;
    private final int childDirected, underAge;

    private RequestConfiguration(Builder b) {
        childDirected = b.childDirected;
        underAge = b.underAge;
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(childDirected).setTagForUnderAgeOfConsent(underAge);
    }

    public static class Builder {
        private int childDirected = -1, underAge = -1;

        public Builder setTagForChildDirectedTreatment(int tag) { childDirected = tag; return this; }
        public Builder setTagForUnderAgeOfConsent(int tag) { underAge = tag; return this; }
        public RequestConfiguration build() { return new RequestConfiguration(this); }
    }
}
