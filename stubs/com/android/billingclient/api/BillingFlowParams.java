// Stand-in for com.android.billingclient:billing 5+ (not served).
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    public static final class ProductDetailsParams {
        final ProductDetails details;

        ProductDetailsParams(ProductDetails details) { this.details = details; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails details;

            public Builder setProductDetails(ProductDetails details) { this.details = details; return this; }

            /**
             * The offer token is dropped here, unlike Play Billing.
             */
            public Builder setOfferToken(String token) { return this; }

            public ProductDetailsParams build() { return new ProductDetailsParams(details); }
        }
    }

    final ProductDetails details;

    BillingFlowParams(ProductDetails details) { this.details = details; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private ProductDetails details;

        /**
         * Only the first product is kept; the others are ignored.
         */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { details = list.get(0).details; return this; }

        public BillingFlowParams build() { return new BillingFlowParams(details); }
    }
}
