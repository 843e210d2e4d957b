/*
 * Binds the tab-chooser screen's layout, R.layout.activity_tab_chooser, whose root is a
 * CoordinatorLayout, to typed fields. inflate builds the tree and passes it to bind. bind checks
 * each required child id in alphabetical order, throws at the first one missing, and otherwise
 * hands every view to the private constructor. The instance keeps final references to the live
 * views, so reading a field gives the same object that is in the inflated tree.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galreria.ultimatechallenge.R;



/**
 * View binding for the activity_tab_chooser layout.
 */
public final class ActivityTabChooserBinding implements ViewBinding {
    /**
     * The same object as tabChooserLayout, since bind passes one cast root for both. getRoot
     * returns it typed as CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final LinearLayout activityTabChooser;
    @NonNull
    public final TextView addExercise;
    @NonNull
    public final FloatingActionButton addExerciseFab;
    @NonNull
    public final TextView bandPhysio;
    @NonNull
    public final FloatingActionButton bandPhysioStretchFab;
    @NonNull
    public final MaterialCardView bottomSheet;
    @NonNull
    public final ExtendedFloatingActionButton chooserExtendedFab;
    @NonNull
    public final FrameLayout fabOpaqueFramelayout;
    @NonNull
    public final FragmentContainerView fragmentContainerView;
    @NonNull
    public final TextView hint;
    @NonNull
    public final TextView premiumIconsInfo;
    @NonNull
    public final TextView sportHabit;
    @NonNull
    public final FloatingActionButton sportHabitFab;
    /**
     * Not found by id like the other fields. bind sets it to the root view itself.
     */
    @NonNull
    public final CoordinatorLayout tabChooserLayout;
    @NonNull
    public final RecyclerView tabChooserRecyclerView;
    @NonNull
    public final Toolbar tabChooserToolbar;
    @NonNull
    public final TextView tabChooserToolbarTitle;
    @NonNull
    public final TextView weightsGym;
    @NonNull
    public final FloatingActionButton weightsGymFab;

    /**
     * Only bind calls this, with every view already checked as non-null. Parameter order matters:
     * the FloatingActionButton and TextView parameters sit next to each other (addExerciseFab,
     * bandPhysio, bandPhysioStretchFab), so a swapped argument would still compile but bind the
     * wrong view.
     */
    private ActivityTabChooserBinding(@NonNull CoordinatorLayout rootView,
        @NonNull LinearLayout activityTabChooser, @NonNull TextView addExercise,
        @NonNull FloatingActionButton addExerciseFab, @NonNull TextView bandPhysio,
        @NonNull FloatingActionButton bandPhysioStretchFab,
        @NonNull MaterialCardView bottomSheet,
        @NonNull ExtendedFloatingActionButton chooserExtendedFab,
        @NonNull FrameLayout fabOpaqueFramelayout,
        @NonNull FragmentContainerView fragmentContainerView, @NonNull TextView hint,
        @NonNull TextView premiumIconsInfo, @NonNull TextView sportHabit,
        @NonNull FloatingActionButton sportHabitFab, @NonNull CoordinatorLayout tabChooserLayout,
        @NonNull RecyclerView tabChooserRecyclerView, @NonNull Toolbar tabChooserToolbar,
        @NonNull TextView tabChooserToolbarTitle, @NonNull TextView weightsGym,
        @NonNull FloatingActionButton weightsGymFab) {
        this.rootView = rootView;
        this.activityTabChooser = activityTabChooser;
        this.addExercise = addExercise;
        this.addExerciseFab = addExerciseFab;
        this.bandPhysio = bandPhysio;
        this.bandPhysioStretchFab = bandPhysioStretchFab;
        this.bottomSheet = bottomSheet;
        this.chooserExtendedFab = chooserExtendedFab;
        this.fabOpaqueFramelayout = fabOpaqueFramelayout;
        this.fragmentContainerView = fragmentContainerView;
        this.hint = hint;
        this.premiumIconsInfo = premiumIconsInfo;
        this.sportHabit = sportHabit;
        this.sportHabitFab = sportHabitFab;
        this.tabChooserLayout = tabChooserLayout;
        this.tabChooserRecyclerView = tabChooserRecyclerView;
        this.tabChooserToolbar = tabChooserToolbar;
        this.tabChooserToolbarTitle = tabChooserToolbarTitle;
        this.weightsGym = weightsGym;
        this.weightsGymFab = weightsGymFab;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTabChooserBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no container-derived layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTabChooserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the call returns the layout's own root, which bind
        // needs, while parent still supplies layout params for that root.
        View root = inflater.inflate(R.layout.activity_tab_chooser, parent, false);
        // parent must be non-null whenever attachToParent is true, because it is dereferenced
        // here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The passed root must be a CoordinatorLayout with every checked id among its descendants.
     * Each call builds a new instance over the same views.
     */
    @NonNull
    public static ActivityTabChooserBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out to the throw after this block, while success returns from
        // inside it. For example, if add_exercise is found but add_exercise_fab is not, id is
        // R.id.add_exercise_fab at the break, and the message names it.
        missingId: {
            id = R.id.activity_tab_chooser;
            // Returns null rather than throwing when no descendant has the id. A match of the
            // wrong class fails with ClassCastException at this assignment instead.
            LinearLayout activityTabChooser = ViewBindings.findChildViewById(rootView, id);
            if (activityTabChooser == null) {
                break missingId;
            }

            id = R.id.add_exercise;
            TextView addExercise = ViewBindings.findChildViewById(rootView, id);
            if (addExercise == null) {
                break missingId;
            }

            id = R.id.add_exercise_fab;
            FloatingActionButton addExerciseFab = ViewBindings.findChildViewById(rootView, id);
            if (addExerciseFab == null) {
                break missingId;
            }

            id = R.id.band_physio;
            TextView bandPhysio = ViewBindings.findChildViewById(rootView, id);
            if (bandPhysio == null) {
                break missingId;
            }

            id = R.id.band_physio_stretch_fab;
            FloatingActionButton bandPhysioStretchFab = ViewBindings.findChildViewById(rootView, id);
            if (bandPhysioStretchFab == null) {
                break missingId;
            }

            id = R.id.bottom_sheet;
            MaterialCardView bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.chooser_extended_fab;
            ExtendedFloatingActionButton chooserExtendedFab = ViewBindings.findChildViewById(rootView, id);
            if (chooserExtendedFab == null) {
                break missingId;
            }

            id = R.id.fab_opaque_framelayout;
            FrameLayout fabOpaqueFramelayout = ViewBindings.findChildViewById(rootView, id);
            if (fabOpaqueFramelayout == null) {
                break missingId;
            }

            id = R.id.fragment_container_view;
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            id = R.id.hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.premium_icons_info;
            TextView premiumIconsInfo = ViewBindings.findChildViewById(rootView, id);
            if (premiumIconsInfo == null) {
                break missingId;
            }

            id = R.id.sport_habit;
            TextView sportHabit = ViewBindings.findChildViewById(rootView, id);
            if (sportHabit == null) {
                break missingId;
            }

            id = R.id.sport_habit_fab;
            FloatingActionButton sportHabitFab = ViewBindings.findChildViewById(rootView, id);
            if (sportHabitFab == null) {
                break missingId;
            }

            // The root is cast rather than searched for, because the lookups only cover
            // descendants. A root of another class throws ClassCastException here, but only after
            // the lookups above have passed.
            CoordinatorLayout tabChooserLayout = (CoordinatorLayout) rootView;

            id = R.id.tab_chooser_recycler_view;
            RecyclerView tabChooserRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (tabChooserRecyclerView == null) {
                break missingId;
            }

            id = R.id.tab_chooser_toolbar;
            Toolbar tabChooserToolbar = ViewBindings.findChildViewById(rootView, id);
            if (tabChooserToolbar == null) {
                break missingId;
            }

            id = R.id.tab_chooser_toolbar_title;
            TextView tabChooserToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tabChooserToolbarTitle == null) {
                break missingId;
            }

            id = R.id.weights_gym;
            TextView weightsGym = ViewBindings.findChildViewById(rootView, id);
            if (weightsGym == null) {
                break missingId;
            }

            id = R.id.weights_gym_fab;
            FloatingActionButton weightsGymFab = ViewBindings.findChildViewById(rootView, id);
            if (weightsGymFab == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The same cast root fills both the root and
            // tabChooserLayout parameters.
            return new ActivityTabChooserBinding((CoordinatorLayout) rootView, activityTabChooser,
                    addExercise, addExerciseFab, bandPhysio, bandPhysioStretchFab, bottomSheet,
                    chooserExtendedFab, fabOpaqueFramelayout, fragmentContainerView, hint,
                    premiumIconsInfo, sportHabit, sportHabitFab, tabChooserLayout,
                    tabChooserRecyclerView, tabChooserToolbar, tabChooserToolbarTitle, weightsGym,
                    weightsGymFab);
        }
        // id still holds the lookup that failed, and getResourceName makes it readable as
        // package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps bind's @NonNull contract, so callers never receive a partly bound
        // instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
