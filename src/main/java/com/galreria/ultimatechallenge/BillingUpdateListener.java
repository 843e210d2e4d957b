package com.galreria.ultimatechallenge;

import java.util.List;

/**
 * Passes a purchases update on to the matching BillingManager handler.
 */
public final class BillingUpdateListener {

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
     * Implements no interface, so callers invoke this directly with the billing result and the
     * purchase list.
     */
    public final void dispatchPurchaseUpdate(r5.h_2 billingResult, List purchases) {

        if (kind == 0) {
            BillingManager.handleInAppPurchasesResult(billingManager, billingResult, purchases);
        } else {

            BillingManager.handleSubsPurchasesResult(billingManager, billingResult, purchases);
        }
    }
}
