// Stand-in for Play Billing's BillingClient (the Play Store's billing service is not on this
// host): it connects at once, answers product queries from StoreCatalogue, lists only the
// purchases a test adds there, and ends every purchase flow unpaid (USER_CANCELED, no purchase).
// Results arrive on the main looper, as the real client delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int SERVICE_DISCONNECTED = -1;

    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return mReady;
    }

    public void startConnection(BillingClientStateListener listener) {
        mHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(new BillingResult(OK));
        });
    }

    // Pending answers of this client are dropped with it.
    public void endConnection() {
        mReady = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = StoreCatalogue.find(product.productId);
            if (details != null && details.productType.equals(product.productType)) {
                found.add(details);
            }
        }
        int code = mReady ? OK : SERVICE_DISCONNECTED;
        mHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(code),
                new QueryProductDetailsResult(code == OK ? found : new ArrayList<>())));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        int code = mReady ? OK : SERVICE_DISCONNECTED;
        List<Purchase> owned = code == OK ? StoreCatalogue.purchases(params.productType) : new ArrayList<>();
        mHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(code), owned));
    }

    // The flow opens and is left unpaid: the listener hears USER_CANCELED and no purchase.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return new BillingResult(SERVICE_DISCONNECTED);
        }
        mHandler.post(() -> mListener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null));
        return new BillingResult(OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = StoreCatalogue.isOwned(params.purchaseToken) ? OK : ITEM_NOT_OWNED;
        mHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(code)));
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
