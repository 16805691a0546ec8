/* Stand-in for Google Play Billing Library 4.0 (com.android.billingclient:billing): not the real library. */
package com.android.billingclient.api;

/** What to buy (one product's details) and the app's obfuscated account and profile ids. */
public final class BillingFlowParams {
    private SkuDetails skuDetails;
    private String obfuscatedAccountId;
    private String obfuscatedProfileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            params.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            params.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        /**
         * This stub returns the builder's single params object, so setters called after build()
         * still change it; the real library builds a fresh object.
         */
        public BillingFlowParams build() {
            if (params.skuDetails == null) throw new IllegalArgumentException("SkuDetails must be set");
            return params;
        }
    }
}
