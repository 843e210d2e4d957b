// Stand-in for Play Billing's ProductDetails: one product of StoreCatalogue. A one-time product
// has a one-time offer; a subscription has one offer with one pricing phase.
package com.android.billingclient.api;

import java.util.List;

/**
 * Each subscription gets one offer whose token is the product id plus ":offer", with one pricing
 * phase, while Play Billing gives store-issued offer tokens and may list several offers and
 * phases.
 */
public final class ProductDetails {
    final String productId;
    final String productType;
    private final String mName;
    private final String mDescription;
    private final String mFormattedPrice;

    ProductDetails(String productId, String productType, String name, String description, String formattedPrice) {
        this.productId = productId;
        this.productType = productType;
        mName = name;
        mDescription = description;
        mFormattedPrice = formattedPrice;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return productType.equals("inapp") ? new OneTimePurchaseOfferDetails(mFormattedPrice) : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return productType.equals("subs")
                ? List.of(new SubscriptionOfferDetails(productId + ":offer", mFormattedPrice)) : null;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String mFormattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            mFormattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String mOfferToken;
        private final PricingPhases mPricingPhases;

        SubscriptionOfferDetails(String offerToken, String formattedPrice) {
            mOfferToken = offerToken;
            mPricingPhases = new PricingPhases(List.of(new PricingPhase(formattedPrice)));
        }

        public String getOfferToken() {
            return mOfferToken;
        }

        public PricingPhases getPricingPhases() {
            return mPricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> mPricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            mPricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return mPricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String mFormattedPrice;

        PricingPhase(String formattedPrice) {
            mFormattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }
    }
}
