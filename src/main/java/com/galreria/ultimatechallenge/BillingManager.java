/*
 * Keeps one app-wide Google Play Billing client, caches product details for a one-time premium
 * pack and two premium subscriptions, runs purchase flows and mirrors owned products into the User
 * record. startClient builds the client and initConnection resets the retry budgets before
 * connecting; a successful setup queries all product details and both kinds of owned purchases,
 * while failures are retried on main-looper Handlers with doubling delays capped at 120000 ms.
 * Product details land in mProductDetailsMap, which launchPurchaseFlow checks before
 * launchBillingFlow runs and which getProductDetailsStr turns into display strings. Flow results
 * arrive in onPurchasesUpdated, handlePurchase sends acknowledgements, and handlePurchaseResult
 * applies an acknowledgement result to the user. Outcomes reach the UI through the optional
 * PurchaseListener and PremiumListener and are logged to analytics.
 */
package com.galreria.ultimatechallenge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.InAppProductsFragment.PurchaseType;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;
import com.galreria.ultimatechallenge.util.Security;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * Implements PurchasesUpdatedListener because startClient registers this instance on every client
 * it builds, so purchase flow results come back through onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /*
     *  Variables
     */
    private static final String SKU_EXERCISES_ONE_TIME = "exercises_pack";
    private static final String SKU_PREMIUM_ONE_TIME = "premium_pushups_pack";
    private static final String SKU_AUTOCOUNT_ONE_TIME = "autocount_pack";
    private static final String SKU_PREMIUM_MONTHLY_SUBS = "pushups_monthly_subscription";
    private static final String SKU_PREMIUM_YEARLY_SUBS = "pushups_yearly_subscription";
    /**
     * Budget for billingClientStartConnection; the counter is decremented before it is checked, so
     * 30 allows attempts at counter values 29 down to 0, which is 30 connection attempts per
     * initConnection.
     */
    private static final int BILLING_CONNECTION_RETRY_COUNT = 30;
    /**
     * Per-product retry budget, 30 - 8 = 22; handleProductDetailsResult retries while
     * decrementAndGet stays at or above zero, so each product gets 22 retries.
     */
    private static final int PRODUCT_DETAILS_CONNECTION_RETRY_COUNT = BILLING_CONNECTION_RETRY_COUNT - 8;
    /**
     * Ceiling for both back-off delays; starting at 250 ms and doubling gives 250, 500, 1000 up to
     * 64000, then 128000 is cut to 120000 and every later delay stays at 120000.
     */
    private static final int MAX_SERVICE_RECONNECT_MSEC = 120000; // 120 sec
    /**
     * Single process-wide instance, created lazily by get().
     */
    private static BillingManager sInstance;
    /**
     * Cache of product details per purchase type, written only by handleProductDetailsResult and
     * only with non-empty lists; launchBillingFlow and getProductDetailsStr read its first entry.
     */
    private final Map<PurchaseType, List<ProductDetails>> mProductDetailsMap = new HashMap<>();
    /**
     * The three types that initConnection gives retry state to and queryAllProducts queries, in
     * this order.
     */
    private final List<PurchaseType> mAllProducts;
    /**
     * Remaining retry budget per purchase type; the AtomicInteger lets handleProductDetailsResult
     * decrement in place without putting a new value back into the map.
     */
    private final Map<PurchaseType, AtomicInteger> mProductDetailsConnectionCounter;
    /**
     * Next retry delay per purchase type in milliseconds, reset to 250 by initConnection and
     * doubled after each scheduled retry.
     */
    private final Map<PurchaseType, Integer> mProductDetailsReconnectMsec;
    private final User mUser;
    private final AnalyticsHelper mAnalyticsHelper;
    private final Context mContext;
    /**
     * Replaced by startClient and set to null by endConnection; isReady, queryPurchases and the
     * launch and acknowledge paths call it directly.
     */
    private BillingClient mBillingClient;
    /**
     * Set only from the connection callbacks and cleared by initConnection;
     * billingClientStartConnection skips connecting while it is true.
     */
    private boolean mBillingServiceConnected;
    /**
     * Main-looper handler carrying connection retries; initConnection creates it once and
     * afterwards only clears its pending retries.
     */
    private Handler mBillingConnectionHandler;
    /**
     * Main-looper handler for product detail retries, created and cleared the same way as
     * mBillingConnectionHandler.
     */
    private Handler mProductDetailsHandler;
    /**
     * Next connection retry delay, reset to 250 ms by initConnection and doubled by
     * billingClientRestartConnection.
     */
    private int mReconnectMsec;
    private PurchaseListener purchaseListener;
    private PremiumListener premiumListener;
    /**
     * Remaining connection attempts; see BILLING_CONNECTION_RETRY_COUNT for how the count is
     * spent.
     */
    private int mBillingClientConnectionCounter;
    /**
     * Type of the most recent launchBillingFlow call, kept so logPurchaseErrorReason can tell
     * which product a failed flow belongs to; null until the first launch.
     */
    private PurchaseType mPurchaseType;
    /**
     * Time the current client was built by startClient, sent as update_time with purchase error
     * events.
     */
    private long mStartTime;

    /**
     * Private so instances come only through get(), which passes the application context. The
     * retry maps are created empty here and filled by initConnection, which startClient runs last,
     * so a client exists and a connection is under way once the constructor returns.
     */
    private BillingManager(Context context) {
        mAllProducts = new ArrayList<>(List.of(PurchaseType.ONE_TIME, PurchaseType.SUBS_MONTHLY, PurchaseType.SUBS_YEARLY));
        mProductDetailsConnectionCounter = new HashMap<>();
        mProductDetailsReconnectMsec = new HashMap<>();
        mBillingServiceConnected = false;
        mUser = User.get(context.getApplicationContext());
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(context));
        mContext = context;

        startClient();
    }

    /**
     * Schedules the next connection attempt, then doubles the delay for the one after, capped at
     * MAX_SERVICE_RECONNECT_MSEC; the attempt budget is checked in billingClientStartConnection,
     * not here.
     */
    private void billingClientRestartConnection() {
        // retry the connection after a back-off delay
        mBillingConnectionHandler.postDelayed(new FragmentActionRunnable(this, 4), mReconnectMsec);

        // Example: after initConnection the first retry waits 250 ms and this line makes the next
        // one wait 500 ms; the ninth doubling would reach 128000 and is held at 120000.
        mReconnectMsec = Math.min(mReconnectMsec * 2, MAX_SERVICE_RECONNECT_MSEC);
    }

    /**
     * Spends one unit of the budget on every call, even when nothing is started; once the counter
     * is below zero or the service is connected, the call does nothing further.
     */
    void billingClientStartConnection() {
        mBillingClientConnectionCounter--;

        if (mBillingClientConnectionCounter >= 0 && !mBillingServiceConnected) {
            // startConnection reports back asynchronously through this listener, on setup and on
            // later disconnection.
            mBillingClient.startConnection(
                    new BillingClientStateListener() {
                        @Override
                        public void onBillingServiceDisconnected() {
                            // A disconnect only clears the flag; no retry is scheduled here, so
                            // the next connection comes from a later startClient or initConnection
                            // call.
                            mBillingServiceConnected = false;
                        }

                        @Override
                        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                            int responseCode = billingResult.getResponseCode();
                            // Response code 0 is BillingResponseCode.OK; only then are product
                            // details and owned purchases fetched, since both calls need a
                            // connected client.
                            if (responseCode == 0) {
                                mBillingServiceConnected = true;
                                queryAllProducts();
                                queryPurchases();
                            } else {
                                mBillingServiceConnected = false;
                                // Any other setup result schedules another attempt with back-off;
                                // attempts stop once billingClientStartConnection finds the budget
                                // spent.
                                billingClientRestartConnection();
                            }
                        }
                    });
        }
    }

    /**
     * Synchronized so concurrent first calls build a single instance; the context of the first
     * call is used and later context arguments are ignored.
     */
    public static synchronized BillingManager get(Context context) {
        if (sInstance == null) {
            sInstance = new BillingManager(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * Only unacknowledged purchases are acknowledged; the result goes to a MultiCallbackListener
     * built with the code 1, this manager and the purchase.
     */
    private void handlePurchase(@NonNull final Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            String token = purchase.getPurchaseToken();
            // Acknowledge purchases that are not acknowledged yet.
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();

            MultiCallbackListener purchaseUpdateListener = new MultiCallbackListener(1, this, purchase);

            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseUpdateListener);
        } else {
            // An already acknowledged purchase is only logged, with its first product id
            // upper-cased; for the premium one-time pack the event is
            // PURCHASE_ERROR_ACK_PREMIUM_PUSHUPS_PACK.
            mAnalyticsHelper.logEvent("PURCHASE_ERROR_ACK_" + purchase.getProducts().get(0).toUpperCase(), null);
        }
    }

    /**
     * Applies an acknowledgement result to the user. On response 0 the first product id picks the
     * branch: the premium one-time id sets the premium pack, any other id is handled as a
     * subscription, and the user is then written to Firebase once. A non-zero result changes no
     * user state and is passed to onPurchaseError.
     */
    void handlePurchaseResult(Purchase purchase, @NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            // Only getProducts().get(0) is compared, so a purchase is classified by its first
            // product id.
            if (purchase.getProducts().get(0).equals(SKU_PREMIUM_ONE_TIME)) {
                // Handle a successful one-time purchase.
                Bundle bundle = new Bundle();
                // These values are read before setPremiumPack(true) below, so they describe the
                // user's trial state at the moment of purchase.
                bundle.putString("trial_active", mUser.isPremiumTrialActive() ? "true" : "false");
                bundle.putString("trial_expired", mUser.isPremiumTrialExpired() ? "true" : "false");
                bundle.putString("install_days", String.valueOf(mUser.getDaysSinceInstall()));
                bundle.putString("premium_comp", mUser.isLimitComp() ? "true" : "false");

                mAnalyticsHelper.logEvent("PREMIUM_PURCHASE_SUCCESS", bundle);

                // save premium status
                mUser.setPremiumPack(true);

                notifyPurchaseSuccess(PurchaseType.ONE_TIME);
            } else {
                // Handle Subscription Purchase
                Calendar calExpiration = new GregorianCalendar();

                // set the premium subs start date to the current time
                mUser.setPremiumSubsStartDate(System.currentTimeMillis());

                // save premium status
                mUser.setPremiumSubs(true);

                Bundle bundle = new Bundle();
                bundle.putString("trial_active", mUser.isPremiumTrialActive() ? "true" : "false");
                bundle.putString("trial_expired", mUser.isPremiumTrialExpired() ? "true" : "false");
                bundle.putString("install_days", String.valueOf(mUser.getDaysSinceInstall()));

                PurchaseType purchaseType;
                // Any first product id other than the monthly one takes the yearly branch, which
                // sets the yearly flag and clears the monthly one.
                if (purchase.getProducts().get(0).equals(SKU_PREMIUM_MONTHLY_SUBS)) {
                    mUser.setMonthlySubs(true);
                    mUser.setYearlySubs(false);

                    // advance the expiration calendar by one month
                    calExpiration.add(Calendar.MONTH, 1);

                    // log the subscription purchase
                    mAnalyticsHelper.logEvent("SUBS_MONTHLY_PURCHASE_SUCCESS", bundle);

                    purchaseType = PurchaseType.SUBS_MONTHLY;
                } else {
                    mUser.setYearlySubs(true);
                    mUser.setMonthlySubs(false);

                    // advance the expiration calendar by one year
                    calExpiration.add(Calendar.YEAR, 1);

                    // log the subscription purchase
                    mAnalyticsHelper.logEvent("SUBS_YEARLY_PURCHASE_SUCCESS", bundle);

                    purchaseType = PurchaseType.SUBS_YEARLY;
                }

                // Index 0 of getProductDetailsStr is the formatted price; it is saved only when
                // details for this type are cached, otherwise the stored price is left as it was.
                List<String> productDetails = getProductDetailsStr(purchaseType);
                if (productDetails != null && !productDetails.isEmpty()) {
                    mUser.setSubsPrice(productDetails.get(0));
                }

                notifyPurchaseSuccess(purchaseType);
            }

            // Runs after either success branch, once the purchase flags are set.
            mUser.writeUserToFirebase();
        } else {
            // Handle error acknowledging the purchase
            Bundle bundle = new Bundle();
            bundle.putString("bresponse_code", String.valueOf(billingResult.getResponseCode()));
            mAnalyticsHelper.logEvent("PURCHASE_ERROR_ACKNOWLEDGE_FAILED", bundle);

            // The listener receives the raw billing response code.
            notifyPurchaseError(billingResult.getResponseCode());
        }
    }

    /**
     * Package-level entry that runs the query for one product type by delegating to queryProducts.
     */
    void queryProductsForType(PurchaseType purchaseType) {
        queryProducts(purchaseType);
    }

    /**
     * Applies a product details result for one type. On failure it reposts the query on
     * mProductDetailsHandler with that type's current delay and doubles the delay; on success it
     * caches the list. A successful but empty list is neither cached nor retried.
     */
    void handleProductDetailsResult(PurchaseType purchaseType, @NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult productDetailsList) {
        if (billingResult.getResponseCode() != 0) {
            AtomicInteger counter = mProductDetailsConnectionCounter.get(purchaseType);
            // decrementAndGet runs before the comparison: with 22 left the first failure leaves 21
            // and retries, the failure that brings it to 0 still retries, and the next one stops;
            // a type with no counter is never retried.
            if (counter != null && counter.decrementAndGet() >= 0) {
                // retry the product details query
                Integer productReconnectMsec = mProductDetailsReconnectMsec.get(purchaseType);
                // 10000 ms applies only when the type has no delay entry; initConnection puts 250
                // for every type in mAllProducts.
                int delayMsec = productReconnectMsec != null ? productReconnectMsec : 10000;

                mProductDetailsHandler.postDelayed(
                        new ContextRunnable(2, this, purchaseType),
                        delayMsec);

                // Example: successive failures wait 250, 500 and 1000 ms, and the delay is held at
                // 120000 once doubling would pass it.
                productReconnectMsec = Math.min(delayMsec * 2, MAX_SERVICE_RECONNECT_MSEC);
                mProductDetailsReconnectMsec.put(purchaseType, productReconnectMsec);
            }
        } else {
            List<ProductDetails> productDetails = productDetailsList.getProductDetailsList();
            // Because only non-empty lists are stored, a null map entry is enough to tell that a
            // type has no usable details.
            if (!productDetails.isEmpty()) {
                // cache the product details
                mProductDetailsMap.put(purchaseType, productDetails);
            }
        }
    }

    /**
     * Recomputes the one-time pack flags from owned in-app purchases; each flag starts false, so a
     * product missing from the list is switched off. A non-zero response leaves the user unchanged
     * and does not notify the premium listener.
     */
    void handleInAppPurchasesResult(@NonNull BillingResult billingResult, @NonNull List purchaseList) {
        if (billingResult.getResponseCode() == 0) {
            boolean isPremium = false;
            boolean isAutoCount = false;
            boolean isExercises = false;
            // check which one-time products are owned
            for (final Purchase purchase : (List<Purchase>) purchaseList) {
                // pending purchases (raw state 4) and purchases with an invalid signature grant nothing
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING || !Security.isSignatureValid(purchase)) {
                    continue;
                }

                // The else-if chain gives each purchase at most one flag, tested premium first,
                // then auto count, then exercises.
                if (purchase.getProducts().contains(SKU_PREMIUM_ONE_TIME)) {
                    Timber.d("DEV: mBillingClient.queryPurchasesAsync() SKU (%s) matches PremiumSKU", new Object[]{purchase.getProducts()});

                    // When several owned purchases contain the premium id, the last one in the
                    // list sets the start date.
                    mUser.setPremiumPackStartDate(purchase.getPurchaseTime());

                    isPremium = true;
                } else if (purchase.getProducts().contains(SKU_AUTOCOUNT_ONE_TIME)) {
                    Timber.d("DEV: mBillingClient.queryPurchasesAsync() SKU (%s) matches AutoCountSKU", new Object[]{purchase.getProducts()});
                    isAutoCount = true;
                } else if (purchase.getProducts().contains(SKU_EXERCISES_ONE_TIME)) {
                    Timber.d("DEV: mBillingClient.queryPurchasesAsync() SKU (%s) matches ExercisesSKU", new Object[]{purchase.getProducts()});
                    isExercises = true;
                }
            }

            // refresh premium status
            mUser.setPremiumPack(isPremium);
            mUser.setAutoCountPack(isAutoCount);
            mUser.setExercisesPack(isExercises);

            notifyPurchasesUpdated();
        }
    }

    /**
     * Same recomputation for subscriptions: monthly and yearly flags start false and are rebuilt
     * from the owned list, and only a response of 0 changes anything.
     */
    void handleSubsPurchasesResult(@NonNull BillingResult billingResult, @NonNull List purchaseList) {
        if (billingResult.getResponseCode() == 0) {
            boolean isPremium = false;
            boolean isMonthlySubs = false;
            boolean isYearlySubs = false;
            // check which subscriptions are owned
            for (final Purchase purchase : (List<Purchase>) purchaseList) {
                // pending purchases (raw state 4) and purchases with an invalid signature grant nothing
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING || !Security.isSignatureValid(purchase)) {
                    continue;
                }

                // Monthly and yearly are tested with separate ifs, so a single purchase containing
                // both ids sets both flags.
                if (purchase.getProducts().contains(SKU_PREMIUM_MONTHLY_SUBS)) {
                    Timber.d("DEV: mBillingClient.queryPurchasesAsync() SKU matches PremiumSubsMonthlySku", new Object[0]);

                    isMonthlySubs = true;
                }

                if (purchase.getProducts().contains(SKU_PREMIUM_YEARLY_SUBS)) {
                    Timber.d("DEV: mBillingClient.queryPurchasesAsync() SKU matches PremiumSubsYearlySku", new Object[0]);

                    isYearlySubs = true;
                }
            }

            // refresh premium status
            mUser.setMonthlySubs(isMonthlySubs);
            mUser.setYearlySubs(isYearlySubs);
            // isPremium is not changed in this method, so the premium subs flag ends up true
            // exactly when a monthly or yearly subscription was found.
            mUser.setPremiumSubs(isMonthlySubs || isYearlySubs ? true : isPremium);

            // handleInAppPurchasesResult notifies on its own, so one queryPurchases call can
            // notify the premium listener twice.
            notifyPurchasesUpdated();
        }
    }

    /**
     * Builds billing flow parameters from the cached details of one type and launches the purchase
     * screen. It reads productDetails.get(0) directly, relying on launchPurchaseFlow having
     * checked that details for the type are cached.
     */
    private void launchBillingFlow(Activity activity, PurchaseType purchaseType) {
        List<ProductDetails> productDetails = mProductDetailsMap.get(purchaseType);
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = null;
        BillingResult report;

        // Stored before any early return, so a later error arriving in onPurchasesUpdated is
        // logged against this type.
        mPurchaseType = purchaseType;

        // Set the parameters for the billing flow.
        switch (purchaseType) {
            case ONE_TIME: {
                BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                        BillingFlowParams.ProductDetailsParams.newBuilder();

                // setProductDetails() also takes the one-time offer's token, when there is one.
                productDetailsParamsBuilder.setProductDetails(productDetails.get(0));

                productDetailsParamsList = ImmutableList.of(productDetailsParamsBuilder.build());

                break;
            }
            case SUBS_MONTHLY:
            case SUBS_YEARLY: {
                // Subscriptions always use the first offer's token, which overrides any one-time
                // offer token that setProductDetails() takes below. A null or empty token logs a
                // warning and returns without calling the purchase listener.
                List subscriptionOffers = productDetails.get(0).getSubscriptionOfferDetails();
                // requireNonNull throws if the cached product has no subscription offers, rather
                // than failing on get(0).
                Objects.requireNonNull(subscriptionOffers);
                ProductDetails.SubscriptionOfferDetails subscriptionOffer = (ProductDetails.SubscriptionOfferDetails) subscriptionOffers.get(0);
                String offerToken = subscriptionOffer.getOfferToken();

                BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                        BillingFlowParams.ProductDetailsParams.newBuilder();

                productDetailsParamsBuilder.setProductDetails(productDetails.get(0));

                // A subscription needs the offer token of its first offer.
                if (!TextUtils.isEmpty(offerToken)) {
                    productDetailsParamsBuilder.setOfferToken(offerToken);

                    productDetailsParamsList = ImmutableList.of(productDetailsParamsBuilder.build());
                    break;
                }

                Timber.w("offerToken can not be empty");

                return;
            }
        }

        // The list is still null only when purchaseType matched no case, and then nothing is
        // launched or reported.
        if (productDetailsParamsList != null) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            // Launch the billing flow
            report = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        } else {
            return;
        }

        // A non-zero launch result is reported here at once; results of a flow that did launch
        // arrive later in onPurchasesUpdated.
        if (report.getResponseCode() != 0) {
            Bundle bundle = new Bundle();

            bundle.putString("purchase_type", String.valueOf(purchaseType.getValue()));
            bundle.putString("bresponse_code", String.valueOf(report.getResponseCode()));
            mAnalyticsHelper.logEvent("PURCHASE_ERROR_LAUNCHING_BFLOW", bundle);
            // The listener is told first, then startClient rebuilds the client and resets every
            // retry budget for the next attempt.
            notifyPurchaseError(report.getResponseCode());

            // update billing client (another attempt)
            startClient();
        }
    }

    /**
     * Logs why a purchase flow ended with a non-zero response and picks the follow-up. Codes 2, 3,
     * 4, 5 and -1 notify onPurchaseError and return; every other code, including 1 for a user
     * cancel, falls through to onPurchaseCompleted. Codes 2 and -1 rebuild the client with
     * startClient, while 3 reconnects the existing one through initConnection.
     */
    private void logPurchaseErrorReason(int responseCode) {
        // Stays MISSING when no flow has been launched yet or no details are cached for that type.
        String formattedPrice = "MISSING";
        Bundle bundle = new Bundle();

        String purchaseType;
        if (mPurchaseType == null) {
            purchaseType = "NullPurchaseType";
            bundle.putString("purchase_type", purchaseType);
        } else {
            List<String> productDetails = getProductDetailsStr(mPurchaseType);
            if (productDetails != null && !productDetails.isEmpty()) {
                String details = productDetails.get(0);
                if (details != null) {
                    formattedPrice = details;
                }
            }
            // Any non-null type other than ONE_TIME and SUBS_MONTHLY is reported as SubsYearly.
            bundle.putString("purchase_type",
                    mPurchaseType == PurchaseType.ONE_TIME ? "OneTime" :
                            (mPurchaseType == PurchaseType.SUBS_MONTHLY ? "SubsMonthly" : "SubsYearly"));
        }

        bundle.putString("formatted_price", formattedPrice);
        // Comparing update_time with error_time shows how long the current client had existed when
        // the error came in.
        bundle.putString("update_time", String.valueOf(mStartTime));
        bundle.putString("error_time", String.valueOf(System.currentTimeMillis()));
        bundle.putString("bresponse_code", String.valueOf(responseCode));

        // handle error based on error code
        switch (responseCode) {
            // Codes follow BillingClient.BillingResponseCode, and each event name carries the
            // matching meaning.
            case 1:
                // A cancel is logged through logFlavor instead of logEvent, then reaches
                // notifyPurchaseCompleted.
                mAnalyticsHelper.logFlavor("PURCHASE_CANCELLED", bundle);
                break;
            case 2:
                mAnalyticsHelper.logEvent("PURCHASE_ERROR_SERVICE_UNAVAILABLE", bundle);
                startClient();
                notifyPurchaseError(responseCode);
                return;
            case 3:
                mAnalyticsHelper.logEvent("PURCHASE_ERROR_BILLING_UNAVAILABLE", bundle);
                // initConnection keeps the current client and restarts its connection with fresh
                // retry budgets.
                initConnection();
                notifyPurchaseError(responseCode);
                return;
            case 4:
                mAnalyticsHelper.logEvent("PURCHASE_ERROR_ITEM_UNAVAILABLE", bundle);
                notifyPurchaseError(responseCode);
                return;
            case 5:
                mAnalyticsHelper.logEvent("PURCHASE_ERROR_DEVELOPER_ERROR", bundle);
                notifyPurchaseError(responseCode);
                return;
            case 7:
                mAnalyticsHelper.logEvent("PURCHASE_ERROR_ALREADY_OWNED", bundle);
                break;
            case -2:
                mAnalyticsHelper.logEvent("PURCHASE_ERROR_FEATURE_UNSUPPORTED", bundle);
                break;
            case -1:
                mAnalyticsHelper.logEvent("PURCHASE_ERROR_SERVICE_DISCONNECTED", bundle);
                // update billing client
                startClient();
                notifyPurchaseError(responseCode);
                return;
            case 12:
                mAnalyticsHelper.logEvent("PURCHASE_ERROR_NETWORK_ERROR", bundle);
                break;
            // Any code not listed is logged as PURCHASE_ERROR_ANR and ends in onPurchaseCompleted.
            default:
                mAnalyticsHelper.logEvent("PURCHASE_ERROR_ANR", bundle);
                break;
        }

        // notify listeners that the purchase flow has finished
        notifyPurchaseCompleted();
    }

    /**
     * The notify methods do nothing while the matching listener is unset; only one listener of
     * each kind is held at a time.
     */
    private void notifyPurchaseCompleted() {
        if (purchaseListener != null) {
            purchaseListener.onPurchaseCompleted();
        }
    }

    private void notifyPurchaseError(int purchaseError) {
        if (purchaseListener != null) {
            purchaseListener.onPurchaseError(purchaseError);
        }
    }

    private void notifyPurchaseSuccess(PurchaseType purchaseType) {
        if (purchaseListener != null) {
            purchaseListener.onPurchaseSuccess(purchaseType);
        }
    }

    private void notifyPurchasesUpdated() {
        if (premiumListener != null) {
            premiumListener.onPurchasesUpdated();
        }
    }

    /**
     * Queries one product per call. An unknown type gets an empty id and type.
     */
    private void queryProducts(PurchaseType purchaseType) {
        // "inapp" and "subs" below are the values of BillingClient.ProductType.INAPP and SUBS.
        String mSKU;
        String productType;

        switch (purchaseType) {
            case ONE_TIME: {
                mSKU = SKU_PREMIUM_ONE_TIME;
                productType = "inapp";
                break;
            }
            case SUBS_MONTHLY: {
                mSKU = SKU_PREMIUM_MONTHLY_SUBS;
                productType = "subs";
                break;
            }
            case SUBS_YEARLY: {
                mSKU = SKU_PREMIUM_YEARLY_SUBS;
                productType = "subs";
                break;
            }
            default: {
                mSKU = "";
                productType = "";
            }
        }

        // The product id and its product type.
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(mSKU)
                .setProductType(productType)
                .build();

        // Set a list of products to be looked up.
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.of(product))
                .build();

        // The result goes to a MultiCallbackListener built with the code 0, this manager and the
        // type being queried.
        MultiCallbackListener listener = new MultiCallbackListener(0, this, purchaseType);

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
    }

    /**
     * Ends and drops the client, then removes every pending connection and product retry so none
     * queued before this call runs afterwards.
     */
    public void endConnection() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }

        if (mBillingConnectionHandler != null) {
            mBillingConnectionHandler.removeCallbacksAndMessages(null);
        }

        if (mProductDetailsHandler != null) {
            mProductDetailsHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Turns cached details for one type into display strings: index 0 the formatted price, 1 the
     * upper-cased name, 2 the description behind a lightning prefix. Returns null when nothing is
     * cached, and an empty list for a type matching no case.
     */
    public List<String> getProductDetailsStr(PurchaseType purchaseType) {
        List<String> productDetails = new ArrayList<>();

        List<ProductDetails> productDetailsList = mProductDetailsMap.get(purchaseType);

        if (productDetailsList == null || productDetailsList.isEmpty()) {
            return null;
        }

        switch (purchaseType) {
            case ONE_TIME: {
                // The one-time price comes from the product's one-time offer; requireNonNull
                // throws if the product has none.
                ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = productDetailsList.get(0).getOneTimePurchaseOfferDetails();

                Objects.requireNonNull(oneTimeOffer);

                // String concatenation turns a null price into the text "null" rather than
                // throwing.
                productDetails.add(
                        "" + oneTimeOffer.getFormattedPrice());

                productDetails.add(
                        Objects.toString(productDetailsList.get(0).getName(), "").toUpperCase());
                // Line breaks are removed, not replaced, so a two-line description becomes one
                // line with the two parts joined without a space.
                productDetails.add(
                        "⚡ " + Objects.toString(productDetailsList.get(0).getDescription(), "").replaceAll("[\\n\\r]", ""));
                break;
            }
            case SUBS_MONTHLY:
            case SUBS_YEARLY: {
                List subscriptionOffers = productDetailsList.get(0).getSubscriptionOfferDetails();

                Objects.requireNonNull(subscriptionOffers);

                // The subscription price is the first pricing phase of the first offer.
                ProductDetails.PricingPhase pricingPhase
                        = ((ProductDetails.SubscriptionOfferDetails) subscriptionOffers.get(0)).getPricingPhases().getPricingPhaseList().get(0);

                productDetails.add(
                        "" + pricingPhase.getFormattedPrice());

                productDetails.add(
                        Objects.toString(productDetailsList.get(0).getName(), "").toUpperCase());
                productDetails.add(
                        "⚡ " + Objects.toString(productDetailsList.get(0).getDescription(), "").replaceAll("[\\n\\r]", ""));
                break;
            }
        }

        return productDetails;
    }

    /**
     * Resets all retry state and starts connecting the current client, without rebuilding it.
     * Pending retries on both handlers are removed first, so old back-off timers cannot spend the
     * fresh budgets.
     */
    public void initConnection() {
        Calendar calBillingQuery = new GregorianCalendar();
        // Records today's day of the year, 1 to 366, as the billing last-updated day.
        mUser.setBillingLastUpdated(calBillingQuery.get(Calendar.DAY_OF_YEAR));

        mBillingClientConnectionCounter = BILLING_CONNECTION_RETRY_COUNT;

        for (PurchaseType purchaseType : mAllProducts) {
            mProductDetailsConnectionCounter.put(purchaseType, new AtomicInteger(PRODUCT_DETAILS_CONNECTION_RETRY_COUNT));
            // Every type restarts with 22 retries and a 250 ms first delay.
            mProductDetailsReconnectMsec.put(purchaseType, 250);
        }

        mReconnectMsec = 250;
        // Cleared so billingClientStartConnection does not skip the new connection.
        mBillingServiceConnected = false;

        if (mBillingConnectionHandler == null) {
            // Both handlers use the main looper, so every retry runs on the main thread.
            mBillingConnectionHandler = new Handler(Looper.getMainLooper());
        } else {
            mBillingConnectionHandler.removeCallbacksAndMessages(null);
        }

        if (mProductDetailsHandler == null) {
            mProductDetailsHandler = new Handler(Looper.getMainLooper());
        } else {
            mProductDetailsHandler.removeCallbacksAndMessages(null);
        }

        // The first attempt spends one unit of the budget, taking the counter from 30 to 29.
        billingClientStartConnection();
    }

    /**
     * True only when none of the three types has cached details.
     */
    public boolean isAllProductDetailsEmpty() {
        return mProductDetailsMap.get(PurchaseType.ONE_TIME) == null
                && mProductDetailsMap.get(PurchaseType.SUBS_MONTHLY) == null
                && mProductDetailsMap.get(PurchaseType.SUBS_YEARLY) == null;
    }

    /**
     * && binds tighter than ||, so this is true when one-time details are missing, or when User
     * reports a subscription as on sale and its details are missing; subscriptions not on sale are
     * ignored.
     */
    public boolean isAnyProductDetailsEmpty() {
        return mProductDetailsMap.get(PurchaseType.ONE_TIME) == null
                || mUser.isMonthlySubsOnSale() && mProductDetailsMap.get(PurchaseType.SUBS_MONTHLY) == null
                || mUser.isYearlySubsOnSale() && mProductDetailsMap.get(PurchaseType.SUBS_YEARLY) == null;
    }

    /**
     * Also treats an empty list as empty, although the cache only stores non-empty lists.
     */
    public boolean isProductDetailsEmpty(PurchaseType purchaseType) {
        List<ProductDetails> productDetailsList = mProductDetailsMap.get(purchaseType);
        return productDetailsList == null || productDetailsList.isEmpty();
    }

    /**
     * Calls the current client directly.
     */
    public boolean isReady() {
        return mBillingClient.isReady();
    }

    /**
     * Entry point for a user purchase: logs the request, then checks that the client is ready and
     * details are cached before launchBillingFlow. A failed check passes -4 for a client that is
     * not ready or -5 for missing details to onPurchaseError and rebuilds the client with
     * startClient.
     */
    public void launchPurchaseFlow(Activity activity, PurchaseType purchaseType) {
        switch (purchaseType) {
            case ONE_TIME: {
                mAnalyticsHelper.logEvent("REQUEST_UPGRADE_ONE_TIME", null);

                break;
            }

            // The nested switch only splits the analytics event among the subscription types and
            // any other type.
            default: {
                switch (purchaseType) {
                    case SUBS_MONTHLY: {
                        mAnalyticsHelper.logEvent("REQUEST_UPGRADE_SUBS_MONTHLY", null);

                        break;
                    }

                    case SUBS_YEARLY: {
                        mAnalyticsHelper.logEvent("REQUEST_UPGRADE_SUBS_YEARLY", null);

                        break;
                    }

                    default: {
                        mAnalyticsHelper.logEvent("REQUEST_UPGRADE_UNKNOWN_PRODUCT", null);

                        break;
                    }
                }
            }
        }

        // The purchase is not queued; after startClient a later call has to launch it again.
        if (!isReady()) {
            notifyPurchaseError(-4);

            startClient();

            mAnalyticsHelper.logEvent("PURCHASE_ERROR_BILLING_CLIENT_NREADY", null);
            return;
        }

        if (isProductDetailsEmpty(purchaseType)) {
            notifyPurchaseError(-5);

            startClient();

            mAnalyticsHelper.logEvent("PURCHASE_ERROR_PROD_NULL_QUERY", null);
            return;
        }

        launchBillingFlow(activity, purchaseType);
    }

    /**
     * Receives purchase flow results from the client built in startClient. On response 0 each
     * purchase that is not pending and has a valid signature goes to handlePurchase; any other
     * code goes to logPurchaseErrorReason, which uses mPurchaseType for context.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int purchaseError = billingResult.getResponseCode();
        if (purchaseError == 0) {
            // A successful result can carry a null list, which is ignored.
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    // purchases whose raw state is 4 are skipped
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        continue;
                    }

                    // A purchase failing the signature check is logged and not acknowledged.
                    if (!Security.isSignatureValid(purchase)) {
                        mAnalyticsHelper.logEvent("PURCHASE_ERROR_SIGNATURE_INVALID", null);
                        continue;
                    }

                    handlePurchase(purchase);
                }
            }
        } else {
            logPurchaseErrorReason(purchaseError);
        }
    }

    /**
     * Queries are sent in the order of mAllProducts, each with its own async callback, so results
     * can arrive in any order.
     */
    public void queryAllProducts() {
        // get all products details
        for (PurchaseType purchaseType : mAllProducts) {
            queryProducts(purchaseType);
        }
    }

    /**
     * Sends two independent async queries, in-app products with a BillingUpdateListener built with
     * the code 0 and subscriptions with the code 1, both through the current client.
     */
    public void queryPurchases() {
        // call for in-app purchases
        BillingClient billingClient = mBillingClient;

        BillingUpdateListener purchaseUpdateListener
                = new BillingUpdateListener(this, 0);

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build(), purchaseUpdateListener);

        // call for subs purchases
        BillingClient billingClient1 = mBillingClient;

        BillingUpdateListener purchaseUpdateListener1
                = new BillingUpdateListener(this, 1);

        billingClient1.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("subs").build(), purchaseUpdateListener1);
    }

    /**
     * Replaces any earlier premium listener; null turns these notifications off.
     */
    public void setPremiumListener(PremiumListener premiumListener) {
        this.premiumListener = premiumListener;
    }

    /**
     * Replaces any earlier purchase listener; null turns these notifications off.
     */
    public void setPurchaseListener(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    /**
     * Tears down any existing client and its pending retries, builds a new one with pending
     * purchases enabled for one-time products and this manager as purchase listener, then resets
     * the budgets and connects through initConnection. Called from the constructor and after
     * launch or connection errors.
     */
    public void startClient() {
        if (mBillingClient != null) {
            endConnection();
        }

        // Read as update_time by logPurchaseErrorReason.
        mStartTime = System.currentTimeMillis();

        Context context = mContext;

        BillingClient.Builder enablePendingPurchasesParams
                = BillingClient.newBuilder(context);

        enablePendingPurchasesParams.enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());

        // Purchase updates are delivered to this manager's onPurchasesUpdated().
        enablePendingPurchasesParams.setListener(this);

        mBillingClient = enablePendingPurchasesParams.build();

        initConnection();
    }

    /**
     * onPurchaseSuccess follows an applied acknowledgement, onPurchaseError gets a billing
     * response code or -4 or -5 from launchPurchaseFlow, and onPurchaseCompleted follows a flow
     * ending in a cancel or one of the fall-through codes.
     */
    public interface PurchaseListener {
        void onPurchaseCompleted();

        void onPurchaseError(int purchaseError);

        void onPurchaseSuccess(PurchaseType purchaseType);
    }

    /**
     * Called after a successful owned-purchases query has refreshed the User flags, once per
     * product kind.
     */
    public interface PremiumListener {
        void onPurchasesUpdated();
    }
}
