/*
 * Binds the views of the fragment_exercise_constraint layout to typed final fields, so callers can
 * reach each child without repeated lookups. A caller either inflates the layout through one of
 * the two inflate overloads or passes an already inflated root to bind. Both paths end in bind,
 * which looks up each bound child by resource ID, checks it, and only then calls the private
 * constructor. The constructor only stores the views it is given, so the object holds fixed
 * references and no other state. If a required child is missing, construction ends with a
 * NullPointerException that names the child's ID.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



/**
 * Each public field refers to a view inside the tree returned by getRoot. A binding is therefore
 * tied to one inflated tree and becomes stale if that tree is replaced, for example when a
 * fragment recreates its view.
 */
public final class FragmentExerciseConstraintBinding {
    /**
     * Kept private and exposed through getRoot. It is the same object as
     * fragmentExerciseConstraintWrapper, because bind derives both from the same rootView
     * argument.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    public final ImageView addSetButton;
    public final ImageView autocountCalibrate;
    public final ImageView autocountDecrement;
    public final ImageView autocountIncrement;
    public final TextView autocountSum;
    public final TextView bank;
    public final LinearLayout blackLine;
    public final ImageView closeButton;
    public final ImageView closeIcon;
    public final ImageView competitionBadge;
    public final ImageView competitionIcon;
    public final TextView completed;
    public final TextView completedHeader;
    public final TextView completedSuffix;
    public final TextView countDown;
    public final TextView elapsedDays;
    public final ImageView exerciseCompleteArrow;
    public final FragmentContainerView exerciseContainerView;
    public final ImageView exerciseIcon;
    public final ImageView exerciseIconTimer;
    /**
     * The only field that can be null. bind fetches this view without a null check, so callers
     * must test it before each use.
     */
    public final ImageView exerciseIconsAnchor;
    public final TextView exerciseIndicator;
    public final ImageView exerciseInfoHint;
    public final TextView exerciseName;
    public final ImageView exerciseSettingsIcon;
    public final ImageView exerciseStatsIcon;
    public final ConstraintLayout exerciseTabLayout;
    public final TextView extraMinusButton;
    public final TextView extraPlusButton;
    public final TextView feed;
    public final TextView feedHeader;
    /**
     * bind casts the root itself to fill this field instead of searching for a child. It is the
     * same instance that getRoot returns.
     */
    public final ConstraintLayout fragmentExerciseConstraintWrapper;
    public final TextView interSet;
    public final FrameLayout interSetFl;
    /**
     * The ten level views are declared in string-sorted order (level1, level10, level2, ...), not
     * in numeric order. Code that indexes them must map the numbers explicitly rather than rely on
     * declaration order.
     */
    public final View level1;
    public final View level10;
    public final View level2;
    public final View level3;
    public final View level4;
    public final View level5;
    public final View level6;
    public final View level7;
    public final View level8;
    public final View level9;
    public final Button lightOverrideButton;
    public final TextView luminanceLevel;
    public final TextView minusButton;
    public final ImageView minusSetButton;
    public final TextView musicTimer;
    public final TextView newRecord;
    public final ImageView newRecordStar;
    public final ImageView noteHint;
    public final ImageView noteIcon;
    public final FrameLayout opaqueFramelayout;
    public final View pinpoint1;
    public final View pinpoint2;
    public final TextView plusButton;
    public final ImageView plusSetButton;
    public final TextView restDays;
    public final TextView setTotal;
    public final TextView setTotalHeader;
    public final ImageView shareIcon;
    public final LinearLayout shareLayout;
    public final TextView shareText;
    public final TextView smashedIt;
    public final TextView streakUpdate;
    public final ImageView takeRestIcon;
    public final TextView target;
    public final TextView targetHeader;
    public final ImageView timerIcon;
    public final ImageView timerPlayPauseButton;
    public final ImageView timerResetButton;
    public final LinearLayout volumeIndicator;
    public final TextView youtubeDemo;

    /**
     * The parameters are positional and must follow the field order exactly. Many neighbouring
     * parameters share a type (ImageView, TextView, View), so swapping two of them in a call still
     * compiles but silently binds the wrong widget to a field. Keep this signature, the
     * assignments below, and the call in bind aligned whenever a view is added or removed.
     */
    private FragmentExerciseConstraintBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, ImageView addSetButton, ImageView autocountCalibrate, ImageView autocountDecrement, ImageView autocountIncrement, TextView autocountSum, TextView bank, LinearLayout blackLine, ImageView closeButton, ImageView closeIcon, ImageView competitionBadge, ImageView competitionIcon, TextView completed, TextView completedHeader, TextView completedSuffix, TextView countDown, TextView elapsedDays, ImageView exerciseCompleteArrow, FragmentContainerView exerciseContainerView, ImageView exerciseIcon, ImageView exerciseIconTimer, ImageView exerciseIconsAnchor, TextView exerciseIndicator, ImageView exerciseInfoHint, TextView exerciseName, ImageView exerciseSettingsIcon, ImageView exerciseStatsIcon, ConstraintLayout exerciseTabLayout, TextView extraMinusButton, TextView extraPlusButton, TextView feed, TextView feedHeader, ConstraintLayout fragmentExerciseConstraintWrapper, TextView interSet, FrameLayout interSetFl, View level1, View level10, View level2, View level3, View level4, View level5, View level6, View level7, View level8, View level9, Button lightOverrideButton, TextView luminanceLevel, TextView minusButton, ImageView minusSetButton, TextView musicTimer, TextView newRecord, ImageView newRecordStar, ImageView noteHint, ImageView noteIcon, FrameLayout opaqueFramelayout, View pinpoint1, View pinpoint2, TextView plusButton, ImageView plusSetButton, TextView restDays, TextView setTotal, TextView setTotalHeader, ImageView shareIcon, LinearLayout shareLayout, TextView shareText, TextView smashedIt, TextView streakUpdate, ImageView takeRestIcon, TextView target, TextView targetHeader, ImageView timerIcon, ImageView timerPlayPauseButton, ImageView timerResetButton, LinearLayout volumeIndicator, TextView youtubeDemo) {
        // Only assignments follow. No null checks happen here, because bind has already rejected
        // every missing required view before calling this constructor.
        this.rootView = rootView;
        this.addSetButton = addSetButton;
        this.autocountCalibrate = autocountCalibrate;
        this.autocountDecrement = autocountDecrement;
        this.autocountIncrement = autocountIncrement;
        this.autocountSum = autocountSum;
        this.bank = bank;
        this.blackLine = blackLine;
        this.closeButton = closeButton;
        this.closeIcon = closeIcon;
        this.competitionBadge = competitionBadge;
        this.competitionIcon = competitionIcon;
        this.completed = completed;
        this.completedHeader = completedHeader;
        this.completedSuffix = completedSuffix;
        this.countDown = countDown;
        this.elapsedDays = elapsedDays;
        this.exerciseCompleteArrow = exerciseCompleteArrow;
        this.exerciseContainerView = exerciseContainerView;
        this.exerciseIcon = exerciseIcon;
        this.exerciseIconTimer = exerciseIconTimer;
        this.exerciseIconsAnchor = exerciseIconsAnchor;
        this.exerciseIndicator = exerciseIndicator;
        this.exerciseInfoHint = exerciseInfoHint;
        this.exerciseName = exerciseName;
        this.exerciseSettingsIcon = exerciseSettingsIcon;
        this.exerciseStatsIcon = exerciseStatsIcon;
        this.exerciseTabLayout = exerciseTabLayout;
        this.extraMinusButton = extraMinusButton;
        this.extraPlusButton = extraPlusButton;
        this.feed = feed;
        this.feedHeader = feedHeader;
        this.fragmentExerciseConstraintWrapper = fragmentExerciseConstraintWrapper;
        this.interSet = interSet;
        this.interSetFl = interSetFl;
        this.level1 = level1;
        this.level10 = level10;
        this.level2 = level2;
        this.level3 = level3;
        this.level4 = level4;
        this.level5 = level5;
        this.level6 = level6;
        this.level7 = level7;
        this.level8 = level8;
        this.level9 = level9;
        this.lightOverrideButton = lightOverrideButton;
        this.luminanceLevel = luminanceLevel;
        this.minusButton = minusButton;
        this.minusSetButton = minusSetButton;
        this.musicTimer = musicTimer;
        this.newRecord = newRecord;
        this.newRecordStar = newRecordStar;
        this.noteHint = noteHint;
        this.noteIcon = noteIcon;
        this.opaqueFramelayout = opaqueFramelayout;
        this.pinpoint1 = pinpoint1;
        this.pinpoint2 = pinpoint2;
        this.plusButton = plusButton;
        this.plusSetButton = plusSetButton;
        this.restDays = restDays;
        this.setTotal = setTotal;
        this.setTotalHeader = setTotalHeader;
        this.shareIcon = shareIcon;
        this.shareLayout = shareLayout;
        this.shareText = shareText;
        this.smashedIt = smashedIt;
        this.streakUpdate = streakUpdate;
        this.takeRestIcon = takeRestIcon;
        this.target = target;
        this.targetHeader = targetHeader;
        this.timerIcon = timerIcon;
        this.timerPlayPauseButton = timerPlayPauseButton;
        this.timerResetButton = timerResetButton;
        this.volumeIndicator = volumeIndicator;
        this.youtubeDemo = youtubeDemo;
    }

    /**
     * Returns the root ConstraintLayout of the bound tree. A fragment typically returns this from
     * its view-creation callback, or a caller adds it to a parent when inflate was called with
     * attachToParent false.
     */
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent. The root's layout parameters are then not generated
     * from any parent, and the caller is responsible for adding getRoot to a container.
     */
    public static FragmentExerciseConstraintBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null; otherwise addView is called on null
     * and throws NullPointerException. Passing a parent with attachToParent false is still useful,
     * because the inflater uses the parent to build correctly typed layout parameters for the
     * root.
     */
    public static FragmentExerciseConstraintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach the root. Attaching happens separately below,
        // so the value returned here is always the layout's own root and never the parent. bind
        // depends on that, since it casts this view to ConstraintLayout.
        View root = inflater.inflate(R.layout.fragment_exercise_constraint, parent, false);
        // The view is attached before bind runs. If bind then throws for a missing view, the root
        // stays attached to the parent even though no binding is returned.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every view lookup happens in bind, so a layout that lacks a required ID fails here and
        // not at inflation time.
        return bind(root);
    }

    /**
     * Accepts a root inflated elsewhere, such as a fragment's existing view, as long as it was
     * built from a layout with these IDs. The root must be a ConstraintLayout, or the casts below
     * throw ClassCastException. For each required ID, bind searches the descendants of rootView,
     * rejects a null result, and moves on. The first missing view stops the search.
     */
    public static FragmentExerciseConstraintBinding bind(View rootView) {
        // Holds the ID currently being looked up. Each required lookup assigns it first, so when a
        // break leaves the block, id still names the view that was not found, and the error
        // message reports it.
        int id;
        // A labeled block used as a single exit for failures. Any break missingId jumps past the
        // return to the exception code at the end of the method. Only a run in which all required
        // views are found reaches the constructor call.
        missingId: {
            // The required lookups run in alphabetical order of their field names. When several
            // views are missing, only the first one in that order is reported.
            id = R.id.add_set_button;
            // findChildViewById returns a generic View subtype inferred from the variable it is
            // assigned to. If the layout declares a different widget class under this ID, the
            // assignment fails with ClassCastException rather than returning null.
            ImageView addSetButton = ViewBindings.findChildViewById(rootView, id);
            // A null result means rootView has no descendant with this ID. Breaking here leaves id
            // equal to the add_set_button ID for the error message.
            if (addSetButton == null) {
                break missingId;
            }

            id = R.id.autocount_calibrate;
            ImageView autocountCalibrate = ViewBindings.findChildViewById(rootView, id);
            if (autocountCalibrate == null) {
                break missingId;
            }

            id = R.id.autocount_decrement;
            ImageView autocountDecrement = ViewBindings.findChildViewById(rootView, id);
            if (autocountDecrement == null) {
                break missingId;
            }

            id = R.id.autocount_increment;
            ImageView autocountIncrement = ViewBindings.findChildViewById(rootView, id);
            if (autocountIncrement == null) {
                break missingId;
            }

            id = R.id.autocount_sum;
            TextView autocountSum = ViewBindings.findChildViewById(rootView, id);
            if (autocountSum == null) {
                break missingId;
            }

            id = R.id.bank;
            TextView bank = ViewBindings.findChildViewById(rootView, id);
            if (bank == null) {
                break missingId;
            }

            id = R.id.black_line;
            LinearLayout blackLine = ViewBindings.findChildViewById(rootView, id);
            if (blackLine == null) {
                break missingId;
            }

            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.competition_badge;
            ImageView competitionBadge = ViewBindings.findChildViewById(rootView, id);
            if (competitionBadge == null) {
                break missingId;
            }

            id = R.id.competition_icon;
            ImageView competitionIcon = ViewBindings.findChildViewById(rootView, id);
            if (competitionIcon == null) {
                break missingId;
            }

            id = R.id.completed;
            TextView completed = ViewBindings.findChildViewById(rootView, id);
            if (completed == null) {
                break missingId;
            }

            id = R.id.completed_header;
            TextView completedHeader = ViewBindings.findChildViewById(rootView, id);
            if (completedHeader == null) {
                break missingId;
            }

            id = R.id.completed_suffix;
            TextView completedSuffix = ViewBindings.findChildViewById(rootView, id);
            if (completedSuffix == null) {
                break missingId;
            }

            id = R.id.count_down;
            TextView countDown = ViewBindings.findChildViewById(rootView, id);
            if (countDown == null) {
                break missingId;
            }

            id = R.id.elapsed_days;
            TextView elapsedDays = ViewBindings.findChildViewById(rootView, id);
            if (elapsedDays == null) {
                break missingId;
            }

            id = R.id.exercise_complete_arrow;
            ImageView exerciseCompleteArrow = ViewBindings.findChildViewById(rootView, id);
            if (exerciseCompleteArrow == null) {
                break missingId;
            }

            id = R.id.exercise_container_view;
            // Holds a FragmentContainerView. Any child fragment placed inside it is managed
            // separately, and this binding keeps only the container view itself.
            FragmentContainerView exerciseContainerView = ViewBindings.findChildViewById(rootView, id);
            if (exerciseContainerView == null) {
                break missingId;
            }

            id = R.id.exercise_icon;
            ImageView exerciseIcon = ViewBindings.findChildViewById(rootView, id);
            if (exerciseIcon == null) {
                break missingId;
            }

            id = R.id.exercise_icon_timer;
            ImageView exerciseIconTimer = ViewBindings.findChildViewById(rootView, id);
            if (exerciseIconTimer == null) {
                break missingId;
            }

            // Optional view: may be absent in some layout variants
            ImageView exerciseIconsAnchor = ViewBindings.findChildViewById(rootView, R.id.exercise_icons_anchor);

            // Reassigned before the check, as every required lookup is. The previous optional
            // lookup never wrote to id, so the exercise_icons_anchor ID can never appear in the
            // missing-view message.
            id = R.id.exercise_indicator;
            TextView exerciseIndicator = ViewBindings.findChildViewById(rootView, id);
            if (exerciseIndicator == null) {
                break missingId;
            }

            id = R.id.exercise_info_hint;
            ImageView exerciseInfoHint = ViewBindings.findChildViewById(rootView, id);
            if (exerciseInfoHint == null) {
                break missingId;
            }

            id = R.id.exercise_name;
            TextView exerciseName = ViewBindings.findChildViewById(rootView, id);
            if (exerciseName == null) {
                break missingId;
            }

            id = R.id.exercise_settings_icon;
            ImageView exerciseSettingsIcon = ViewBindings.findChildViewById(rootView, id);
            if (exerciseSettingsIcon == null) {
                break missingId;
            }

            id = R.id.exercise_stats_icon;
            ImageView exerciseStatsIcon = ViewBindings.findChildViewById(rootView, id);
            if (exerciseStatsIcon == null) {
                break missingId;
            }

            id = R.id.exercise_tab_layout;
            ConstraintLayout exerciseTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (exerciseTabLayout == null) {
                break missingId;
            }

            id = R.id.extra_minus_button;
            TextView extraMinusButton = ViewBindings.findChildViewById(rootView, id);
            if (extraMinusButton == null) {
                break missingId;
            }

            id = R.id.extra_plus_button;
            TextView extraPlusButton = ViewBindings.findChildViewById(rootView, id);
            if (extraPlusButton == null) {
                break missingId;
            }

            id = R.id.feed;
            TextView feed = ViewBindings.findChildViewById(rootView, id);
            if (feed == null) {
                break missingId;
            }

            id = R.id.feed_header;
            TextView feedHeader = ViewBindings.findChildViewById(rootView, id);
            if (feedHeader == null) {
                break missingId;
            }

            // The root is cast here, partway through the required lookups. A root that is not a
            // ConstraintLayout fails with ClassCastException at this point, even if every earlier
            // lookup succeeded.
            ConstraintLayout fragmentExerciseConstraintWrapper = (ConstraintLayout) rootView;

            id = R.id.inter_set;
            TextView interSet = ViewBindings.findChildViewById(rootView, id);
            if (interSet == null) {
                break missingId;
            }

            id = R.id.inter_set_fl;
            FrameLayout interSetFl = ViewBindings.findChildViewById(rootView, id);
            if (interSetFl == null) {
                break missingId;
            }

            // The numbered level IDs are looked up in string order, so level10 is checked right
            // after level1. For example, if level2 and level10 were both missing, the error would
            // name level10.
            id = R.id.level1;
            View level1 = ViewBindings.findChildViewById(rootView, id);
            if (level1 == null) {
                break missingId;
            }

            id = R.id.level10;
            View level10 = ViewBindings.findChildViewById(rootView, id);
            if (level10 == null) {
                break missingId;
            }

            id = R.id.level2;
            View level2 = ViewBindings.findChildViewById(rootView, id);
            if (level2 == null) {
                break missingId;
            }

            id = R.id.level3;
            View level3 = ViewBindings.findChildViewById(rootView, id);
            if (level3 == null) {
                break missingId;
            }

            id = R.id.level4;
            View level4 = ViewBindings.findChildViewById(rootView, id);
            if (level4 == null) {
                break missingId;
            }

            id = R.id.level5;
            View level5 = ViewBindings.findChildViewById(rootView, id);
            if (level5 == null) {
                break missingId;
            }

            id = R.id.level6;
            View level6 = ViewBindings.findChildViewById(rootView, id);
            if (level6 == null) {
                break missingId;
            }

            id = R.id.level7;
            View level7 = ViewBindings.findChildViewById(rootView, id);
            if (level7 == null) {
                break missingId;
            }

            id = R.id.level8;
            View level8 = ViewBindings.findChildViewById(rootView, id);
            if (level8 == null) {
                break missingId;
            }

            id = R.id.level9;
            View level9 = ViewBindings.findChildViewById(rootView, id);
            if (level9 == null) {
                break missingId;
            }

            // The only view bound as a Button. The layout must declare a Button or a subclass of
            // it under this ID, or the assignment throws ClassCastException.
            id = R.id.light_override_button;
            Button lightOverrideButton = ViewBindings.findChildViewById(rootView, id);
            if (lightOverrideButton == null) {
                break missingId;
            }

            id = R.id.luminance_level;
            TextView luminanceLevel = ViewBindings.findChildViewById(rootView, id);
            if (luminanceLevel == null) {
                break missingId;
            }

            id = R.id.minus_button;
            TextView minusButton = ViewBindings.findChildViewById(rootView, id);
            if (minusButton == null) {
                break missingId;
            }

            id = R.id.minus_set_button;
            ImageView minusSetButton = ViewBindings.findChildViewById(rootView, id);
            if (minusSetButton == null) {
                break missingId;
            }

            id = R.id.music_timer;
            TextView musicTimer = ViewBindings.findChildViewById(rootView, id);
            if (musicTimer == null) {
                break missingId;
            }

            id = R.id.new_record;
            TextView newRecord = ViewBindings.findChildViewById(rootView, id);
            if (newRecord == null) {
                break missingId;
            }

            id = R.id.new_record_star;
            ImageView newRecordStar = ViewBindings.findChildViewById(rootView, id);
            if (newRecordStar == null) {
                break missingId;
            }

            id = R.id.note_hint;
            ImageView noteHint = ViewBindings.findChildViewById(rootView, id);
            if (noteHint == null) {
                break missingId;
            }

            id = R.id.note_icon;
            ImageView noteIcon = ViewBindings.findChildViewById(rootView, id);
            if (noteIcon == null) {
                break missingId;
            }

            id = R.id.opaque_framelayout;
            FrameLayout opaqueFramelayout = ViewBindings.findChildViewById(rootView, id);
            if (opaqueFramelayout == null) {
                break missingId;
            }

            id = R.id.pinpoint1;
            View pinpoint1 = ViewBindings.findChildViewById(rootView, id);
            if (pinpoint1 == null) {
                break missingId;
            }

            id = R.id.pinpoint2;
            View pinpoint2 = ViewBindings.findChildViewById(rootView, id);
            if (pinpoint2 == null) {
                break missingId;
            }

            id = R.id.plus_button;
            TextView plusButton = ViewBindings.findChildViewById(rootView, id);
            if (plusButton == null) {
                break missingId;
            }

            id = R.id.plus_set_button;
            ImageView plusSetButton = ViewBindings.findChildViewById(rootView, id);
            if (plusSetButton == null) {
                break missingId;
            }

            id = R.id.rest_days;
            TextView restDays = ViewBindings.findChildViewById(rootView, id);
            if (restDays == null) {
                break missingId;
            }

            id = R.id.set_total;
            TextView setTotal = ViewBindings.findChildViewById(rootView, id);
            if (setTotal == null) {
                break missingId;
            }

            id = R.id.set_total_header;
            TextView setTotalHeader = ViewBindings.findChildViewById(rootView, id);
            if (setTotalHeader == null) {
                break missingId;
            }

            id = R.id.share_icon;
            ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
            if (shareIcon == null) {
                break missingId;
            }

            id = R.id.share_layout;
            LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
            if (shareLayout == null) {
                break missingId;
            }

            id = R.id.share_text;
            TextView shareText = ViewBindings.findChildViewById(rootView, id);
            if (shareText == null) {
                break missingId;
            }

            id = R.id.smashed_it;
            TextView smashedIt = ViewBindings.findChildViewById(rootView, id);
            if (smashedIt == null) {
                break missingId;
            }

            id = R.id.streak_update;
            TextView streakUpdate = ViewBindings.findChildViewById(rootView, id);
            if (streakUpdate == null) {
                break missingId;
            }

            id = R.id.take_rest_icon;
            ImageView takeRestIcon = ViewBindings.findChildViewById(rootView, id);
            if (takeRestIcon == null) {
                break missingId;
            }

            id = R.id.target;
            TextView target = ViewBindings.findChildViewById(rootView, id);
            if (target == null) {
                break missingId;
            }

            id = R.id.target_header;
            TextView targetHeader = ViewBindings.findChildViewById(rootView, id);
            if (targetHeader == null) {
                break missingId;
            }

            id = R.id.timer_icon;
            ImageView timerIcon = ViewBindings.findChildViewById(rootView, id);
            if (timerIcon == null) {
                break missingId;
            }

            id = R.id.timer_play_pause_button;
            ImageView timerPlayPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (timerPlayPauseButton == null) {
                break missingId;
            }

            id = R.id.timer_reset_button;
            ImageView timerResetButton = ViewBindings.findChildViewById(rootView, id);
            if (timerResetButton == null) {
                break missingId;
            }

            id = R.id.volume_indicator;
            LinearLayout volumeIndicator = ViewBindings.findChildViewById(rootView, id);
            if (volumeIndicator == null) {
                break missingId;
            }

            // This is the last required lookup. Reaching the return below means every required ID
            // resolved to a non-null view of the expected type.
            id = R.id.youtube_demo;
            TextView youtubeDemo = ViewBindings.findChildViewById(rootView, id);
            if (youtubeDemo == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter. It passes the same instance as
            // fragmentExerciseConstraintWrapper, so both fields refer to one object. The argument
            // order here must match the constructor's parameter list one for one.
            return new FragmentExerciseConstraintBinding((ConstraintLayout) rootView, addSetButton,
                    autocountCalibrate, autocountDecrement, autocountIncrement, autocountSum, bank,
                    blackLine, closeButton, closeIcon, competitionBadge, competitionIcon, completed,
                    completedHeader, completedSuffix, countDown, elapsedDays, exerciseCompleteArrow,
                    exerciseContainerView, exerciseIcon, exerciseIconTimer, exerciseIconsAnchor,
                    exerciseIndicator, exerciseInfoHint, exerciseName, exerciseSettingsIcon,
                    exerciseStatsIcon, exerciseTabLayout, extraMinusButton, extraPlusButton, feed,
                    feedHeader, fragmentExerciseConstraintWrapper, interSet, interSetFl, level1,
                    level10, level2, level3, level4, level5, level6, level7, level8, level9,
                    lightOverrideButton, luminanceLevel, minusButton, minusSetButton, musicTimer,
                    newRecord, newRecordStar, noteHint, noteIcon, opaqueFramelayout, pinpoint1,
                    pinpoint2, plusButton, plusSetButton, restDays, setTotal, setTotalHeader,
                    shareIcon, shareLayout, shareText, smashedIt, streakUpdate, takeRestIcon, target,
                    targetHeader, timerIcon, timerPlayPauseButton, timerResetButton, volumeIndicator,
                    youtubeDemo);
        }
        // Reached only through a break, with id holding the ID whose lookup returned null.
        // getResourceName turns that number into its full resource name, which is easier to find
        // in the layout than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as NullPointerException carrying the resource name, rather than
        // as a null field the caller would only discover later. No partial binding is returned, so
        // a caller never receives an object with a missing required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
