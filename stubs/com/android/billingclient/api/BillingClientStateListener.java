// Stand-in for Play Billing's BillingClientStateListener: hears the connection's outcome.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
