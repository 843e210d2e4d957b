/*
 * Builds the premium purchase screen: it shows one-time, monthly and yearly products, the
 * free-trial offer, and status banners drawn from the shared User and BillingManager singletons.
 * onCreate reads the trial-feature argument and adjusts the reminder counter. onCreateView logs
 * analytics, nudges the billing client if it is not ready, then calls setupViews. setupViews
 * re-posts itself every two seconds while product details are missing, until its retry counter
 * runs out. A purchase listener is registered in onStart and cleared in onStop and onDestroyView;
 * its results appear as a dialog with confetti or as a billing snackbar, and closing the screen
 * sends a fragment result to the parent.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.github.jinatonic.confetti.CommonConfetti;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.databinding.FragmentInAppProductsBinding;
import com.galreria.ultimatechallenge.pushups.R;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Purchases In App products
 */
public class InAppProductsFragment extends Fragment {

    /**
     * Bundle key for the trial-feature string; newInstance writes it and onCreate reads it back,
     * defaulting to "unset" when the key is absent.
     */
    private static final String ARG_TRIAL_FEATURE = "argFeature";

    // Fragment result key sent when this screen closes
    public static final String INAPP_FRAGMENT_CLOSED = "inapp_closed";

    /**
     * Selects which product BillingManager loads details for or buys; ONE_TIME versus the two
     * subscription kinds also picks the thank-you message in the purchase listener.
     */
    public enum PurchaseType {
        ONE_TIME(0),
        SUBS_MONTHLY(1),
        SUBS_YEARLY(2);

        private final int value;

        PurchaseType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Stays empty when the fragment has no arguments; otherwise it holds the argument, never null.
     * "FromReminder" turns on reminder mode, "MoreExercises" changes the trial subtitle and
     * "AutoCount" picks an info banner.
     */
    private String mTrialFeature = "";
    /**
     * True only when opened from a reminder: hides the trial section, shows "No thanks", resets
     * the reminder counter and skips the screen-view log.
     */
    private boolean mPremiumReminder;
    private User mUser;
    /**
     * Set to 5 in onCreateView and decremented once per scheduled retry; because the test is >= 0,
     * setupViews re-posts itself six times (5→4→…→0→-1) before the seventh pass gives up, about
     * twelve seconds in all.
     */
    private int mRetryCounter;
    /**
     * Set when billing was not usable on open, so a later setupViews pass that no longer needs to
     * retry logs PURCHASE_ERROR_RETRY_SUCCEEDED.
     */
    private boolean mRetry = false;
    /**
     * Non-null only between onCreateView and onDestroyView; delayed callbacks check it before
     * touching views.
     */
    FragmentInAppProductsBinding mBinding;

    private FirebaseAnalytics mFirebaseAnalytics;
    private AnalyticsHelper mAnalyticsHelper;
    private BillingManager mBillingManager;

    /**
     * Shows a non-cancelable dialog with a single OK button, but only while views exist and the
     * fragment is at least STARTED; a result arriving later is dropped without a dialog.
     */
    private void alert(String message) {
        if (mBinding != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(requireActivity());
            b.setMessage(message);
            b.setPositiveButton(getString(R.string.ok), null);
            b.setCancelable(false);
            b.create().show();
        }
    }

    /**
     * Anchors to the activity's content view rather than the binding, so it works from listener
     * callbacks; the background is tinted with the light background colour.
     */
    private void googlePlayBillingSnackbar(Activity activity) {
        ColorStateList colorStateList = ContextCompat.getColorStateList(activity, R.color.background_color_light);

        // A custom Snackbar that stays visible until user action
        Snackbar snackbar =
                Snackbar
                        .make(activity.findViewById(android.R.id.content),
                                R.string.google_billing_unavailable,  -2);

        // Up to eight lines so the longer billing-unavailable message is not cut off.
        snackbar.setTextMaxLines(8);
        View snackbarLayout = snackbar.getView();
        snackbarLayout.setBackgroundTintList(colorStateList);

        // Increase the size of snackbar's text size
        TextView snackbarTv = snackbarLayout.findViewById(R.id.snackbar_text);
        // The lookup by snackbar_text can return null; the size change is then skipped and the
        // default text size stays.
        if (snackbarTv != null) {
            snackbarTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        }

        // The OK action only dismisses; because the snackbar does not time out, this action is the
        // way to clear it.
        snackbar.setAction(R.string.ok, v -> onBillingSnackbarClick(snackbar, v));
        snackbar.show();
    }

    /**
     * User clicked "OK" on the billing unavailable snackbar
     */
    static void onBillingSnackbarClick(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mTrialFeature stays "" and reminder mode stays off.
        if (getArguments() != null) {
            mTrialFeature = getArguments().getString(ARG_TRIAL_FEATURE, "unset");
            mPremiumReminder = mTrialFeature.equals("FromReminder");
        }
        // requireActivity is valid here since onCreate runs after attach; all three collaborators
        // come from the activity context.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(requireActivity()));
        mBillingManager = BillingManager.get(requireActivity());
        mUser = User.get(requireActivity());

        // Opened from a reminder: reset the counter, otherwise lower it by 5
        if (mPremiumReminder) {
            mUser.setDaysUsingAppWithoutReminders(0);
        } else {
            // Math.max keeps the counter from going negative: 12 becomes 7, 3 becomes 0.
            mUser.setDaysUsingAppWithoutReminders(Math.max(0, mUser.getDaysUsingAppWithoutReminders() - 5));
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToParent is false because the fragment manager adds the returned root itself.
        mBinding = FragmentInAppProductsBinding.inflate(inflater, container, false);

        // Make ScrollView scrollbar remain longer before fading out
        mBinding.inAppScrollView.setScrollBarDefaultDelayBeforeFade(1000);
        mBinding.inAppScrollView.setScrollBarFadeDuration(500);

        // Shared event parameters: the feature that opened the screen and whether a trial is still
        // offered, as the strings "true" or "false".
        Bundle params = new Bundle();
        params.putString("premium_feature", mTrialFeature);
        params.putString("trial_available", mUser.isPremiumTrialAvailable() ? "true" : "false");

        // Reminder opens get their own event; other opens are split by whether a trial is still
        // available.
        if (mPremiumReminder) {
            mAnalyticsHelper.logFlavor("PREMIUM_REMINDER_IAP_OPENED", params);
        } else {
            mAnalyticsHelper.logFlavor(mUser.isPremiumTrialAvailable() ? "PREMIUM_TRIAL_CONSIDER" : "PREMIUM_PURCHASE_CONSIDER", params);
        }

        // Three exclusive checks in order: an unready client is restarted, while a ready client
        // with no details, or with only some details, gets initConnection. Each sets mRetry so
        // setupViews can log a later recovery.
        if (!mBillingManager.isReady()) {
            mAnalyticsHelper.logEvent("PURCHASE_ERROR_START_CLIENT_NREADY", params);
            mBillingManager.startClient();
            mRetry = true;
        } else if (mBillingManager.isAllProductDetailsEmpty()) {
            mAnalyticsHelper.logEvent("PURCHASE_ERROR_IAP_NO_DETAILS", params);
            mBillingManager.initConnection();
            mRetry = true;
        } else if (mBillingManager.isAnyProductDetailsEmpty()) {
            mAnalyticsHelper.logEvent("PURCHASE_ERROR_IAP_MISSING_DETAILS", params);
            mBillingManager.initConnection();
            mRetry = true;
        }

        // Both buttons close the screen; "No thanks" is only shown for reminders
        mBinding.closeButton.setOnClickListener(this::closeButtonClicked);
        mBinding.noThanks.setOnClickListener(this::noThanksClicked);
        // "No thanks" is hidden completely (GONE) outside reminder mode.
        mBinding.noThanks.setVisibility(mPremiumReminder ? View.VISIBLE : View.GONE);

        // Show badges without tint
        mBinding.subs0Badge.setImageTintList(null);
        mBinding.subs1Badge.setImageTintList(null);
        mBinding.inAppBadge.setImageTintList(null);

        // Paid users see the premium-account title and badge instead of the purchase pitch.
        if (mUser.isPremiumPaid()) {
            mBinding.iapTitle.setText(getString(R.string.premium_account));
        }

        mBinding.iapBadge.setVisibility(mUser.isPremiumPaid() ? View.VISIBLE : View.GONE);

        // This will be used for checking billing availability
        mRetryCounter = 5;

        // Premium Trial start button
        mBinding.freeTrialButton.setOnClickListener(this::freeTrialClicked);

        // Display different subtitle depending on trial feature
        if (mTrialFeature != null) {
            // Only "MoreExercises" changes the subtitle; any other value keeps the layout's
            // default text.
            if (mTrialFeature.equals("MoreExercises")) {
                mBinding.freeTrialSubtitle.setText(getString(R.string.unlock_unlimited_exercises).toUpperCase(Locale.getDefault()));
            }
        }

        // Runs last so the retry counter, listeners and billing nudges above are already in place
        // when the first pass reads billing state.
        setupViews();

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;

        // Notify the parent that this screen closed
        Bundle result = new Bundle();
        result.putBoolean("success", true);
        getParentFragmentManager().setFragmentResult(INAPP_FRAGMENT_CLOSED, result);

        mBillingManager.setPurchaseListener(null);
    }

    @Override
    public void onResume() {
        // Reminder opens skip the screen-view log; they are recorded as
        // PREMIUM_REMINDER_IAP_OPENED in onCreateView instead.
        super.onResume();
        if (!mPremiumReminder)
            GlobalApp.logScreenView(mFirebaseAnalytics, "InAppProductsFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener lives only between onStart and onStop, so billing callbacks reach this
        // screen only while it is visible. Each callback switches to the UI thread with
        // runOnUiThread before touching views.
        mBillingManager.setPurchaseListener(new BillingManager.PurchaseListener() {
            @Override
            public void onPurchaseCompleted() {
                requireActivity().runOnUiThread(this::invokeHideProgressBars);
            }

            @Override
            public void onPurchaseSuccess(PurchaseType purchaseType) {
                // One-time purchases get a plain thank-you; both subscription types get a message
                // that includes the next billing date.
                if (purchaseType == PurchaseType.ONE_TIME) {
                    requireActivity().runOnUiThread(this::invokeOneTimePurchaseMessage);
                } else {
                    requireActivity().runOnUiThread(this::invokeSubsPurchaseMessage);
                }

                // Start the review process after a short delay
                Handler handler = new Handler(Looper.getMainLooper());
                // Posted on the main looper one second after the message; the review request then
                // runs apart from the dialog.
                handler.postDelayed(this::invokeStartReview, 1000);
            }

            @Override
            public void onPurchaseError(int errorCode) {
                requireActivity().runOnUiThread(this::invokePurchaseErrorMessage);
            }

            // Stops the spinners, shows the thank-you dialog with a review request, then starts
            // the confetti.
            private void invokeOneTimePurchaseMessage() {
                hideProgressBars();
                alert(getString(R.string.thank_you_premium)
                        + "\n\n" + getString(R.string.please_leave_review) + "\n");
                rainConfetti();
            }

            // Finds the next billing date by stepping forward from the stored start date, by a
            // year or a month, until it is no longer before now. For example, a monthly plan
            // started 40 days ago lands about 10 days in the past after one step and about 20 days
            // ahead after two, so the second date is shown.
            private void invokeSubsPurchaseMessage() {
                hideProgressBars();

                // Compute next billing date from the subscription start date
                // Just get the next future date
                Calendar cal = new GregorianCalendar();
                java.text.DateFormat df =
                        new SimpleDateFormat(mUser.getDateFormatStr(), Locale.getDefault());
                // Formats in the calendar's own time zone so the printed day matches the date
                // arithmetic.
                df.setTimeZone(cal.getTimeZone());
                cal.setTimeInMillis(mUser.getSubsStartDate());
                long now = System.currentTimeMillis();
                // A start date already in the future is shown as is, since the loop does not run.
                while (cal.getTimeInMillis() < now) {
                    if (mUser.isYearlySubs()) {
                        cal.add(Calendar.YEAR, 1);
                    } else {
                        cal.add(Calendar.MONTH, 1);
                    }
                }

                // The formatted date fills the placeholder in the subscription thank-you string.
                alert(getString(R.string.thank_you_premium_subscription, df.format(cal.getTime()))
                        + "\n\n" + getString(R.string.please_leave_review) + "\n");
                rainConfetti();
            }

            private void invokeStartReview() {
                mUser.startReviewProcess(requireActivity());
            }

            // Every error code gets the same handling: spinners hidden and the billing-unavailable
            // snackbar shown.
            private void invokePurchaseErrorMessage() {
                hideProgressBars();
                googlePlayBillingSnackbar(requireActivity());
            }

            private void invokeHideProgressBars() {
                hideProgressBars();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; purchase results arriving while stopped are not
        // delivered here.
        mBillingManager.setPurchaseListener(null);
    }

    /**
     * The only path that sets ARG_TRIAL_FEATURE; pass "FromReminder" to open in reminder mode.
     */
    public static InAppProductsFragment newInstance(String trialFeature) {
        InAppProductsFragment fragment = new InAppProductsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TRIAL_FEATURE, trialFeature);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds every product card and banner from the current User and BillingManager state, and
     * can be run many times. While details are missing or the client is not ready it schedules
     * another pass; once retries are spent it marks the unloaded products as unavailable.
     */
    private void setupViews() {
        // Delayed passes that arrive after onDestroyView stop here, which also ends the retry
        // chain.
        if (mBinding == null) { return; }

        // Check whether a product details is available yet
        boolean productDetailsEmpty = mBillingManager.isAnyProductDetailsEmpty();
        // Retry while product details are missing or billing isn't ready
        boolean retry = (productDetailsEmpty || !mBillingManager.isReady());

        // The trial layout, button and explainer share one condition: a trial is available and the
        // screen is not in reminder mode.
        mBinding.freeTrialLayout.setVisibility(mUser.isPremiumTrialAvailable() && !mPremiumReminder
                ? View.VISIBLE : View.GONE);

        mBinding.freeTrialButton.setVisibility(mUser.isPremiumTrialAvailable() && !mPremiumReminder
                ? View.VISIBLE : View.GONE);

        mBinding.freeTrialExplainer.setVisibility(mUser.isPremiumTrialAvailable() && !mPremiumReminder
                ? View.VISIBLE : View.GONE);

        // The explainer text is set even when hidden, so it is correct if the section becomes
        // visible.
        mBinding.freeTrialExplainer.setText(
                getString(R.string.unlock_rationale, mUser.getPremiumTrialDays()));

        // The code treats a null list as details not loaded yet and shows element 0 as the price
        // text.
        List<String> iapItemDetails = mBillingManager.getProductDetailsStr(PurchaseType.ONE_TIME);
        List<String> subs0ProductDetails = mBillingManager.getProductDetailsStr(PurchaseType.SUBS_MONTHLY);
        List<String> subs1ItemDetails = mBillingManager.getProductDetailsStr(PurchaseType.SUBS_YEARLY);

        // Premium-pack owners see neither purchase section; the feature list and info banner below
        // still update.
        if ((mUser.isPremiumPack())) {
            mBinding.inAppConstraintLayout.setVisibility(View.GONE);
            mBinding.subsConstraintLayout.setVisibility(View.GONE);
        }
        // Shown by default; the final else branch of the banner chain hides it again.
        mBinding.premiumInfoConstraintLayout.setVisibility(View.VISIBLE);

        // Display alert if user's just expired subscription, otherwise display appropriate messages
        if (mUser.isSubsAlert()) {
            mBinding.iapInfo.setText(String.format(Locale.getDefault(), "\uD83D\uDE22 %s \uD83D\uDE22", getString(R.string.premium_ended_title)));
            mBinding.iapReason.setText(String.format(Locale.getDefault(), "⭐ %s ⭐", getString(R.string.premium_ended)));
            mUser.setSubsAlert(false);      // show alert once only; set alert to false
        } else if (mUser.isPremiumTrialActive()) {
            // Active trial: the remaining days are clamped at 0, so a negative count never
            // appears.
            mBinding.iapInfo.setText(String.format(Locale.getDefault(), "⭐ %s ⭐", getString(R.string.trial_active)));

            // Display days left
            mBinding.iapReason.setText(getString(R.string.premium_trial_ending,
                    Math.max(mUser.getPremiumTrialDaysLeft(), 0), ""));

            mBinding.iapReason.setVisibility(View.VISIBLE);
            mBinding.premiumInfoBadge.setVisibility(View.VISIBLE);
        } else if (!mUser.isPremiumBadge() && mUser.isPremiumTrialExpired()
                    && mUser.getPremiumTrialDaysLeft() > -7) {
            // The expired-trial banner appears only for users without a premium badge, within the
            // first week after expiry: -6 days left shows it, -7 does not.
            mBinding.iapInfo.setText(String.format(Locale.getDefault(), "⭐ %s ⭐", getString(R.string.trial_expired)));
            mBinding.iapReason.setText(getString(R.string.please_purchase_upgrade));
            mBinding.iapReason.setVisibility(View.VISIBLE);
        } else if (mPremiumReminder) {
            // Reached only when no alert or trial banner applies; it adds a gentle pitch with the
            // badge.
            mBinding.iapReason.setText(getString(R.string.please_consider));
            mBinding.iapReason.setVisibility(View.VISIBLE);
            mBinding.premiumInfoBadge.setVisibility(View.VISIBLE);
        } else if (!mUser.isPremiumBadge()
                && mTrialFeature.equals("AutoCount")) {
            // For users who reached this screen from the AutoCount feature without a premium
            // badge.
            mBinding.iapInfo.setText(R.string.autocount_trial_expired);
            mBinding.iapReason.setText(getString(R.string.please_purchase_upgrade));
        } else {
            // Hide the premium info section
            mBinding.premiumInfoConstraintLayout.setVisibility(View.GONE);
        }

        // Display current user subscription
        if (mUser.isPremiumSubs()) {
            // Picks the product details for the user's current plan; here they only decide whether
            // a price string is built.
            List<String> subsItemDetails = null;
            if (mUser.isMonthlySubs()) {
                subsItemDetails = subs0ProductDetails;
            } else {
                subsItemDetails = subs1ItemDetails;
            }

            // Subscribers do not see the reason line; the card below shows their plan instead.
            mBinding.iapReason.setVisibility(View.GONE);

            // Compute the next renewal date
            String dateStr = "";
            Calendar cal = new GregorianCalendar();
            long now = cal.getTimeInMillis();
            // When the stored start date equals this exact constant, no renewal date is computed;
            // the lower-case plan name (yearly or monthly) fills the description instead.
            if (mUser.getSubsStartDate() == 2147483648L) {
                dateStr = getString(mUser.isYearlySubs() ? R.string.yearly
                        : R.string.monthly).toLowerCase();
            } else {
                // Same forward stepping as the purchase message, so both show the same renewal
                // date.
                cal.setTimeInMillis(mUser.getSubsStartDate());
                while (cal.getTimeInMillis() < now) {
                    if (mUser.isYearlySubs()) {
                        cal.add(Calendar.YEAR, 1);
                    } else {
                        cal.add(Calendar.MONTH, 1);
                    }
                }
                java.text.DateFormat df =
                        new SimpleDateFormat(mUser.getDateFormatStr(), Locale.getDefault());
                df.setTimeZone(cal.getTimeZone());
                dateStr = df.format(cal.getTime());
            }

            mBinding.subsProductTitle.setText(getString(R.string.premium_subscription).toUpperCase(Locale.getDefault()));
            // For subscribers, tapping the title goes through listener index 4 to
            // manageSubsClicked.
            mBinding.subsProductTitle.setOnClickListener(new InAppProductsClickListener(this, 4));

            // The price text comes from the user's stored subscription price, built only when
            // details for the plan are loaded; its visibility depends on whether that stored price
            // is empty.
            String priceStr = "";
            if (subsItemDetails != null) {
                if (mUser.isMonthlySubs()) {
                    priceStr = " " + mUser.getSubsPrice() + " / " + getString(R.string.per_month).toUpperCase(Locale.getDefault());
                } else {
                    priceStr = " " + mUser.getSubsPrice() + " / " + getString(R.string.per_year).toUpperCase(Locale.getDefault());
                }
            }

            mBinding.subsProductPrice.setText(priceStr);
            mBinding.subsProductPrice.setVisibility(mUser.getSubsPrice().isEmpty() ? View.GONE : View.VISIBLE);
            // The buy button is hidden; the description carries the renewal date, and the one-time
            // and yearly cards are hidden.
            mBinding.subsProductBuyNow.setVisibility(View.GONE);
            mBinding.subsProductDesc.setText(getString(R.string.subs_manage, dateStr));
            mBinding.inAppConstraintLayout.setVisibility(View.GONE);
            mBinding.subs1ConstraintLayout.setVisibility(View.GONE);
        } else {
            // Display the products available for purchase
            mBinding.subsProductTitle.setText(getString(R.string.premium_subscription).toUpperCase(Locale.getDefault()));
            // Monthly card: hidden when not on sale, a disabled loading state while details are
            // null, otherwise the price and an enabled buy button.
            if (!mUser.isMonthlySubsOnSale()) {
                mBinding.subsConstraintLayout.setVisibility(View.GONE);
            } else if (subs0ProductDetails == null) {
                mBinding.subsProgressbar.setVisibility(View.VISIBLE);
                mBinding.subsProductDesc.setText(getString(R.string.loading));
                mBinding.subsProductBuyNow.setEnabled(false);
            } else {
                mBinding.subsProgressbar.setVisibility(View.GONE);
                // Element 0 of the details becomes, for example, " 4.99 / " followed by the
                // uppercased per-month text.
                mBinding.subsProductPrice.setText(String.format(Locale.getDefault(),
                        " %s / %s", subs0ProductDetails.get(0),
                        getString(R.string.per_month).toUpperCase(Locale.getDefault())));
                mBinding.subsProductDesc.setText(getString(R.string.monthly_subs_desc,
                        getString(R.string.app_name)));
                mBinding.subsProductBuyNow.setEnabled(true);
            }
            // Price and buy button both start the monthly purchase, through indexes 5 and 6.
            mBinding.subsProductPrice.setOnClickListener(new InAppProductsClickListener(this, 5));
            mBinding.subsProductBuyNow.setOnClickListener(new InAppProductsClickListener(this, 6));

            mBinding.subs1ProductTitle.setText(getString(R.string.premium_subscription).toUpperCase(Locale.getDefault()));

            // Yearly card follows the same three states as the monthly card, gated by the yearly
            // on-sale flag.
            if (!mUser.isYearlySubsOnSale()) {
                mBinding.subs1ConstraintLayout.setVisibility(View.GONE);
            } else if (subs1ItemDetails == null) {
                mBinding.subs1Progressbar.setVisibility(View.VISIBLE);
                mBinding.subs1ProductDesc.setText(getString(R.string.loading));
                mBinding.subs1ProductBuyNow.setEnabled(false);
            } else {
                mBinding.subs1Progressbar.setVisibility(View.GONE);
                mBinding.subs1ProductPrice.setText(String.format(Locale.getDefault(), " %s / %s",
                        subs1ItemDetails.get(0), getString(R.string.per_year).toUpperCase(Locale.getDefault())));
                mBinding.subs1ProductDesc.setText(getString(R.string.yearly_subs_desc,
                        getString(R.string.app_name)));
                mBinding.subs1ProductBuyNow.setEnabled(true);
            }
            // Indexes 7 and 8 both start the yearly purchase.
            mBinding.subs1ProductPrice.setOnClickListener(new InAppProductsClickListener(this, 7));
            mBinding.subs1ProductBuyNow.setOnClickListener(new InAppProductsClickListener(this, 8));

            mBinding.inAppProductTitle.setText(getString(R.string.premium_upgrade).toUpperCase(Locale.getDefault()));

            // The one-time card has no on-sale check; it only switches between the loading and
            // loaded states.
            if (iapItemDetails == null) {
                mBinding.inAppProgressbar.setVisibility(View.VISIBLE);
                mBinding.inAppProductDesc.setText(getString(R.string.loading));
                mBinding.inAppProductBuyNow.setEnabled(false);
            } else {
                mBinding.inAppProgressbar.setVisibility(View.GONE);
                mBinding.inAppProductPrice.setText(iapItemDetails.get(0));
                mBinding.inAppProductDesc.setText(getString(R.string.one_time_desc,
                        getString(R.string.app_name)));
                mBinding.inAppProductBuyNow.setEnabled(true);
            }
            // Indexes 9 and 0 both start the one-time purchase.
            mBinding.inAppProductPrice.setOnClickListener(new InAppProductsClickListener(this, 9));
            mBinding.inAppProductBuyNow.setOnClickListener(new InAppProductsClickListener(this, 0));
        }

        mBinding.subsManageLink.setText(R.string.subs_manage_link);
        // LinkMovementMethod makes link spans in the manage text respond to taps.
        mBinding.subsManageLink.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.subs1ManageLink.setText(R.string.subs_manage_link);
        mBinding.subs1ManageLink.setMovementMethod(LinkMovementMethod.getInstance());

        // Feature rows: some depend on user flags, others are fixed as visible or hidden.
        mBinding.compTv.setVisibility(mUser.isPremiumComp() ? View.VISIBLE : View.GONE);
        mBinding.statsTv.setVisibility(View.GONE);
        mBinding.exercisesTv.setVisibility(View.GONE);
        mBinding.pauseTv.setVisibility(View.VISIBLE);

        mBinding.notificationsTv.setVisibility(mUser.isLimitNotifs() ? View.VISIBLE : View.GONE);
        mBinding.premiumIconsTv.setVisibility(View.VISIBLE);

        // While a trial is offered or running, backfill gets an asterisk and the footnote row
        // explains it.
        boolean showBackfill = (mUser.isPremiumTrialAvailable() || mUser.isPremiumTrialActive());
        // An asterisk marks features not available during the trial
        mBinding.backfillTv.setText(String.format(Locale.getDefault(), "%s%s",
                getString(R.string.backfill_title), showBackfill ? " *" : ""));

        mBinding.groupsTv.setVisibility(mUser.isLimitGroups() ? View.VISIBLE : View.GONE);
        mBinding.backfillTv.setVisibility(View.VISIBLE);

        mBinding.freeTrialTv.setVisibility(showBackfill ? View.VISIBLE : View.GONE);
        mBinding.freeTrialTv.setText(String.format(Locale.getDefault(), "* %s",
                getString(R.string.not_available_trial)));

        mBinding.autocountTv.setVisibility(View.VISIBLE);
        mBinding.autocountAlertTv.setVisibility(View.VISIBLE);

        if (retry) {
            // Check again shortly while retries are left
            if (mRetryCounter >= 0) {
                // Each scheduled pass costs one retry; with the starting value 5 the sixth pass
                // leaves -1, and the next pass takes the give-up branch.
                --mRetryCounter;
                // Wait before checking again
                Handler handler = new Handler(Looper.getMainLooper());
                // Posted on the main looper; if the view is gone by then, the early return in
                // setupViews ends the chain.
                handler.postDelayed(this::invokeRunnable, 2000);
            } else {
                // Give-up path: bail out if the fragment has detached or its views are gone in the
                // meantime.
                if (!isAdded() || getActivity() == null || mBinding == null) {
                    return;
                }

                // Spinners stop and each product still without details says billing is
                // unavailable; the snackbar is added only when the client itself is not ready.
                hideProgressBars();

                // Show billing unavailable on products without details
                if (subs1ItemDetails == null) {
                    mBinding.subs1ProductDesc.setText(R.string.google_billing_unavailable);
                }
                if (subs0ProductDetails == null) {
                    mBinding.subsProductDesc.setText(R.string.google_billing_unavailable);
                }
                if (iapItemDetails == null) {
                    mBinding.inAppProductDesc.setText(R.string.google_billing_unavailable);
                }

                // Display snackbar if Google Play Billing client is not ready
                if (!mBillingManager.isReady()) {
                    googlePlayBillingSnackbar(requireActivity());
                }
            }
        } else if (mRetry) {
            // Because mRetry stays set, every later pass that needs no retry, such as after
            // starting a trial, logs this event again.
            Bundle params = new Bundle();
            params.putString("premium_feature", mTrialFeature);
            params.putString("trial_available", mUser.isPremiumTrialAvailable() ? "true" : "false");
            mAnalyticsHelper.logEvent("PURCHASE_ERROR_RETRY_SUCCEEDED", params);
        }
    }

    /**
     * Target of the delayed post in setupViews.
     */
    private void invokeRunnable() {
        setupViews();
    }

    /**
     * INVISIBLE keeps each card's layout space. Safe to call after the view is destroyed because
     * of the binding check, and the purchase listener calls it.
     */
    public void hideProgressBars() {
        if (mBinding != null) {
            mBinding.inAppProgressbar.setVisibility(View.INVISIBLE);
            mBinding.subsProgressbar.setVisibility(View.INVISIBLE);
            mBinding.subs1Progressbar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both close actions go through the activity's back dispatcher, so the registered back
     * handling decides how the screen closes.
     */
    void closeButtonClicked(View view) {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    void noThanksClicked(View view) {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Starts the trial for the feature that opened the screen, then reruns setupViews so the
     * banners and trial section reflect the new state; that pass can start another retry chain if
     * billing is still missing.
     */
    void freeTrialClicked(View view) {
        mUser.startPremiumTrial(mTrialFeature);

        // To reflect premium trial related views changes immediately
        setupViews();

        // Celebrate with confetti
        rainConfetti();
    }

    /**
     * The six click handlers come in pairs, one per product card, and each pair calls
     * launchPurchaseFlow with the same type.
     */
    void monthlySubsClicked(View view) {
        launchPurchaseFlow(PurchaseType.SUBS_MONTHLY);
    }

    void monthlyPriceClicked(View view) {
        launchPurchaseFlow(PurchaseType.SUBS_MONTHLY);
    }

    void yearlySubsClicked(View view) {
        launchPurchaseFlow(PurchaseType.SUBS_YEARLY);
    }

    void yearlyPriceClicked(View view) {
        launchPurchaseFlow(PurchaseType.SUBS_YEARLY);
    }

    void oneTimeBuyClicked(View view) {
        launchPurchaseFlow(PurchaseType.ONE_TIME);
    }

    void oneTimePriceClicked(View view) {
        launchPurchaseFlow(PurchaseType.ONE_TIME);
    }

    /**
     * Returns early when ClickGuard reports a click is not allowed. Otherwise it shows the
     * matching card's spinner, which listener callbacks later hide, and hands the flow to
     * BillingManager. The binding is used without a null check, so it expects to run from a click
     * on a live view.
     */
    private void launchPurchaseFlow(PurchaseType purchaseType) {
        if (!ClickGuard.isClickable()) { return; }

        switch (purchaseType) {
            case ONE_TIME:
                mBinding.inAppProgressbar.setVisibility(View.VISIBLE);
                break;
            case SUBS_MONTHLY:
                mBinding.subsProgressbar.setVisibility(View.VISIBLE);
                break;
            case SUBS_YEARLY:
                mBinding.subs1Progressbar.setVisibility(View.VISIBLE);
                break;
        }
        mBillingManager.launchPurchaseFlow(requireActivity(), purchaseType);
    }

    /**
     * Reached from the subscriber's title tap through listener index 4.
     */
    void manageSubsClicked(View view) {
        manageSubs();
    }

    /**
     * User clicked "Hide" on the snackbar
     */
    static void manageSubsHideClicked(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    /**
     * Closes snackbar
     */
    static void manageSubsSnackbarClicked(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    /**
     * User clicked link for managing subscriptions
     */
    private void manageSubs() {
        // Opens the Play subscriptions page with ACTION_VIEW; if no activity can handle it, the
        // catch shows a snackbar instead.
        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Display snackbar indefinitely
            if (getActivity() != null) {
                // Skipped when the fragment is detached, since there is no content view to anchor
                // to.
                Snackbar snackbar =
                        Snackbar
                                .make(getActivity()
                                                .findViewById(android.R.id.content),
                                        R.string.no_browser_installed, -2);
                // The snackbar can be cleared with the Hide action or, through the next listener,
                // by tapping its body.
                snackbar.setAction(R.string.hide_caps, v -> manageSubsHideClicked(snackbar, v));

                // Make snackbar cancelable by tapping anywhere on view
                snackbar.getView().setOnClickListener(v -> manageSubsSnackbarClicked(snackbar, v));

                snackbar.setTextMaxLines(4);
                snackbar.show();
            }
        }
    }

    /**
     * Streams seven-colour confetti over the fragment root; the binding check makes late calls
     * after the view is destroyed do nothing.
     */
    private void rainingConfetti() {
        if (mBinding != null) {
            // Rain confetti for four seconds
            CommonConfetti.rainingConfetti(mBinding.getRoot(), new int[]{
                    Color.WHITE, Color.GREEN,
                    Color.CYAN, Color.RED, Color.YELLOW, Color.BLUE, Color.MAGENTA
            }).stream(4000L);
        }
    }

    /**
     * Hops to the UI thread first, so purchase callbacks and click handlers can both call it.
     */
    public void rainConfetti() {
        requireActivity().runOnUiThread(this::invokeRainingConfetti);
    }

    private void invokeRainingConfetti() {
        rainingConfetti();
    }
    /**
     * Routes a click to a fragment handler by a fixed index. This file constructs only indexes 0
     * and 4 to 9; indexes 1 to 3 map to the close, no-thanks and trial handlers, and any other
     * index does nothing.
     */
    public class InAppProductsClickListener implements View.OnClickListener {

        private final int i;
        private final InAppProductsFragment f;

        public InAppProductsClickListener(InAppProductsFragment f, int i) {
            this.i = i;
            this.f = f;
        }

        @Override
        public void onClick(View view) {
            // Mapping as used in setupViews: 4 manages the subscription, 5 and 6 buy monthly, 7
            // and 8 buy yearly, 9 and 0 buy the one-time product.
            switch (i) {
                case 0:
                    f.oneTimeBuyClicked(view);
                    break;
                case 1:
                    f.closeButtonClicked(view);
                    break;
                case 2:
                    f.noThanksClicked(view);
                    break;
                case 3:
                    f.freeTrialClicked(view);
                    break;
                case 4:
                    f.manageSubsClicked(view);
                    break;
                case 5:
                    f.monthlySubsClicked(view);
                    break;
                case 6:
                    f.monthlyPriceClicked(view);
                    break;
                case 7:
                    f.yearlySubsClicked(view);
                    break;
                case 8:
                    f.yearlyPriceClicked(view);
                    break;
                case 9:
                    f.oneTimePriceClicked(view);
                    break;
            }
        }
    }
}
