// Stand-in for com.android.billingclient:billing 5+ (not served).
package com.android.billingclient.api;

/**
 * Nothing is stored, and no missing-token check is made, unlike Play Billing.
 */
public final class AcknowledgePurchaseParams {
    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        public Builder setPurchaseToken(String token) { return this; }

        public AcknowledgePurchaseParams build() { return new AcknowledgePurchaseParams(); }
    }
}
