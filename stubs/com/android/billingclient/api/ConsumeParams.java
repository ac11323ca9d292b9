// Stand-in for com.android.billingclient:billing 5+ (not served).
package com.android.billingclient.api;

public final class ConsumeParams {
    final String token;

    /**
     * Unlike Play Billing's build(), no missing-token check is made.
     */
    ConsumeParams(String token) { this.token = token; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String token;

        public Builder setPurchaseToken(String token) { this.token = token; return this; }

        public ConsumeParams build() { return new ConsumeParams(token); }
    }
}
