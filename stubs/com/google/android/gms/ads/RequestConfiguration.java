// Stand-in for com.google.android.gms.ads.RequestConfiguration (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1, TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1, TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;
    private final int childDirected, underAge;
    private final String maxAdContentRating;
    private final List<String> testDeviceIds;

    private RequestConfiguration(Builder b) {
        childDirected = b.childDirected;
        underAge = b.underAge;
        maxAdContentRating = b.maxAdContentRating;
        testDeviceIds = new ArrayList<>(b.testDeviceIds);
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(childDirected).setTagForUnderAgeOfConsent(underAge)
                .setMaxAdContentRating(maxAdContentRating).setTestDeviceIds(testDeviceIds);
    }

    public static class Builder {
        private int childDirected = -1, underAge = -1;
        private String maxAdContentRating;
        private final List<String> testDeviceIds = new ArrayList<>();

        public Builder setTagForChildDirectedTreatment(int tag) { childDirected = tag; return this; }
        public Builder setTagForUnderAgeOfConsent(int tag) { underAge = tag; return this; }
        public Builder setMaxAdContentRating(String rating) { maxAdContentRating = rating; return this; }
        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds.clear();
            if (ids != null) testDeviceIds.addAll(ids);
            return this;
        }
        public RequestConfiguration build() { return new RequestConfiguration(this); }
    }
}
