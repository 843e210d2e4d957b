/*
 * Holds typed references to the views of the activity_main layout, so callers can reach them
 * without doing their own lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind finds each required child by id, stops with an exception at the first one that is
 * absent, and otherwise passes all of them to the private constructor. Every field is final and
 * set once, so a binding always describes the single tree it was created from.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.galreria.ultimatechallenge.R;



/**
 * Exposes 24 public view fields plus the root. The constructor is private, so the only way to get
 * an instance is through bind, directly or by way of inflate.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. It refers to the same object as
     * activityMainLayout, because bind passes the root for both.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Not found by a lookup: bind casts the root itself into this field, so it is never a separate
     * child view.
     */
    @NonNull
    public final CoordinatorLayout activityMainLayout;

    @NonNull
    public final TextView appTitle;

    @NonNull
    public final FloatingActionButton autocountFab;

    @NonNull
    public final TextView autocountText;

    @NonNull
    public final LinearLayout blackLine;

    /**
     * Found as a descendant of the root by its own id, so it is a different view from the root
     * CoordinatorLayout.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final TabLayout exerciseTabs;

    @NonNull
    public final ExtendedFloatingActionButton extendedFab;

    @NonNull
    public final FrameLayout fabOpaqueFramelayout;

    @NonNull
    public final FragmentContainerView mainContainerView;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final FloatingActionButton oneMinuteFab;

    @NonNull
    public final TextView oneMinuteText;

    @NonNull
    public final LinearLayout overviewLinearLayout;

    @NonNull
    public final ViewPager2 overviewViewpager;

    /**
     * This field and progressbar come from two separate ids whose spelling differs only in case
     * and suffix, so the two must not be swapped when the layout changes.
     */
    @NonNull
    public final LinearLayout progressBarLL;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final FrameLayout showcaseClickableLayout;

    @NonNull
    public final ImageButton tabChooserButton;

    @NonNull
    public final FloatingActionButton tenSecsFab;

    @NonNull
    public final TextView tenSecsText;

    @NonNull
    public final FloatingActionButton thirtySecsFab;

    @NonNull
    public final TextView thirtySecsText;

    @NonNull
    public final Toolbar toolbar;

    private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout activityMainLayout, @NonNull TextView appTitle,
            @NonNull FloatingActionButton autocountFab, @NonNull TextView autocountText,
            @NonNull LinearLayout blackLine, @NonNull DrawerLayout drawerLayout,
            @NonNull TabLayout exerciseTabs, @NonNull ExtendedFloatingActionButton extendedFab,
            @NonNull FrameLayout fabOpaqueFramelayout,
            @NonNull FragmentContainerView mainContainerView, @NonNull NavigationView navView,
            @NonNull FloatingActionButton oneMinuteFab, @NonNull TextView oneMinuteText,
            @NonNull LinearLayout overviewLinearLayout, @NonNull ViewPager2 overviewViewpager,
            @NonNull LinearLayout progressBarLL, @NonNull ProgressBar progressbar,
            @NonNull FrameLayout showcaseClickableLayout, @NonNull ImageButton tabChooserButton,
            @NonNull FloatingActionButton tenSecsFab, @NonNull TextView tenSecsText,
            @NonNull FloatingActionButton thirtySecsFab, @NonNull TextView thirtySecsText,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.activityMainLayout = activityMainLayout;
        this.appTitle = appTitle;
        this.autocountFab = autocountFab;
        this.autocountText = autocountText;
        this.blackLine = blackLine;
        this.drawerLayout = drawerLayout;
        this.exerciseTabs = exerciseTabs;
        this.extendedFab = extendedFab;
        this.fabOpaqueFramelayout = fabOpaqueFramelayout;
        this.mainContainerView = mainContainerView;
        this.navView = navView;
        this.oneMinuteFab = oneMinuteFab;
        this.oneMinuteText = oneMinuteText;
        this.overviewLinearLayout = overviewLinearLayout;
        this.overviewViewpager = overviewViewpager;
        this.progressBarLL = progressBarLL;
        this.progressbar = progressbar;
        this.showcaseClickableLayout = showcaseClickableLayout;
        this.tabChooserButton = tabChooserButton;
        this.tenSecsFab = tenSecsFab;
        this.tenSecsText = tenSecsText;
        this.thirtySecsFab = thirtySecsFab;
        this.thirtySecsText = thirtySecsText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the view that every lookup in bind searched under, so the fields and the root
        // always belong to one tree.
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root is left detached and its layout attributes are not
     * resolved against any container.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so it can supply LayoutParams, and attaching is always false
        // here. That way inflate returns the layout's own root rather than the parent, which is
        // the view that bind needs.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // Attaches after inflation has finished, so the returned binding still wraps the
            // layout root and not the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects the root of an activity_main tree. A root that is not a CoordinatorLayout fails at
     * the first cast with a ClassCastException, and any absent required child ends in a
     * NullPointerException.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Every failed lookup breaks out of this labelled block to the throw below it. The only
        // normal way out is the return at its end.
        missingId: {
            // The cast runs before any lookup, so a root of the wrong type fails here before a
            // single id is searched for.
            CoordinatorLayout activityMainLayout = (CoordinatorLayout) rootView;

            // Lookups run in alphabetical order of id name, and the first absent one stops the
            // rest. For example, if app_title is present but autocount_fab is not, id holds
            // autocount_fab when control breaks out, and that is the view the error names.
            id = R.id.app_title;
            TextView appTitle = ViewBindings.findChildViewById(rootView, id);
            if (appTitle == null) {
                break missingId;
            }

            id = R.id.autocount_fab;
            FloatingActionButton autocountFab = ViewBindings.findChildViewById(rootView, id);
            if (autocountFab == null) {
                break missingId;
            }

            id = R.id.autocount_text;
            TextView autocountText = ViewBindings.findChildViewById(rootView, id);
            if (autocountText == null) {
                break missingId;
            }

            id = R.id.black_line;
            LinearLayout blackLine = ViewBindings.findChildViewById(rootView, id);
            if (blackLine == null) {
                break missingId;
            }

            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) {
                break missingId;
            }

            id = R.id.exercise_tabs;
            TabLayout exerciseTabs = ViewBindings.findChildViewById(rootView, id);
            if (exerciseTabs == null) {
                break missingId;
            }

            id = R.id.extended_fab;
            ExtendedFloatingActionButton extendedFab = ViewBindings.findChildViewById(rootView, id);
            if (extendedFab == null) {
                break missingId;
            }

            id = R.id.fab_opaque_framelayout;
            FrameLayout fabOpaqueFramelayout = ViewBindings.findChildViewById(rootView, id);
            if (fabOpaqueFramelayout == null) {
                break missingId;
            }

            id = R.id.main_container_view;
            FragmentContainerView mainContainerView = ViewBindings.findChildViewById(rootView, id);
            if (mainContainerView == null) {
                break missingId;
            }

            id = R.id.nav_view;
            NavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            id = R.id.one_minute_fab;
            FloatingActionButton oneMinuteFab = ViewBindings.findChildViewById(rootView, id);
            if (oneMinuteFab == null) {
                break missingId;
            }

            id = R.id.one_minute_text;
            TextView oneMinuteText = ViewBindings.findChildViewById(rootView, id);
            if (oneMinuteText == null) {
                break missingId;
            }

            id = R.id.overview_linear_layout;
            LinearLayout overviewLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (overviewLinearLayout == null) {
                break missingId;
            }

            id = R.id.overview_viewpager;
            ViewPager2 overviewViewpager = ViewBindings.findChildViewById(rootView, id);
            if (overviewViewpager == null) {
                break missingId;
            }

            id = R.id.progressBarLL;
            LinearLayout progressBarLL = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLL == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.showcase_clickable_layout;
            FrameLayout showcaseClickableLayout = ViewBindings.findChildViewById(rootView, id);
            if (showcaseClickableLayout == null) {
                break missingId;
            }

            id = R.id.tab_chooser_button;
            ImageButton tabChooserButton = ViewBindings.findChildViewById(rootView, id);
            if (tabChooserButton == null) {
                break missingId;
            }

            id = R.id.ten_secs_fab;
            FloatingActionButton tenSecsFab = ViewBindings.findChildViewById(rootView, id);
            if (tenSecsFab == null) {
                break missingId;
            }

            id = R.id.ten_secs_text;
            TextView tenSecsText = ViewBindings.findChildViewById(rootView, id);
            if (tenSecsText == null) {
                break missingId;
            }

            id = R.id.thirty_secs_fab;
            FloatingActionButton thirtySecsFab = ViewBindings.findChildViewById(rootView, id);
            if (thirtySecsFab == null) {
                break missingId;
            }

            id = R.id.thirty_secs_text;
            TextView thirtySecsText = ViewBindings.findChildViewById(rootView, id);
            if (thirtySecsText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all 23 lookups returned views. rootView is passed twice, once as
            // the root and once as activityMainLayout.
            return new ActivityMainBinding((CoordinatorLayout) rootView, activityMainLayout,
                    appTitle, autocountFab, autocountText, blackLine, drawerLayout, exerciseTabs,
                    extendedFab, fabOpaqueFramelayout, mainContainerView, navView, oneMinuteFab,
                    oneMinuteText, overviewLinearLayout, overviewViewpager, progressBarLL,
                    progressbar, showcaseClickableLayout, tabChooserButton, tenSecsFab, tenSecsText,
                    thirtySecsFab, thirtySecsText, toolbar);
        }
        // id still holds the lookup that failed. getResourceName turns it into a full name of the
        // form package:id/entry, such as one ending in id/drawer_layout when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning, so callers of bind or inflate never receive a binding with
        // some views missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
