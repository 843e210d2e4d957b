package com.galreria.ultimatechallenge;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * Passes a purchases update on to the matching BillingManager handler.
 */
public final class BillingUpdateListener implements PurchasesResponseListener {

    /**
     * 0 routes to the in-app purchases handler. Any other value routes to the subscriptions
     * handler.
     */
    public final int kind;

    public final BillingManager billingManager;

    public BillingUpdateListener(BillingManager billingManager, int kind) {
        this.kind = kind;
        this.billingManager = billingManager;
    }

    /**
     * The billing client calls this with the billing result and the purchase list of a
     * queryPurchasesAsync() call.
     */
    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

        if (kind == 0) {
            billingManager.handleInAppPurchasesResult(billingResult, purchases);
        } else {

            billingManager.handleSubsPurchasesResult(billingResult, purchases);
        }
    }
}
