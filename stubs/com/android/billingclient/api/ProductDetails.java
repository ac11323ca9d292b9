// Stand-in for com.android.billingclient:billing 5+ (not served): ProductDetails, called members only.
// Built by BillingClient from the store's products; one price phase per product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * The constructor takes plain fields rather than Play's JSON. Each product has exactly one price
 * phase, and a subscription exposes one offer holding only that phase.
 */
public final class ProductDetails {
    public static final class OneTimePurchaseOfferDetails {
        private final PricingPhase phase;

        OneTimePurchaseOfferDetails(PricingPhase phase) { this.phase = phase; }

        public String getFormattedPrice() { return phase.getFormattedPrice(); }

        public long getPriceAmountMicros() { return phase.getPriceAmountMicros(); }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final long micros;

        PricingPhase(String formattedPrice, long micros) {
            this.formattedPrice = formattedPrice;
            this.micros = micros;
        }

        public String getFormattedPrice() { return formattedPrice; }

        public long getPriceAmountMicros() { return micros; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) { this.list = list; }

        public List<PricingPhase> getPricingPhaseList() { return list; }
    }

    public static final class SubscriptionOfferDetails {
        private final PricingPhases phases;

        SubscriptionOfferDetails(PricingPhases phases) { this.phases = phases; }

        /**
         * Every offer gets the same fixed token, whereas Play gives each offer its own.
         */
        public String getOfferToken() { return "offer"; }

        public PricingPhases getPricingPhases() { return phases; }
    }

    private final String productId, productType, title, description;
    private final PricingPhase phase;

    /** productType is BillingClient.ProductType.INAPP or SUBS. */
    public ProductDetails(String productId, String productType, String title, String description, String formattedPrice, long micros) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.description = description;
        this.phase = new PricingPhase(formattedPrice, micros);
    }

    public String getProductId() { return productId; }

    public String getProductType() { return productType; }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return "inapp".equals(productType) ? new OneTimePurchaseOfferDetails(phase) : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return "subs".equals(productType) ? Collections.singletonList(new SubscriptionOfferDetails(new PricingPhases(Collections.singletonList(phase)))) : null;
    }
}
