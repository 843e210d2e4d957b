package com.galreria.ultimatechallenge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzbj;
import com.google.android.gms.internal.play_billing.zzbw;
import com.google.android.gms.internal.play_billing.zzjd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.InAppProductsFragment.PurchaseType;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;
import com.galreria.ultimatechallenge.util.Security;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import acknowledge.AcknowledgeParams;
import billing.BillingClientBase;
import billing.BillingClientBuilder;
import billing.BillingFlowConfig;
import billing.BillingStateListener;
import billing.BillingTaskClient;
import billing.BillingTimeout;
import billing.ExtendedBillingClient;
import billing.OneTimeOffer;
import billing.PricingPhase;
import billing.ProductDetailsResult;
import billing.ProductInfo;
import billing.ProductParams;
import billing.ProductParamsBuilder;
import billing.PurchasesQueryTask;
import billing.PurchasesUpdateHandler;
import billing.QueryProduct;
import billing.SubscriptionOffer;
import collect.ArrayFrozenList;
import collect.FrozenList;
import collect.FrozenListIterator;
import consent.ConsentLogger;
import diagnostics.Logger;
import logging.AppLog;
import pending.PendingPurchasesOptions;
import products.ProductQueryBuilder;
import queries.ProductQueryParams;
import app.tasks.TaskRunnable;

/**
 * Singleton that owns the billing client, caches product details per PurchaseType and mirrors
 * owned purchases into User. startClient() registers it as the listener that receives purchase
 * updates in onPurchasesUpdated().
 */
public class BillingManager implements PurchasesUpdateHandler {
    /*
     *  Variables
     */
    private static final String SKU_EXERCISES_ONE_TIME = "exercises_pack";
    private static final String SKU_PREMIUM_ONE_TIME = "premium_pushups_pack";
    private static final String SKU_AUTOCOUNT_ONE_TIME = "autocount_pack";
    private static final String SKU_PREMIUM_MONTHLY_SUBS = "pushups_monthly_subscription";
    private static final String SKU_PREMIUM_YEARLY_SUBS = "pushups_yearly_subscription";
    /**
     * Connection attempts allowed per initConnection(). Product detail queries get 30 - 8 = 22
     * retries per type.
     */
    private static final int BILLING_CONNECTION_RETRY_COUNT = 30;
    private static final int PRODUCT_DETAILS_CONNECTION_RETRY_COUNT = BILLING_CONNECTION_RETRY_COUNT - 8;
    /**
     * Shared cap for the connection back-off and the per-type product detail back-off.
     */
    private static final int MAX_SERVICE_RECONNECT_MSEC = 120000; // 120 sec
    private static BillingManager sInstance;
    /**
     * Filled only by successful, non-empty detail queries, so a missing key means no details yet.
     * startClient() and endConnection() leave it intact, so cached details survive a client
     * rebuild.
     */
    private final Map<PurchaseType, List<ProductInfo>> mProductDetailsMap = new HashMap<>();
    private final List<PurchaseType> mAllProducts;
    private final Map<PurchaseType, AtomicInteger> mProductDetailsConnectionCounter;
    private final Map<PurchaseType, Integer> mProductDetailsReconnectMsec;
    private final User mUser;
    private final AnalyticsHelper mAnalyticsHelper;
    private final Context mContext;
    private BillingClientBase mBillingClient;
    private boolean mBillingServiceConnected;
    private Handler mBillingConnectionHandler;
    private Handler mProductDetailsHandler;
    private int mReconnectMsec;
    private PurchaseListener purchaseListener;
    private PremiumListener premiumListener;
    /**
     * Remaining connection attempts, decremented before each attempt.
     */
    private int mBillingClientConnectionCounter;
    /**
     * Last type passed to launchBillingFlow(). logPurchaseErrorReason() reads it and it stays null
     * until the first launch.
     */
    private PurchaseType mPurchaseType;
    /**
     * Time of the last startClient(). It is logged as "update_time" beside "error_time", so the
     * gap since the client was rebuilt shows.
     */
    private long mStartTime;

    private BillingManager(Context context) {
        mAllProducts = new ArrayList<>(List.of(PurchaseType.ONE_TIME, PurchaseType.SUBS_MONTHLY, PurchaseType.SUBS_YEARLY));
        mProductDetailsConnectionCounter = new HashMap<>();
        mProductDetailsReconnectMsec = new HashMap<>();
        mBillingServiceConnected = false;
        mUser = User.get(context.getApplicationContext());
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(context));
        mContext = context;

        // Must stay last, because startClient() calls initConnection(), which reads mUser,
        // mAllProducts and both per-type maps assigned above.
        startClient();
    }

    private void billingClientRestartConnection() {
        // retry the connection after a back-off delay
        mBillingConnectionHandler.postDelayed(new FragmentActionRunnable(this, 4), mReconnectMsec);

        // The delay is doubled only after posting, so retries wait 250, 500, 1000 ms and so on.
        // The ninth retry waits 64000 ms, and every retry from the tenth on waits the 120000 ms
        // cap.
        mReconnectMsec = Math.min(mReconnectMsec * 2, MAX_SERVICE_RECONNECT_MSEC);
    }

    /**
     * Each call spends one attempt, even when it starts nothing. The counter is set to 30, so
     * attempts run while it counts 29 down to 0. After that, further retries do nothing until
     * initConnection() resets it.
     */
    private void billingClientStartConnection() {
        mBillingClientConnectionCounter--;

        if (mBillingClientConnectionCounter >= 0 && !mBillingServiceConnected) {
            mBillingClient.startConnection(
                    new BillingStateListener() {
                        @Override
                        public void onBillingServiceDisconnected() {
                            // Only the flag is cleared. No reconnect is scheduled here, so a later
                            // startClient() or initConnection() must reconnect.
                            mBillingServiceConnected = false;
                        }

                        @Override
                        public void onBillingSetupFinished(@NonNull BillingTimeout billingResult) {
                            int responseCode = billingResult.responseCode;
                            // Success refreshes both product details and owned purchases. Failure
                            // consumes another attempt through the back-off.
                            if (responseCode == 0) {
                                mBillingServiceConnected = true;
                                queryAllProducts();
                                queryPurchases();
                            } else {
                                mBillingServiceConnected = false;
                                billingClientRestartConnection();
                            }
                        }
                    });
        }
    }

    /**
     * Synchronized so two threads cannot each build an instance. The application context is passed
     * on, so the singleton holds no Activity.
     */
    public static synchronized BillingManager get(Context context) {
        if (sInstance == null) {
            sInstance = new BillingManager(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * A purchase is acknowledged only when its "acknowledged" field is false. A missing field
     * counts as acknowledged, because the default is true.
     */
    private void handlePurchase(@NonNull final Purchase purchase) {
        if (!purchase.c.optBoolean("acknowledged", true)) {
            // Reads "token" and falls back to "purchaseToken" when that key is absent.
            String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
            // Acknowledge purchases that are not acknowledged yet.
            if (token != null) {
                AcknowledgeParams acknowledgePurchaseParams =
                        new AcknowledgeParams();

                acknowledgePurchaseParams.purchaseToken = token;

                MultiCallbackListener purchaseUpdateListener = new MultiCallbackListener(1, this, purchase);

                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseUpdateListener);
            } else {
                Logger.warn("Purchase token must be set");
            }
        } else {
            mAnalyticsHelper.logEvent("PURCHASE_ERROR_ACK_" + ((String) purchase.a().get(0)).toUpperCase(), null);
        }
    }

    /**
     * Only the first product id is inspected. Any id other than the premium one-time SKU is
     * handled as a subscription, and any subscription id other than monthly is handled as yearly.
     */
    private void handlePurchaseResult(Purchase purchase, @NonNull BillingTimeout billingResult) {
        if (billingResult.responseCode == 0) {
            if (((String) purchase.a().get(0)).equals(SKU_PREMIUM_ONE_TIME)) {
                // Handle a successful one-time purchase.
                Bundle bundle = new Bundle();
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
                if (((String) purchase.a().get(0)).equals(SKU_PREMIUM_MONTHLY_SUBS)) {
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

                // Element 0 of getProductDetailsStr() is the formatted price. It is stored only
                // when details for this type are cached.
                List<String> productDetails = getProductDetailsStr(purchaseType);
                if (productDetails != null && !productDetails.isEmpty()) {
                    mUser.setSubsPrice(productDetails.get(0));
                }

                notifyPurchaseSuccess(purchaseType);
            }

            // Runs after the User fields above are set, for one-time and subscription successes
            // alike.
            mUser.writeUserToFirebase();
        } else {
            // Handle error acknowledging the purchase
            Bundle bundle = new Bundle();
            bundle.putString("bresponse_code", String.valueOf(billingResult.responseCode));
            mAnalyticsHelper.logEvent("PURCHASE_ERROR_ACKNOWLEDGE_FAILED", bundle);

            notifyPurchaseError(billingResult.responseCode);
        }
    }

    private void queryProductsForType(PurchaseType purchaseType) {
        queryProducts(purchaseType);
    }

    /**
     * On a non-zero response, this type is retried with its own budget of 22 attempts and its own
     * doubling delay, which starts at 250 ms. The 10000 ms fallback applies only when no delay is
     * stored for the type. A successful but empty result caches nothing and is not retried, so the
     * type stays empty.
     */
    private void handleProductDetailsResult(PurchaseType purchaseType, @NonNull BillingTimeout billingResult, @NonNull ProductDetailsResult productDetailsList) {
        if (billingResult.responseCode != 0) {
            // The counter is null when initConnection() has not set up this type, and then no
            // retry is scheduled.
            AtomicInteger counter = mProductDetailsConnectionCounter.get(purchaseType);
            if (counter != null && counter.decrementAndGet() >= 0) {
                // retry the product details query
                Integer productReconnectMsec = mProductDetailsReconnectMsec.get(purchaseType);
                int delayMsec = productReconnectMsec != null ? productReconnectMsec : 10000;

                mProductDetailsHandler.postDelayed(
                        new ContextRunnable(2, this, purchaseType),
                        delayMsec);

                // Doubled after posting, as with the connection back-off: 250, 500, 1000 ms and so
                // on, capped at 120000.
                productReconnectMsec = Math.min(delayMsec * 2, MAX_SERVICE_RECONNECT_MSEC);
                mProductDetailsReconnectMsec.put(purchaseType, productReconnectMsec);
            }
        } else {
            List<ProductInfo> productDetails = productDetailsList.productDetailsList;
            if (!productDetails.isEmpty()) {
                // cache the product details
                mProductDetailsMap.put(purchaseType, productDetails);
            }
        }
    }

    /**
     * One-time ownership is rebuilt from scratch. All flags start false, so a product missing from
     * a successful result is revoked in User. A non-zero response leaves User untouched. Each
     * purchase sets at most one flag, checked in the order premium, autocount, exercises.
     */
    private void handleInAppPurchasesResult(@NonNull BillingTimeout billingResult, @NonNull List purchaseList) {
        if (billingResult.responseCode == 0) {
            boolean isPremium = false;
            boolean isAutoCount = false;
            boolean isExercises = false;
            // check which one-time products are owned
            for (final Purchase purchase : (List<Purchase>) purchaseList) {
                // pending purchases (raw state 4) and purchases with an invalid signature grant nothing
                if (purchase.c.optInt("purchaseState", 1) == 4 || !Security.isSignatureValid(purchase)) {
                    continue;
                }

                if (purchase.a().contains(SKU_PREMIUM_ONE_TIME)) {
                    AppLog.instance.debug("DEV: mBillingClient.queryPurchasesAsync() SKU (%s) matches PremiumSKU", new Object[]{purchase.a()});

                    // optLong gives 0 when "purchaseTime" is absent.
                    mUser.setPremiumPackStartDate(purchase.c.optLong("purchaseTime"));

                    isPremium = true;
                } else if (purchase.a().contains(SKU_AUTOCOUNT_ONE_TIME)) {
                    AppLog.instance.debug("DEV: mBillingClient.queryPurchasesAsync() SKU (%s) matches AutoCountSKU", new Object[]{purchase.a()});
                    isAutoCount = true;
                } else if (purchase.a().contains(SKU_EXERCISES_ONE_TIME)) {
                    AppLog.instance.debug("DEV: mBillingClient.queryPurchasesAsync() SKU (%s) matches ExercisesSKU", new Object[]{purchase.a()});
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
     * Subscription ownership is rebuilt the same way. A product absent from a successful result is
     * cleared, and a non-zero response changes nothing. One purchase may set both the monthly and
     * yearly flags.
     */
    private void handleSubsPurchasesResult(@NonNull BillingTimeout billingResult, @NonNull List purchaseList) {
        if (billingResult.responseCode == 0) {
            boolean isPremium = false;
            boolean isMonthlySubs = false;
            boolean isYearlySubs = false;
            // check which subscriptions are owned
            for (final Purchase purchase : (List<Purchase>) purchaseList) {
                // pending purchases (raw state 4) and purchases with an invalid signature grant nothing
                if (purchase.c.optInt("purchaseState", 1) == 4 || !Security.isSignatureValid(purchase)) {
                    continue;
                }

                if (purchase.a().contains(SKU_PREMIUM_MONTHLY_SUBS)) {
                    AppLog.instance.debug("DEV: mBillingClient.queryPurchasesAsync() SKU matches PremiumSubsMonthlySku", new Object[0]);

                    isMonthlySubs = true;
                }

                if (purchase.a().contains(SKU_PREMIUM_YEARLY_SUBS)) {
                    AppLog.instance.debug("DEV: mBillingClient.queryPurchasesAsync() SKU matches PremiumSubsYearlySku", new Object[0]);

                    isYearlySubs = true;
                }
            }

            // refresh premium status
            mUser.setMonthlySubs(isMonthlySubs);
            mUser.setYearlySubs(isYearlySubs);
            mUser.setPremiumSubs(isMonthlySubs || isYearlySubs ? true : isPremium);

            notifyPurchasesUpdated();
        }
    }

    /**
     * Precondition: details for purchaseType must be cached, since productDetails.get(0) is used
     * without a null check. launchPurchaseFlow() checks this through isProductDetailsEmpty()
     * before calling.
     */
    private void launchBillingFlow(Activity activity, PurchaseType purchaseType) {
        List<ProductInfo> productDetails = mProductDetailsMap.get(purchaseType);
        ArrayFrozenList productDetailsParamsList = null;
        BillingTimeout report;

        // Recorded before any early return, so an error reported later through
        // onPurchasesUpdated() is tagged with this type.
        mPurchaseType = purchaseType;

        // Set the parameters for the billing flow.
        switch (purchaseType) {
            case ONE_TIME: {
                ProductParamsBuilder productDetailsParamsBuilder =
                        new ProductParamsBuilder(0, false);

                productDetailsParamsBuilder.productDetails = productDetails.get(0);

                OneTimeOffer platformOffers = productDetails.get(0).getOneTimeOffer();

                if (platformOffers != null) {
                    OneTimeOffer offerDetails = platformOffers;

                    String offerToken = offerDetails.offerToken;

                    if (offerToken != null) {
                        productDetailsParamsBuilder.offerToken = offerToken;
                    }
                }

                zzbj.zzc(productDetailsParamsBuilder.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
                Object[] productParamsArray = {new ProductParams(productDetailsParamsBuilder)};
                com.bumptech.glide.d_2.c(1, productParamsArray);
                productDetailsParamsList = FrozenList.fromArray(1, productParamsArray);

                break;
            }
            case SUBS_MONTHLY:
            case SUBS_YEARLY: {
                // Subscriptions always use the first offer's token, which overrides any one-time
                // offer token set below. A null or empty token logs a warning and returns without
                // calling the purchase listener.
                List subscriptionOffers = productDetails.get(0).subscriptionOffers;
                Objects.requireNonNull(subscriptionOffers);
                SubscriptionOffer subscriptionOffer = (SubscriptionOffer) subscriptionOffers.get(0);
                String offerToken = subscriptionOffer.offerToken;

                ProductParamsBuilder productDetailsParamsBuilder =
                        new ProductParamsBuilder(0, false);

                productDetailsParamsBuilder.productDetails = productDetails.get(0);

                OneTimeOffer platformOffers = productDetails.get(0).getOneTimeOffer();

                if (platformOffers != null) {
                    OneTimeOffer offerDetails = platformOffers;

                    String secondaryOfferToken = offerDetails.offerToken;

                    if (secondaryOfferToken != null) {
                        productDetailsParamsBuilder.offerToken = secondaryOfferToken;
                    }
                }

                // A subscription needs the offer token of its first offer.
                if (!TextUtils.isEmpty(offerToken)) {
                    productDetailsParamsBuilder.offerToken = offerToken;

                    zzbj.zzc(productDetailsParamsBuilder.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
                    Object[] productParamsArray = {new ProductParams(productDetailsParamsBuilder)};
                    com.bumptech.glide.d_2.c(1, productParamsArray);
                    productDetailsParamsList = FrozenList.fromArray(1, productParamsArray);
                    break;
                }

                Logger.warn("offerToken can not be empty");

                return;
            }
        }

        // No params list was built, so this returns without any listener callback.
        if (productDetailsParamsList != null) {
            ArrayList<ProductParams> productParamsCopy = new ArrayList<>(productDetailsParamsList);
            // Check if productDetailsParamsList is empty.
            boolean emptyProductList = productParamsCopy.isEmpty();
            if (!emptyProductList) {
                // Ensure the productDetailsParams are valid before launching
                for (ProductParams detailsParams : productParamsCopy) {
                    if (detailsParams == null) {
                        Logger.warn("ProductDetailsParams cannot be null.");
                        return;
                    }
                }

                BillingFlowConfig billingFlowParams =
                        new BillingFlowConfig();
                // flags whether the first product carries a package name
                billingFlowParams.hasPackageName
                        = !emptyProductList && !productParamsCopy.get(0).productDetails
                        .json
                        .optString("packageName")
                        .isEmpty();

                boolean isInvalidTagInput = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
                boolean needOldSkuId = TextUtils.isEmpty(null);
                if (isInvalidTagInput && !needOldSkuId) {
                    Logger.warn("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    return;
                }
                billingFlowParams.consentLogger
                        = new ConsentLogger(3);
                billingFlowParams.extras =
                        new ArrayList<>();
                billingFlowParams.productParamsList
                        = zzbw.zzj(productParamsCopy);

                // Launch the billing flow
                report = mBillingClient.launchBillingFlow(activity, billingFlowParams);
            } else {
                Logger.warn("Details of the products must be provided.");
                return;
            }
        } else {
            return;
        }

        // A failed launch is reported at once and the client is rebuilt. The outcome of a
        // successful launch arrives later in onPurchasesUpdated().
        if (report.responseCode != 0) {
            Bundle bundle = new Bundle();

            bundle.putString("purchase_type", String.valueOf(purchaseType.getValue()));
            bundle.putString("bresponse_code", String.valueOf(report.responseCode));
            mAnalyticsHelper.logEvent("PURCHASE_ERROR_LAUNCHING_BFLOW", bundle);
            notifyPurchaseError(report.responseCode);

            // update billing client (another attempt)
            startClient();
        }
    }

    /**
     * Codes 2, 3, 4, 5 and -1 call onPurchaseError() and return. Every other code, including 1,
     * ends in onPurchaseCompleted(), so the listener gets exactly one of the two. Codes 2 and -1
     * rebuild the client through startClient(). Code 3 only reruns initConnection() on the
     * existing client.
     */
    private void logPurchaseErrorReason(int responseCode) {
        // Stays "MISSING" when no details are cached for mPurchaseType.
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
            // Any type other than ONE_TIME or SUBS_MONTHLY is logged as SubsYearly.
            bundle.putString("purchase_type",
                    mPurchaseType == PurchaseType.ONE_TIME ? "OneTime" :
                            (mPurchaseType == PurchaseType.SUBS_MONTHLY ? "SubsMonthly" : "SubsYearly"));
        }

        bundle.putString("formatted_price", formattedPrice);
        bundle.putString("update_time", String.valueOf(mStartTime));
        bundle.putString("error_time", String.valueOf(System.currentTimeMillis()));
        bundle.putString("bresponse_code", String.valueOf(responseCode));

        // handle error based on error code
        switch (responseCode) {
            case 1:
                mAnalyticsHelper.logFlavor("PURCHASE_CANCELLED", bundle);
                break;
            case 2:
                mAnalyticsHelper.logEvent("PURCHASE_ERROR_SERVICE_UNAVAILABLE", bundle);
                startClient();
                notifyPurchaseError(responseCode);
                return;
            case 3:
                mAnalyticsHelper.logEvent("PURCHASE_ERROR_BILLING_UNAVAILABLE", bundle);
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
            default:
                mAnalyticsHelper.logEvent("PURCHASE_ERROR_ANR", bundle);
                break;
        }

        // notify listeners that the purchase flow has finished
        notifyPurchaseCompleted();
    }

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
            ((MainActivityCallback) premiumListener).onPurchasesUpdated();
        }
    }

    /**
     * Queries one product per call. Each early return logs a warning and schedules no retry. An
     * unknown type gets an empty id and type.
     */
    private void queryProducts(PurchaseType purchaseType) {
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

        ProductQueryBuilder productDetailsQueryParams =
                new ProductQueryBuilder(21);

        com.google.android.gms.common.internal.n_2 product =
                new com.google.android.gms.common.internal.n_2();

        // The product id and its product type; first party products are rejected.
        product.a = mSKU;
        product.b = productType;
        if ("first_party".equals(productType)) {
            Logger.warn("Serialized doc id must be provided for first party products.");
            return;
        }

        // Set a list of products to be looked up.
        Object[] productArray = {new QueryProduct(product)};
        com.bumptech.glide.d_2.c(1, productArray);
        ArrayFrozenList products = FrozenList.fromArray(1, productArray);

        if (products == null || products.isEmpty()) {
            Logger.warn("Product list cannot be empty.");
            return;
        }

        Set<String> productTypes =
                new HashSet<>();

        FrozenListIterator productListIterator = products.listIterator(0);

        while (productListIterator.hasNext()) {
            QueryProduct queryProduct =
                    (QueryProduct) productListIterator
                            .next();

            // "play_pass_subs" products are left out of the same-type check.
            if (!"play_pass_subs".equals(queryProduct.productType)) {
                productTypes.add(queryProduct.productType);
            }
        }

        if (productTypes.size() > 1) {
            Logger.warn("All products should be of the same product type.");
            return;
        }

        productDetailsQueryParams.productList = zzbw.zzj(products);
        if (productDetailsQueryParams.productList == null) {
            Logger.warn("Product list must be set to a " +
                    "non empty list.");
            return;
        }

        ProductQueryParams queryProductDetailsParams =
                new ProductQueryParams(productDetailsQueryParams);

        MultiCallbackListener listener = new MultiCallbackListener(0, this, purchaseType);

        mBillingClient.queryProductDetails(queryProductDetailsParams, listener);
    }

    /**
     * Drops every pending retry on both handlers. mBillingClient is null afterward, so isReady()
     * and queryPurchases() need startClient() again before use.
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
     * Returns [formatted price, uppercased name, "⚡ " + description], or null when nothing is
     * cached for the type. Line breaks are removed from the description, so "Line1\nLine2" becomes
     * "⚡ Line1Line2". For subscriptions the price is that of the first pricing phase of the first
     * offer. Missing offer data throws NullPointerException.
     */
    public List<String> getProductDetailsStr(PurchaseType purchaseType) {
        List<String> productDetails = new ArrayList<>();

        List<ProductInfo> productDetailsList = mProductDetailsMap.get(purchaseType);

        if (productDetailsList == null || productDetailsList.isEmpty()) {
            return null;
        }

        switch (purchaseType) {
            case ONE_TIME: {
                OneTimeOffer oneTimeOffer = productDetailsList.get(0).getOneTimeOffer();

                Objects.requireNonNull(oneTimeOffer);

                productDetails.add(
                        "" + oneTimeOffer.formattedPrice);

                productDetails.add(
                        Objects.toString(productDetailsList.get(0).name, "").toUpperCase());
                productDetails.add(
                        "⚡ " + Objects.toString(productDetailsList.get(0).description, "").replaceAll("[\\n\\r]", ""));
                break;
            }
            case SUBS_MONTHLY:
            case SUBS_YEARLY: {
                List subscriptionOffers = productDetailsList.get(0).subscriptionOffers;

                Objects.requireNonNull(subscriptionOffers);

                PricingPhase pricingPhase
                        = (PricingPhase) ((SubscriptionOffer) subscriptionOffers.get(0)).pricingPhases.phaseList.get(0);

                productDetails.add(
                        "" + pricingPhase.formattedPrice);

                productDetails.add(
                        Objects.toString(productDetailsList.get(0).name, "").toUpperCase());
                productDetails.add(
                        "⚡ " + Objects.toString(productDetailsList.get(0).description, "").replaceAll("[\\n\\r]", ""));
                break;
            }
        }

        return productDetails;
    }

    /**
     * Records the day of year (1–366) in User. Then it resets every retry budget and delay,
     * cancels pending retries on both handlers and starts connecting. Both handlers use the main
     * looper, so scheduled retries run on the main thread.
     */
    public void initConnection() {
        Calendar calBillingQuery = new GregorianCalendar();
        mUser.setBillingLastUpdated(calBillingQuery.get(Calendar.DAY_OF_YEAR));

        mBillingClientConnectionCounter = BILLING_CONNECTION_RETRY_COUNT;

        for (PurchaseType purchaseType : mAllProducts) {
            // A fresh counter per type discards whatever a previous connection cycle had used.
            mProductDetailsConnectionCounter.put(purchaseType, new AtomicInteger(PRODUCT_DETAILS_CONNECTION_RETRY_COUNT));
            mProductDetailsReconnectMsec.put(purchaseType, 250);
        }

        mReconnectMsec = 250;
        mBillingServiceConnected = false;

        if (mBillingConnectionHandler == null) {
            mBillingConnectionHandler = new Handler(Looper.getMainLooper());
        } else {
            mBillingConnectionHandler.removeCallbacksAndMessages(null);
        }

        if (mProductDetailsHandler == null) {
            mProductDetailsHandler = new Handler(Looper.getMainLooper());
        } else {
            mProductDetailsHandler.removeCallbacksAndMessages(null);
        }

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
     * ONE_TIME details are always required. Subscription details count only while User marks that
     * plan as on sale.
     */
    public boolean isAnyProductDetailsEmpty() {
        return mProductDetailsMap.get(PurchaseType.ONE_TIME) == null
                || mUser.isMonthlySubsOnSale() && mProductDetailsMap.get(PurchaseType.SUBS_MONTHLY) == null
                || mUser.isYearlySubsOnSale() && mProductDetailsMap.get(PurchaseType.SUBS_YEARLY) == null;
    }

    public boolean isProductDetailsEmpty(PurchaseType purchaseType) {
        List<ProductInfo> productDetailsList = mProductDetailsMap.get(purchaseType);
        return productDetailsList == null || productDetailsList.isEmpty();
    }

    public boolean isReady() {
        boolean isResultOkay = true;
        BillingTaskClient billingTaskClient = (BillingTaskClient) mBillingClient;

        return billingTaskClient.ready ? isResultOkay : billingTaskClient.checkReady();
    }

    /**
     * -4 and -5 are raised here, not returned by billing. Both refusals rebuild the client, so a
     * later attempt can succeed.
     */
    public void launchPurchaseFlow(Activity activity, PurchaseType purchaseType) {
        switch (purchaseType) {
            case ONE_TIME: {
                mAnalyticsHelper.logEvent("REQUEST_UPGRADE_ONE_TIME", null);

                break;
            }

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
     * On success, every purchase that is not in raw state 4 and has a valid signature goes to
     * handlePurchase(), and a null list does nothing. Any non-zero response, including a
     * cancellation, goes to logPurchaseErrorReason().
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingTimeout billingResult, @Nullable List<Purchase> purchases) {
        int purchaseError = billingResult.responseCode;
        if (purchaseError == 0) {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    // purchases whose raw state is 4 are skipped
                    if (purchase.c.optInt("purchaseState", 1) == 4) {
                        continue;
                    }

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

    public void queryAllProducts() {
        // get all products details
        for (PurchaseType purchaseType : mAllProducts) {
            queryProducts(purchaseType);
        }
    }

    /**
     * Two separate queries, in-app then subs, each reporting to its own BillingUpdateListener (0
     * for inapp, 1 for subs). Each has a 30000 ms timeout.
     */
    public void queryPurchases() {
        // call for in-app purchases
        BillingClientBase billingClient = mBillingClient;

        BillingUpdateListener purchaseUpdateListener
                = new BillingUpdateListener(this, 0);

        BillingTaskClient billingTaskClient = (BillingTaskClient) billingClient;

        if (BillingTaskClient.runAsync(new PurchasesQueryTask(billingTaskClient, purchaseUpdateListener, "inapp"),
                30000L, new TaskRunnable(12, billingTaskClient, purchaseUpdateListener), billingTaskClient.callbackHandler(), billingTaskClient.executor()
        ) == null) {
            // nothing was scheduled, so report the failure to the listener directly
            BillingTimeout billingResult = billingTaskClient.fallbackResult();
            billingTaskClient.logFailure(9, zzjd.MISSING_RESULT_FROM_EXECUTE_ASYNC, billingResult);
            purchaseUpdateListener.onPurchasesResult(billingResult, zzbw.zzk());
        }

        // call for subs purchases
        BillingClientBase billingClient1 = mBillingClient;

        BillingUpdateListener purchaseUpdateListener1
                = new BillingUpdateListener(this, 1);

        BillingTaskClient billingTaskClient1 = (BillingTaskClient) billingClient1;

        if (BillingTaskClient.runAsync(new PurchasesQueryTask(billingTaskClient1, purchaseUpdateListener1, "subs"),
                30000L, new TaskRunnable(12, billingTaskClient1, purchaseUpdateListener1), billingTaskClient1.callbackHandler(), billingTaskClient1.executor()
        ) == null) {
            // nothing was scheduled, so report the failure to the listener directly
            BillingTimeout billingResult = billingTaskClient1.fallbackResult();
            billingTaskClient1.logFailure(9, zzjd.MISSING_RESULT_FROM_EXECUTE_ASYNC, billingResult);
            purchaseUpdateListener1.onPurchasesResult(billingResult, zzbw.zzk());
        }
    }

    public void setPremiumListener(PremiumListener premiumListener) {
        this.premiumListener = premiumListener;
    }

    public void setPurchaseListener(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    /**
     * Any existing client is torn down before a new one is built. The new client has pending
     * purchases enabled and this manager as its listener. initConnection() then resets retries and
     * connects.
     */
    public void startClient() {
        if (mBillingClient != null) {
            endConnection();
        }

        // Set before the client is built, so later errors can be measured against this rebuild.
        mStartTime = System.currentTimeMillis();

        Context context = mContext;

        BillingClientBuilder enablePendingPurchasesParams
                = new BillingClientBuilder(context);

        // Purchase updates are delivered to this manager's onPurchasesUpdated().
        enablePendingPurchasesParams.pendingPurchasesOptions = new PendingPurchasesOptions(3);

        enablePendingPurchasesParams.enabled = true;

        enablePendingPurchasesParams.listener = this;
        if (context == null) {
            Logger.warn("Please provide a valid Context.");
            return;
        }
        if (enablePendingPurchasesParams.listener == null) {
            Logger.warn("Please provide a valid listener for purchases updates.");
            return;
        }
        if (enablePendingPurchasesParams.pendingPurchasesOptions == null) {
            Logger.warn("Pending purchases for one-time products must be supported.");
            return;
        }

        PendingPurchasesOptions pr = enablePendingPurchasesParams.pendingPurchasesOptions;

        if (enablePendingPurchasesParams.listener != null) {
            if (enablePendingPurchasesParams.isExtended()) {
                mBillingClient = new ExtendedBillingClient(
                        pr, mContext, enablePendingPurchasesParams.listener, enablePendingPurchasesParams
                );
            } else {
                mBillingClient = new BillingTaskClient(
                        pr, mContext, enablePendingPurchasesParams.listener, enablePendingPurchasesParams
                );
            }
        } else {
            if (enablePendingPurchasesParams.isExtended()) {
                mBillingClient = new ExtendedBillingClient(
                        pr, mContext, enablePendingPurchasesParams
                );
            } else {
                mBillingClient = new BillingTaskClient(
                        pr, mContext, enablePendingPurchasesParams
                );
            }
        }

        initConnection();
    }

    public interface PurchaseListener {
        void onPurchaseCompleted();

        void onPurchaseError(int purchaseError);

        void onPurchaseSuccess(PurchaseType purchaseType);
    }

    public interface PremiumListener {
        void onPurchasesUpdated();
    }
}
