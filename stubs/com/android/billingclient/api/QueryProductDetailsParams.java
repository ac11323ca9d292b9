// Stand-in for com.android.billingclient:billing 5+ (not served).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    public static final class Product {
        final String id;

        Product(String id) { this.id = id; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private String id;

            public Builder setProductId(String id) { this.id = id; return this; }

            /**
             * The type is dropped here, so products are matched by id alone.
             */
            public Builder setProductType(String type) { return this; }

            public Product build() { return new Product(id); }
        }
    }

    final List<String> ids = new ArrayList<>();

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> list) {
            for (Product p : list) params.ids.add(p.id);
            return this;
        }

        public QueryProductDetailsParams build() { return params; }
    }
}
