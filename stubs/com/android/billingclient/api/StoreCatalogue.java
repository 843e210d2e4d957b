// Part of the Play Billing stand-in (not a Play Billing class): the store's catalogue of the
// app's five products, and the purchases the store knows of. It knows of none until a test's
// own call adds one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class StoreCatalogue {
    private static final List<ProductDetails> PRODUCTS = List.of(
            new ProductDetails("exercises_pack", "inapp", "Exercises pack",
                    "Unlimited exercises", "€2.99"),
            new ProductDetails("premium_pushups_pack", "inapp", "Premium pack",
                    "Every premium feature, for life", "€9.99"),
            new ProductDetails("autocount_pack", "inapp", "Auto count pack",
                    "Counts your reps with the camera", "€1.99"),
            new ProductDetails("pushups_monthly_subscription", "subs", "Premium monthly",
                    "Every premium feature, renewed each month", "€1.49"),
            new ProductDetails("pushups_yearly_subscription", "subs", "Premium yearly",
                    "Every premium feature, renewed each year", "€9.99"));

    private static final List<Purchase> sPurchases = new ArrayList<>();

    private StoreCatalogue() {
    }

    public static synchronized void addPurchase(Purchase purchase) {
        sPurchases.add(purchase);
    }

    static ProductDetails find(String productId) {
        for (ProductDetails details : PRODUCTS) {
            if (details.productId.equals(productId)) {
                return details;
            }
        }
        return null;
    }

    static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : sPurchases) {
            ProductDetails details = find(purchase.getProducts().get(0));
            if (details != null && details.productType.equals(productType)) {
                owned.add(purchase);
            }
        }
        return owned;
    }

    static synchronized boolean isOwned(String purchaseToken) {
        for (Purchase purchase : sPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return true;
            }
        }
        return false;
    }
}
