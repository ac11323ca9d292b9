// Stand-in for com.android.billingclient:billing 5+ (not served): BillingResult, called members only.
package com.android.billingclient.api;

public final class BillingResult {
    private final int code;
    private final String message;

    public BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getResponseCode() { return code; }

    public String getDebugMessage() { return message; }
}
