/*
 * Turns the fragment_in_app_products layout into a typed set of view references: inflate builds
 * the view tree from the layout resource and hands its root to bind, which looks up each required
 * child by resource id and then passes them all to the private constructor. The result keeps a
 * FrameLayout root plus one final field per looked-up view, so callers reach views through fields
 * instead of repeated findViewById calls. A required id that cannot be found stops binding with a
 * NullPointerException naming that id, so a returned binding has every field set. Instances hold
 * no other state and do not change after construction.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;



/**
 * Implementing ViewBinding commits the class to providing getRoot; everything else is public final
 * fields, so a binding is fixed once built, and a fresh inflation of the layout needs a fresh
 * binding from inflate or bind.
 */
public final class FragmentInAppProductsBinding implements ViewBinding {
    /**
     * Each public field carries NonNull because bind calls the constructor only after every lookup
     * has returned a view; the annotation records that check and does nothing at run time by
     * itself.
     */
    @NonNull
    public final TextView autoBackupTv;
    @NonNull
    public final TextView autocountAlertTv;
    @NonNull
    public final TextView autocountTv;
    @NonNull
    public final TextView backfillTv;
    /**
     * The declared view types must match the classes of the views in the layout, because bind
     * assigns each generic lookup result straight into a local of this type; a view of another
     * class under that id fails with ClassCastException inside bind rather than at first use.
     */
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView compTv;
    /**
     * The LinearLayout fields, like the ConstraintLayout ones, are container views from the same
     * tree, bound the same way as the text and image views and equally required.
     */
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final TextView exercisesTv;
    @NonNull
    public final TextView exportDataTv;
    @NonNull
    public final LinearLayout featuresLinearLayout;
    @NonNull
    public final TextView feedTv;
    @NonNull
    public final ImageView freeTrialBadge;
    /**
     * The view found under free_trial_button must be an AppCompatButton instance when bind runs,
     * since that is the only type this field accepts.
     */
    @NonNull
    public final AppCompatButton freeTrialButton;
    @NonNull
    public final TextView freeTrialExplainer;
    @NonNull
    public final ConstraintLayout freeTrialLayout;
    @NonNull
    public final TextView freeTrialSubtitle;
    @NonNull
    public final TextView freeTrialTitle;
    @NonNull
    public final TextView freeTrialTv;
    @NonNull
    public final TextView groupsTv;
    @NonNull
    public final ImageView iapBadge;
    @NonNull
    public final TextView iapInfo;
    @NonNull
    public final TextView iapReason;
    @NonNull
    public final TextView iapTitle;
    @NonNull
    public final ImageView inAppBadge;
    @NonNull
    public final ConstraintLayout inAppConstraintLayout;
    /**
     * The inAppProduct fields (buy now, description, price, title) follow the same naming pattern
     * as the subs and subs1 sets further down, but without renew, manage-link or pricing-layout
     * views.
     */
    @NonNull
    public final TextView inAppProductBuyNow;
    @NonNull
    public final TextView inAppProductDesc;
    @NonNull
    public final TextView inAppProductPrice;
    @NonNull
    public final TextView inAppProductTitle;
    @NonNull
    public final ConstraintLayout inAppProductsConstraintLayout;
    /**
     * One of three ProgressBar fields, alongside subs1Progressbar and subsProgressbar, each bound
     * from its own id.
     */
    @NonNull
    public final ProgressBar inAppProgressbar;
    /**
     * The ScrollView is looked up by id like any other child, so it is a descendant of the
     * FrameLayout root rather than the root itself.
     */
    @NonNull
    public final ScrollView inAppScrollView;
    @NonNull
    public final TextView interSetTv;
    @NonNull
    public final TextView motivationsTv;
    @NonNull
    public final TextView multideviceTv;
    @NonNull
    public final TextView noAdsTv;
    @NonNull
    public final TextView noThanks;
    @NonNull
    public final TextView notesTv;
    @NonNull
    public final TextView notificationsTv;
    @NonNull
    public final TextView pauseTv;
    @NonNull
    public final ConstraintLayout premiumFeaturesConstraintLayout;
    @NonNull
    public final TextView premiumIconsTv;
    @NonNull
    public final ImageView premiumInfoBadge;
    @NonNull
    public final ConstraintLayout premiumInfoConstraintLayout;
    @NonNull
    public final LinearLayout premiumPriceLinearLayout;
    @NonNull
    public final TextView restTv;
    @NonNull
    public final TextView statsTv;
    @NonNull
    public final ImageView subs0Badge;
    @NonNull
    public final ImageView subs1Badge;
    /**
     * The subs1 fields from here to subs1Progressbar mirror the subs fields further down one for
     * one, with the same view types: constraint layout, manage link, pricing layout, buy now,
     * description, price, renew, title and progress bar.
     */
    @NonNull
    public final ConstraintLayout subs1ConstraintLayout;
    @NonNull
    public final TextView subs1ManageLink;
    @NonNull
    public final LinearLayout subs1PricingLinearLayout;
    @NonNull
    public final TextView subs1ProductBuyNow;
    @NonNull
    public final TextView subs1ProductDesc;
    @NonNull
    public final TextView subs1ProductPrice;
    @NonNull
    public final TextView subs1ProductRenew;
    @NonNull
    public final TextView subs1ProductTitle;
    @NonNull
    public final ProgressBar subs1Progressbar;
    /**
     * Start of the subs set that matches the subs1 set above; the two are bound from distinct ids,
     * so each field refers to its own view.
     */
    @NonNull
    public final ConstraintLayout subsConstraintLayout;
    @NonNull
    public final TextView subsManageLink;
    @NonNull
    public final LinearLayout subsPricingLinearLayout;
    @NonNull
    public final TextView subsProductBuyNow;
    @NonNull
    public final TextView subsProductDesc;
    @NonNull
    public final TextView subsProductPrice;
    @NonNull
    public final TextView subsProductRenew;
    @NonNull
    public final TextView subsProductTitle;
    @NonNull
    public final ProgressBar subsProgressbar;
    @NonNull
    public final TextView widgetTv;
    /**
     * Private and exposed only through getRoot; it is the same object that was passed to bind, and
     * every public field refers to one of its descendants.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Private so that bind is the only way to create an instance, which guarantees the null checks
     * ran first. The parameter list is positional and mostly TextView, so the argument order in
     * bind must match it exactly; swapping two TextView arguments would still compile yet wire
     * fields to the wrong views.
     */
    private FragmentInAppProductsBinding(@NonNull FrameLayout rootView, @NonNull TextView autoBackupTv,
            @NonNull TextView autocountAlertTv, @NonNull TextView autocountTv, @NonNull TextView backfillTv,
            @NonNull ImageView closeButton, @NonNull TextView compTv, @NonNull LinearLayout emptyLayout,
            @NonNull TextView exercisesTv, @NonNull TextView exportDataTv,
            @NonNull LinearLayout featuresLinearLayout, @NonNull TextView feedTv,
            @NonNull ImageView freeTrialBadge, @NonNull AppCompatButton freeTrialButton,
            @NonNull TextView freeTrialExplainer, @NonNull ConstraintLayout freeTrialLayout,
            @NonNull TextView freeTrialSubtitle, @NonNull TextView freeTrialTitle, @NonNull TextView freeTrialTv,
            @NonNull TextView groupsTv, @NonNull ImageView iapBadge, @NonNull TextView iapInfo,
            @NonNull TextView iapReason, @NonNull TextView iapTitle, @NonNull ImageView inAppBadge,
            @NonNull ConstraintLayout inAppConstraintLayout, @NonNull TextView inAppProductBuyNow,
            @NonNull TextView inAppProductDesc, @NonNull TextView inAppProductPrice,
            @NonNull TextView inAppProductTitle, @NonNull ConstraintLayout inAppProductsConstraintLayout,
            @NonNull ProgressBar inAppProgressbar, @NonNull ScrollView inAppScrollView,
            @NonNull TextView interSetTv, @NonNull TextView motivationsTv, @NonNull TextView multideviceTv,
            @NonNull TextView noAdsTv, @NonNull TextView noThanks, @NonNull TextView notesTv,
            @NonNull TextView notificationsTv, @NonNull TextView pauseTv,
            @NonNull ConstraintLayout premiumFeaturesConstraintLayout, @NonNull TextView premiumIconsTv,
            @NonNull ImageView premiumInfoBadge, @NonNull ConstraintLayout premiumInfoConstraintLayout,
            @NonNull LinearLayout premiumPriceLinearLayout, @NonNull TextView restTv,
            @NonNull TextView statsTv, @NonNull ImageView subs0Badge, @NonNull ImageView subs1Badge,
            @NonNull ConstraintLayout subs1ConstraintLayout, @NonNull TextView subs1ManageLink,
            @NonNull LinearLayout subs1PricingLinearLayout, @NonNull TextView subs1ProductBuyNow,
            @NonNull TextView subs1ProductDesc, @NonNull TextView subs1ProductPrice,
            @NonNull TextView subs1ProductRenew, @NonNull TextView subs1ProductTitle,
            @NonNull ProgressBar subs1Progressbar, @NonNull ConstraintLayout subsConstraintLayout,
            @NonNull TextView subsManageLink, @NonNull LinearLayout subsPricingLinearLayout,
            @NonNull TextView subsProductBuyNow, @NonNull TextView subsProductDesc,
            @NonNull TextView subsProductPrice, @NonNull TextView subsProductRenew,
            @NonNull TextView subsProductTitle, @NonNull ProgressBar subsProgressbar,
            @NonNull TextView widgetTv) {
        // Plain reference assignments with no checks of their own; the constructor relies on bind
        // having verified every argument.
        this.rootView = rootView;
        this.autoBackupTv = autoBackupTv;
        this.autocountAlertTv = autocountAlertTv;
        this.autocountTv = autocountTv;
        this.backfillTv = backfillTv;
        this.closeButton = closeButton;
        this.compTv = compTv;
        this.emptyLayout = emptyLayout;
        this.exercisesTv = exercisesTv;
        this.exportDataTv = exportDataTv;
        this.featuresLinearLayout = featuresLinearLayout;
        this.feedTv = feedTv;
        this.freeTrialBadge = freeTrialBadge;
        this.freeTrialButton = freeTrialButton;
        this.freeTrialExplainer = freeTrialExplainer;
        this.freeTrialLayout = freeTrialLayout;
        this.freeTrialSubtitle = freeTrialSubtitle;
        this.freeTrialTitle = freeTrialTitle;
        this.freeTrialTv = freeTrialTv;
        this.groupsTv = groupsTv;
        this.iapBadge = iapBadge;
        this.iapInfo = iapInfo;
        this.iapReason = iapReason;
        this.iapTitle = iapTitle;
        this.inAppBadge = inAppBadge;
        this.inAppConstraintLayout = inAppConstraintLayout;
        this.inAppProductBuyNow = inAppProductBuyNow;
        this.inAppProductDesc = inAppProductDesc;
        this.inAppProductPrice = inAppProductPrice;
        this.inAppProductTitle = inAppProductTitle;
        this.inAppProductsConstraintLayout = inAppProductsConstraintLayout;
        this.inAppProgressbar = inAppProgressbar;
        this.inAppScrollView = inAppScrollView;
        this.interSetTv = interSetTv;
        this.motivationsTv = motivationsTv;
        this.multideviceTv = multideviceTv;
        this.noAdsTv = noAdsTv;
        this.noThanks = noThanks;
        this.notesTv = notesTv;
        this.notificationsTv = notificationsTv;
        this.pauseTv = pauseTv;
        this.premiumFeaturesConstraintLayout = premiumFeaturesConstraintLayout;
        this.premiumIconsTv = premiumIconsTv;
        this.premiumInfoBadge = premiumInfoBadge;
        this.premiumInfoConstraintLayout = premiumInfoConstraintLayout;
        this.premiumPriceLinearLayout = premiumPriceLinearLayout;
        this.restTv = restTv;
        this.statsTv = statsTv;
        this.subs0Badge = subs0Badge;
        this.subs1Badge = subs1Badge;
        this.subs1ConstraintLayout = subs1ConstraintLayout;
        this.subs1ManageLink = subs1ManageLink;
        this.subs1PricingLinearLayout = subs1PricingLinearLayout;
        this.subs1ProductBuyNow = subs1ProductBuyNow;
        this.subs1ProductDesc = subs1ProductDesc;
        this.subs1ProductPrice = subs1ProductPrice;
        this.subs1ProductRenew = subs1ProductRenew;
        this.subs1ProductTitle = subs1ProductTitle;
        this.subs1Progressbar = subs1Progressbar;
        this.subsConstraintLayout = subsConstraintLayout;
        this.subsManageLink = subsManageLink;
        this.subsPricingLinearLayout = subsPricingLinearLayout;
        this.subsProductBuyNow = subsProductBuyNow;
        this.subsProductDesc = subsProductDesc;
        this.subsProductPrice = subsProductPrice;
        this.subsProductRenew = subsProductRenew;
        this.subsProductTitle = subsProductTitle;
        this.subsProgressbar = subsProgressbar;
        // Because every field is final, each must be assigned here; adding a view means adding a
        // field, a constructor parameter, this assignment and a matching lookup in bind.
        this.widgetTv = widgetTv;
    }

    /**
     * Narrows the interface's View return type to FrameLayout, so callers can use FrameLayout
     * methods on the root without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same instance on every call; no view is created or looked up here.
        return rootView;
    }

    /**
     * The one-argument form inflates without a container: no layout params from a parent are
     * applied and the root is not attached, so the caller must place getRoot() into a view
     * hierarchy itself.
     */
    @NonNull
    public static FragmentInAppProductsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null with false is the only combination in which a null parent works, because
        // the attach branch below is then skipped.
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout parameters even when attachToParent is false; when attachToParent
     * is true the parent must be non-null, since parent.addView is called directly and a null
     * parent throws NullPointerException there.
     */
    @NonNull
    public static FragmentInAppProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot set to false makes LayoutInflater return the layout's own
        // root instead of the parent, which is the view bind needs as its starting point; a
        // non-null parent is still used to build the root's layout params.
        View root = inflater.inflate(R.layout.fragment_in_app_products, parent, false);
        if (attachToParent) {
            // Attaching happens after inflation and before binding; the single-argument addView
            // appends the root as the last child of parent.
            parent.addView(root);
        }
        // bind works from the layout's root, so its lookups only see views inside this layout,
        // never siblings that already live in parent.
        return bind(root);
    }

    /**
     * Usable on its own for a view tree inflated elsewhere, provided the root is a FrameLayout and
     * every id below is present among its descendants with the expected view class.
     */
    @NonNull
    public static FragmentInAppProductsBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id of the
        // lookup that failed, which the exception message needs.
        int id;
        // The labeled block gives every missing view one shared exit: each null result breaks out
        // to the throw at the end, and the only normal way out is the return after all lookups
        // succeed.
        missing_id: {
            // Each step assigns id before the lookup, keeping id pointed at the view being
            // searched at the moment a break happens.
            id = R.id.auto_backup_tv;
            // findChildViewById searches the children of rootView rather than rootView itself and
            // returns null when nothing has this id; the generic result is cast to TextView on
            // assignment.
            TextView autoBackupTv = ViewBindings.findChildViewById(rootView, id);
            // A null here means the tree lacks auto_backup_tv; binding stops at the first missing
            // id in this fixed order, so later ids are never checked.
            if (autoBackupTv == null) {
                break missing_id;
            }
            id = R.id.autocount_alert_tv;
            TextView autocountAlertTv = ViewBindings.findChildViewById(rootView, id);
            if (autocountAlertTv == null) {
                break missing_id;
            }
            id = R.id.autocount_tv;
            TextView autocountTv = ViewBindings.findChildViewById(rootView, id);
            if (autocountTv == null) {
                break missing_id;
            }
            id = R.id.backfill_tv;
            TextView backfillTv = ViewBindings.findChildViewById(rootView, id);
            if (backfillTv == null) {
                break missing_id;
            }
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missing_id;
            }
            id = R.id.comp_tv;
            TextView compTv = ViewBindings.findChildViewById(rootView, id);
            if (compTv == null) {
                break missing_id;
            }
            id = R.id.empty_layout;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missing_id;
            }
            id = R.id.exercises_tv;
            TextView exercisesTv = ViewBindings.findChildViewById(rootView, id);
            if (exercisesTv == null) {
                break missing_id;
            }
            id = R.id.export_data_tv;
            TextView exportDataTv = ViewBindings.findChildViewById(rootView, id);
            if (exportDataTv == null) {
                break missing_id;
            }
            id = R.id.features_linear_layout;
            LinearLayout featuresLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (featuresLinearLayout == null) {
                break missing_id;
            }
            id = R.id.feed_tv;
            TextView feedTv = ViewBindings.findChildViewById(rootView, id);
            if (feedTv == null) {
                break missing_id;
            }
            id = R.id.free_trial_badge;
            ImageView freeTrialBadge = ViewBindings.findChildViewById(rootView, id);
            if (freeTrialBadge == null) {
                break missing_id;
            }
            // Worked case: if both free_trial_button and widget_tv are absent, the break happens
            // here with id set to free_trial_button, so the exception names only that id and
            // widget_tv is never looked up.
            id = R.id.free_trial_button;
            AppCompatButton freeTrialButton = ViewBindings.findChildViewById(rootView, id);
            if (freeTrialButton == null) {
                break missing_id;
            }
            id = R.id.free_trial_explainer;
            TextView freeTrialExplainer = ViewBindings.findChildViewById(rootView, id);
            if (freeTrialExplainer == null) {
                break missing_id;
            }
            id = R.id.free_trial_layout;
            ConstraintLayout freeTrialLayout = ViewBindings.findChildViewById(rootView, id);
            if (freeTrialLayout == null) {
                break missing_id;
            }
            id = R.id.free_trial_subtitle;
            TextView freeTrialSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (freeTrialSubtitle == null) {
                break missing_id;
            }
            id = R.id.free_trial_title;
            TextView freeTrialTitle = ViewBindings.findChildViewById(rootView, id);
            if (freeTrialTitle == null) {
                break missing_id;
            }
            id = R.id.free_trial_tv;
            TextView freeTrialTv = ViewBindings.findChildViewById(rootView, id);
            if (freeTrialTv == null) {
                break missing_id;
            }
            id = R.id.groups_tv;
            TextView groupsTv = ViewBindings.findChildViewById(rootView, id);
            if (groupsTv == null) {
                break missing_id;
            }
            id = R.id.iap_badge;
            ImageView iapBadge = ViewBindings.findChildViewById(rootView, id);
            if (iapBadge == null) {
                break missing_id;
            }
            id = R.id.iap_info;
            TextView iapInfo = ViewBindings.findChildViewById(rootView, id);
            if (iapInfo == null) {
                break missing_id;
            }
            id = R.id.iap_reason;
            TextView iapReason = ViewBindings.findChildViewById(rootView, id);
            if (iapReason == null) {
                break missing_id;
            }
            id = R.id.iap_title;
            TextView iapTitle = ViewBindings.findChildViewById(rootView, id);
            if (iapTitle == null) {
                break missing_id;
            }
            id = R.id.in_app_badge;
            ImageView inAppBadge = ViewBindings.findChildViewById(rootView, id);
            if (inAppBadge == null) {
                break missing_id;
            }
            id = R.id.in_app_constraint_layout;
            ConstraintLayout inAppConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (inAppConstraintLayout == null) {
                break missing_id;
            }
            id = R.id.in_app_product_buy_now;
            TextView inAppProductBuyNow = ViewBindings.findChildViewById(rootView, id);
            if (inAppProductBuyNow == null) {
                break missing_id;
            }
            id = R.id.in_app_product_desc;
            TextView inAppProductDesc = ViewBindings.findChildViewById(rootView, id);
            if (inAppProductDesc == null) {
                break missing_id;
            }
            id = R.id.in_app_product_price;
            TextView inAppProductPrice = ViewBindings.findChildViewById(rootView, id);
            if (inAppProductPrice == null) {
                break missing_id;
            }
            id = R.id.in_app_product_title;
            TextView inAppProductTitle = ViewBindings.findChildViewById(rootView, id);
            if (inAppProductTitle == null) {
                break missing_id;
            }
            id = R.id.in_app_products_constraint_layout;
            ConstraintLayout inAppProductsConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (inAppProductsConstraintLayout == null) {
                break missing_id;
            }
            id = R.id.in_app_progressbar;
            ProgressBar inAppProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (inAppProgressbar == null) {
                break missing_id;
            }
            // The generic lookup is cast to ScrollView here, so a view of another class under
            // in_app_scroll_view throws ClassCastException at this point instead of breaking out.
            id = R.id.in_app_scroll_view;
            ScrollView inAppScrollView = ViewBindings.findChildViewById(rootView, id);
            if (inAppScrollView == null) {
                break missing_id;
            }
            id = R.id.inter_set_tv;
            TextView interSetTv = ViewBindings.findChildViewById(rootView, id);
            if (interSetTv == null) {
                break missing_id;
            }
            id = R.id.motivations_tv;
            TextView motivationsTv = ViewBindings.findChildViewById(rootView, id);
            if (motivationsTv == null) {
                break missing_id;
            }
            id = R.id.multidevice_tv;
            TextView multideviceTv = ViewBindings.findChildViewById(rootView, id);
            if (multideviceTv == null) {
                break missing_id;
            }
            id = R.id.no_ads_tv;
            TextView noAdsTv = ViewBindings.findChildViewById(rootView, id);
            if (noAdsTv == null) {
                break missing_id;
            }
            id = R.id.no_thanks;
            TextView noThanks = ViewBindings.findChildViewById(rootView, id);
            if (noThanks == null) {
                break missing_id;
            }
            id = R.id.notes_tv;
            TextView notesTv = ViewBindings.findChildViewById(rootView, id);
            if (notesTv == null) {
                break missing_id;
            }
            id = R.id.notifications_tv;
            TextView notificationsTv = ViewBindings.findChildViewById(rootView, id);
            if (notificationsTv == null) {
                break missing_id;
            }
            id = R.id.pause_tv;
            TextView pauseTv = ViewBindings.findChildViewById(rootView, id);
            if (pauseTv == null) {
                break missing_id;
            }
            id = R.id.premium_features_constraint_layout;
            ConstraintLayout premiumFeaturesConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (premiumFeaturesConstraintLayout == null) {
                break missing_id;
            }
            id = R.id.premium_icons_tv;
            TextView premiumIconsTv = ViewBindings.findChildViewById(rootView, id);
            if (premiumIconsTv == null) {
                break missing_id;
            }
            id = R.id.premium_info_badge;
            ImageView premiumInfoBadge = ViewBindings.findChildViewById(rootView, id);
            if (premiumInfoBadge == null) {
                break missing_id;
            }
            id = R.id.premium_info_constraint_layout;
            ConstraintLayout premiumInfoConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (premiumInfoConstraintLayout == null) {
                break missing_id;
            }
            id = R.id.premium_price_linear_layout;
            LinearLayout premiumPriceLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (premiumPriceLinearLayout == null) {
                break missing_id;
            }
            id = R.id.rest_tv;
            TextView restTv = ViewBindings.findChildViewById(rootView, id);
            if (restTv == null) {
                break missing_id;
            }
            id = R.id.stats_tv;
            TextView statsTv = ViewBindings.findChildViewById(rootView, id);
            if (statsTv == null) {
                break missing_id;
            }
            id = R.id.subs0_badge;
            ImageView subs0Badge = ViewBindings.findChildViewById(rootView, id);
            if (subs0Badge == null) {
                break missing_id;
            }
            // subs1_badge is checked in the same alphabetical run as subs0_badge; each badge needs
            // its own id, and a missing one stops binding like any other.
            id = R.id.subs1_badge;
            ImageView subs1Badge = ViewBindings.findChildViewById(rootView, id);
            if (subs1Badge == null) {
                break missing_id;
            }
            id = R.id.subs1_constraint_layout;
            ConstraintLayout subs1ConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (subs1ConstraintLayout == null) {
                break missing_id;
            }
            id = R.id.subs1_manage_link;
            TextView subs1ManageLink = ViewBindings.findChildViewById(rootView, id);
            if (subs1ManageLink == null) {
                break missing_id;
            }
            id = R.id.subs1_pricing_linear_layout;
            LinearLayout subs1PricingLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (subs1PricingLinearLayout == null) {
                break missing_id;
            }
            id = R.id.subs1_product_buy_now;
            TextView subs1ProductBuyNow = ViewBindings.findChildViewById(rootView, id);
            if (subs1ProductBuyNow == null) {
                break missing_id;
            }
            id = R.id.subs1_product_desc;
            TextView subs1ProductDesc = ViewBindings.findChildViewById(rootView, id);
            if (subs1ProductDesc == null) {
                break missing_id;
            }
            id = R.id.subs1_product_price;
            TextView subs1ProductPrice = ViewBindings.findChildViewById(rootView, id);
            if (subs1ProductPrice == null) {
                break missing_id;
            }
            id = R.id.subs1_product_renew;
            TextView subs1ProductRenew = ViewBindings.findChildViewById(rootView, id);
            if (subs1ProductRenew == null) {
                break missing_id;
            }
            id = R.id.subs1_product_title;
            TextView subs1ProductTitle = ViewBindings.findChildViewById(rootView, id);
            if (subs1ProductTitle == null) {
                break missing_id;
            }
            id = R.id.subs1_progressbar;
            ProgressBar subs1Progressbar = ViewBindings.findChildViewById(rootView, id);
            if (subs1Progressbar == null) {
                break missing_id;
            }
            id = R.id.subs_constraint_layout;
            ConstraintLayout subsConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (subsConstraintLayout == null) {
                break missing_id;
            }
            id = R.id.subs_manage_link;
            TextView subsManageLink = ViewBindings.findChildViewById(rootView, id);
            if (subsManageLink == null) {
                break missing_id;
            }
            id = R.id.subs_pricing_linear_layout;
            LinearLayout subsPricingLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (subsPricingLinearLayout == null) {
                break missing_id;
            }
            id = R.id.subs_product_buy_now;
            TextView subsProductBuyNow = ViewBindings.findChildViewById(rootView, id);
            if (subsProductBuyNow == null) {
                break missing_id;
            }
            id = R.id.subs_product_desc;
            TextView subsProductDesc = ViewBindings.findChildViewById(rootView, id);
            if (subsProductDesc == null) {
                break missing_id;
            }
            id = R.id.subs_product_price;
            TextView subsProductPrice = ViewBindings.findChildViewById(rootView, id);
            if (subsProductPrice == null) {
                break missing_id;
            }
            id = R.id.subs_product_renew;
            TextView subsProductRenew = ViewBindings.findChildViewById(rootView, id);
            if (subsProductRenew == null) {
                break missing_id;
            }
            id = R.id.subs_product_title;
            TextView subsProductTitle = ViewBindings.findChildViewById(rootView, id);
            if (subsProductTitle == null) {
                break missing_id;
            }
            id = R.id.subs_progressbar;
            ProgressBar subsProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (subsProgressbar == null) {
                break missing_id;
            }
            // The last lookup; the constructor is reached only after this one and every earlier
            // one has found a view.
            id = R.id.widget_tv;
            TextView widgetTv = ViewBindings.findChildViewById(rootView, id);
            if (widgetTv == null) {
                break missing_id;
            }

            // The cast to FrameLayout throws ClassCastException if the tree passed to bind has a
            // root of another class; it runs only after all child lookups succeed, so a tree with
            // both a wrong root type and a missing child reports the missing child first.
            return new FragmentInAppProductsBinding((FrameLayout) rootView, autoBackupTv, autocountAlertTv,
                    autocountTv, backfillTv, closeButton, compTv, emptyLayout, exercisesTv, exportDataTv,
                    featuresLinearLayout, feedTv, freeTrialBadge, freeTrialButton, freeTrialExplainer,
                    freeTrialLayout, freeTrialSubtitle, freeTrialTitle, freeTrialTv, groupsTv, iapBadge,
                    iapInfo, iapReason, iapTitle, inAppBadge, inAppConstraintLayout, inAppProductBuyNow,
                    inAppProductDesc, inAppProductPrice, inAppProductTitle, inAppProductsConstraintLayout,
                    inAppProgressbar, inAppScrollView, interSetTv, motivationsTv, multideviceTv, noAdsTv,
                    noThanks, notesTv, notificationsTv, pauseTv, premiumFeaturesConstraintLayout,
                    premiumIconsTv, premiumInfoBadge, premiumInfoConstraintLayout, premiumPriceLinearLayout,
                    restTv, statsTv, subs0Badge, subs1Badge, subs1ConstraintLayout, subs1ManageLink,
                    subs1PricingLinearLayout, subs1ProductBuyNow, subs1ProductDesc, subs1ProductPrice,
                    subs1ProductRenew, subs1ProductTitle, subs1Progressbar, subsConstraintLayout,
                    subsManageLink, subsPricingLinearLayout, subsProductBuyNow, subsProductDesc,
                    subsProductPrice, subsProductRenew, subsProductTitle, subsProgressbar, widgetTv);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // package:type/entry name, so a missing widget_tv is reported as
        // com.galreria.ultimatechallenge:id/widget_tv rather than as a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
