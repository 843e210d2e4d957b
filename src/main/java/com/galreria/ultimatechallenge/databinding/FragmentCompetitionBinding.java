/*
 * Holds typed references to the views of the competition layout, so callers can reach each one
 * without looking it up by id again. Both inflate overloads expand R.layout.fragment_competition,
 * attach the result to a parent only when asked, and hand the root to bind. bind looks up each
 * child by id in a fixed order and stops at the first required view that is absent, throwing an
 * exception that names that id's resource. The guideline and the main content container are the
 * only lookups with no null check, so those two fields may hold null while the rest are non-null.
 * The constructor is private and all fields are final, so an instance is only built through bind
 * and is never rebound to other views.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



/**
 * A view binding for the competition/leaderboard fragment layout.
 */
public final class FragmentCompetitionBinding {
  /**
   * The layout's root, exposed through getRoot. bind casts the view it receives to
   * ConstraintLayout, so the layout's top element must be a ConstraintLayout or that cast throws
   * ClassCastException after every lookup has already succeeded.
   */
  private final ConstraintLayout rootView;

  public final TextView ageDescription;

  public final FloatingActionButton ageFab;

  public final MaterialButton btnJoinGroup;

  public final FrameLayout competitionFragmentFrameLayout;

  public final LinearLayout competitionLl;

  public final TextView dayNumber;

  public final TextView everyoneDescription;

  public final FloatingActionButton everyoneFab;

  /**
   * A RecyclerView found by id; this binding only holds the reference and sets no adapter or
   * layout manager on it.
   */
  public final RecyclerView exerciseActivityList;

  public final ImageView exerciseIcon;

  public final ConstraintLayout fabConstraintLayout;

  public final FrameLayout fabFrameLayout;

  public final FrameLayout fabOpaqueFramelayout;

  public final TextView favouritesDescription;

  public final FloatingActionButton favouritesFab;

  /**
   * A FragmentContainerView, one of two in this binding; neither is given a fragment here.
   */
  public final FragmentContainerView fragmentContainerView;

  public final SignInButton googleSignIn;

  public final TextView groupCode;

  public final TextView groupDescription;

  public final ImageView groupDropdown;

  public final FloatingActionButton groupFab;

  /**
   * A ConstraintLayout Group, which is a helper that lists other views by id rather than a
   * container holding them as children; it is still found by id like any other view.
   */
  public final Group groupHeader;

  public final TextView groupName;

  public final ImageView groupPhoto;

  public final FragmentContainerView groupsContainerView;

  /**
   * May be null, because bind never checks the result of its lookup; code that uses it must test
   * for null first.
   */
  public final Guideline guideline23;

  public final ConstraintLayout leaderboardHeaderLayout;

  public final TextView leaderboardSortType;

  public final ConstraintLayout leaderboardTitleCl;

  /**
   * May be null for the same reason as guideline23. Unlike the other ConstraintLayout fields it is
   * not guaranteed, so dereferencing it without a check can throw when the layout in use lacks
   * that id.
   */
  public final ConstraintLayout mainContentContainer;

  public final ImageView navigateToTop;

  public final TextView newsFeed;

  public final FloatingActionButton newsFeedFab;

  public final ImageView next;

  public final TextView notSignedInTextview;

  public final TextView numActiveUsers;

  public final ImageView optionsIcon;

  public final TextView optionsText;

  public final ExtendedFloatingActionButton peopleExtendedFab;

  public final ImageView previous;

  public final ImageView restartIcon;

  public final LinearLayout restartLayout;

  public final TextView restartText;

  public final TextView searchDescription;

  public final FloatingActionButton searchFab;

  public final LinearLayout signInLinearLayout;

  public final TextView smashedIt;

  public final TextView sortAllTime;

  public final FloatingActionButton sortAllTimeFab;

  public final ConstraintLayout sortCl;

  public final TextView sortDay;

  public final FloatingActionButton sortDayFab;

  /**
   * An ExtendedFloatingActionButton, distinct from the plain FloatingActionButton sort fields
   * around it; the two types are not interchangeable at the call site in bind.
   */
  public final ExtendedFloatingActionButton sortExtendedFab;

  public final TextView sortGroup;

  public final FloatingActionButton sortGroupFab;

  public final TextView sortMonth;

  public final FloatingActionButton sortMonthFab;

  public final TextView sortRecord;

  public final FloatingActionButton sortRecordFab;

  public final TextView sortStreak;

  public final FloatingActionButton sortStreakFab;

  public final TextView sortTimeChallenges;

  public final FloatingActionButton sortTimeChallengesFab;

  public final TextView sortWeek;

  public final FloatingActionButton sortWeekFab;

  public final TextView sortYear;

  public final FloatingActionButton sortYearFab;

  /**
   * Last field assigned and last view checked in bind, so a layout that lacks every view still
   * reports the first missing id, not this one.
   */
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Stores each argument unchanged and checks nothing; bind has already rejected missing required
   * views. Many parameters share a type (dozens of TextView and FloatingActionButton), so swapping
   * two same-typed arguments here or at the call in bind would still compile but wire fields to
   * the wrong views. The order must match the call in bind exactly.
   */
  private FragmentCompetitionBinding(ConstraintLayout rootView,
      TextView ageDescription, FloatingActionButton ageFab,
      MaterialButton btnJoinGroup, FrameLayout competitionFragmentFrameLayout,
      LinearLayout competitionLl, TextView dayNumber,
      TextView everyoneDescription, FloatingActionButton everyoneFab,
      RecyclerView exerciseActivityList, ImageView exerciseIcon,
      ConstraintLayout fabConstraintLayout, FrameLayout fabFrameLayout,
      FrameLayout fabOpaqueFramelayout, TextView favouritesDescription,
      FloatingActionButton favouritesFab, FragmentContainerView fragmentContainerView,
      SignInButton googleSignIn, TextView groupCode,
      TextView groupDescription, ImageView groupDropdown,
      FloatingActionButton groupFab, Group groupHeader,
      TextView groupName, ImageView groupPhoto,
      FragmentContainerView groupsContainerView, Guideline guideline23,
      ConstraintLayout leaderboardHeaderLayout, TextView leaderboardSortType,
      ConstraintLayout leaderboardTitleCl, ConstraintLayout mainContentContainer,
      ImageView navigateToTop, TextView newsFeed,
      FloatingActionButton newsFeedFab, ImageView next,
      TextView notSignedInTextview, TextView numActiveUsers,
      ImageView optionsIcon, TextView optionsText,
      ExtendedFloatingActionButton peopleExtendedFab, ImageView previous,
      ImageView restartIcon, LinearLayout restartLayout,
      TextView restartText, TextView searchDescription,
      FloatingActionButton searchFab, LinearLayout signInLinearLayout,
      TextView smashedIt, TextView sortAllTime,
      FloatingActionButton sortAllTimeFab, ConstraintLayout sortCl,
      TextView sortDay, FloatingActionButton sortDayFab,
      ExtendedFloatingActionButton sortExtendedFab, TextView sortGroup,
      FloatingActionButton sortGroupFab, TextView sortMonth,
      FloatingActionButton sortMonthFab, TextView sortRecord,
      FloatingActionButton sortRecordFab, TextView sortStreak,
      FloatingActionButton sortStreakFab, TextView sortTimeChallenges,
      FloatingActionButton sortTimeChallengesFab, TextView sortWeek,
      FloatingActionButton sortWeekFab, TextView sortYear,
      FloatingActionButton sortYearFab, SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.ageDescription = ageDescription;
    this.ageFab = ageFab;
    this.btnJoinGroup = btnJoinGroup;
    this.competitionFragmentFrameLayout = competitionFragmentFrameLayout;
    this.competitionLl = competitionLl;
    this.dayNumber = dayNumber;
    this.everyoneDescription = everyoneDescription;
    this.everyoneFab = everyoneFab;
    this.exerciseActivityList = exerciseActivityList;
    this.exerciseIcon = exerciseIcon;
    this.fabConstraintLayout = fabConstraintLayout;
    this.fabFrameLayout = fabFrameLayout;
    this.fabOpaqueFramelayout = fabOpaqueFramelayout;
    this.favouritesDescription = favouritesDescription;
    this.favouritesFab = favouritesFab;
    this.fragmentContainerView = fragmentContainerView;
    this.googleSignIn = googleSignIn;
    this.groupCode = groupCode;
    this.groupDescription = groupDescription;
    this.groupDropdown = groupDropdown;
    this.groupFab = groupFab;
    this.groupHeader = groupHeader;
    this.groupName = groupName;
    this.groupPhoto = groupPhoto;
    this.groupsContainerView = groupsContainerView;
    this.guideline23 = guideline23;
    this.leaderboardHeaderLayout = leaderboardHeaderLayout;
    this.leaderboardSortType = leaderboardSortType;
    this.leaderboardTitleCl = leaderboardTitleCl;
    this.mainContentContainer = mainContentContainer;
    this.navigateToTop = navigateToTop;
    this.newsFeed = newsFeed;
    this.newsFeedFab = newsFeedFab;
    this.next = next;
    this.notSignedInTextview = notSignedInTextview;
    this.numActiveUsers = numActiveUsers;
    this.optionsIcon = optionsIcon;
    this.optionsText = optionsText;
    this.peopleExtendedFab = peopleExtendedFab;
    this.previous = previous;
    this.restartIcon = restartIcon;
    this.restartLayout = restartLayout;
    this.restartText = restartText;
    this.searchDescription = searchDescription;
    this.searchFab = searchFab;
    this.signInLinearLayout = signInLinearLayout;
    this.smashedIt = smashedIt;
    this.sortAllTime = sortAllTime;
    this.sortAllTimeFab = sortAllTimeFab;
    this.sortCl = sortCl;
    this.sortDay = sortDay;
    this.sortDayFab = sortDayFab;
    this.sortExtendedFab = sortExtendedFab;
    this.sortGroup = sortGroup;
    this.sortGroupFab = sortGroupFab;
    this.sortMonth = sortMonth;
    this.sortMonthFab = sortMonthFab;
    this.sortRecord = sortRecord;
    this.sortRecordFab = sortRecordFab;
    this.sortStreak = sortStreak;
    this.sortStreakFab = sortStreakFab;
    this.sortTimeChallenges = sortTimeChallenges;
    this.sortTimeChallengesFab = sortTimeChallengesFab;
    this.sortWeek = sortWeek;
    this.sortWeekFab = sortWeekFab;
    this.sortYear = sortYear;
    this.sortYearFab = sortYearFab;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Returns the same view object that was passed to bind, typed as ConstraintLayout because of the
   * cast made there.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the inflated root gets no layout
   * params from a parent and is not added anywhere; the caller must attach it if needed.
   */
  public static FragmentCompetitionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it
   * directly and a null parent would throw NullPointerException.
   */
  public static FragmentCompetitionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
    // rather than the parent, which is the view bind needs. Passing parent still lets the inflater
    // build layout params that match the parent's type.
    View root = inflater.inflate(R.layout.fragment_competition, parent, false);
    // The view is added to the parent by hand after inflation instead of through the inflater's
    // attach flag, so the returned root stays the layout root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view makes bind throw here, so neither inflate overload ever returns a
    // partly bound object.
    return bind(root);
  }

  /**
   * Looks up every child by id beneath rootView and builds the binding only if all required ones
   * are found. Each lookup first stores its id in id and then breaks out of the labelled block on
   * null, so the code after the block knows exactly which view failed. For example, if age_fab is
   * absent, id holds R.id.age_fab at the break and the thrown message ends with the resource name
   * for that id, in the form package:id/age_fab.
   */
  public static FragmentCompetitionBinding bind(View rootView) {
    // Declared outside the labelled block so the failure path after the block can still read the
    // last id tried.
    int id;
    // A labelled block rather than a loop: break missingId jumps straight past the return to the
    // error path, and falling off the end of the block cannot happen because the block ends in a
    // return.
    missingId: {
      // Lookups run in the order the fields are declared; the first null stops the search, so at
      // most one missing id is ever reported even when several are absent.
      id = R.id.age_description;
      TextView ageDescription = ViewBindings.findChildViewById(rootView, id);
      if (ageDescription == null) {
        break missingId;
      }

      id = R.id.age_fab;
      FloatingActionButton ageFab = ViewBindings.findChildViewById(rootView, id);
      if (ageFab == null) {
        break missingId;
      }

      // Resource ids must match the layout's ids exactly, including this one's mixed-case
      // spelling; a mismatch makes the lookup return null and bind throw.
      id = R.id.btnJoinGroup;
      MaterialButton btnJoinGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinGroup == null) {
        break missingId;
      }

      id = R.id.competition_fragment_frame_layout;
      FrameLayout competitionFragmentFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (competitionFragmentFrameLayout == null) {
        break missingId;
      }

      id = R.id.competition_ll;
      LinearLayout competitionLl = ViewBindings.findChildViewById(rootView, id);
      if (competitionLl == null) {
        break missingId;
      }

      id = R.id.day_number;
      TextView dayNumber = ViewBindings.findChildViewById(rootView, id);
      if (dayNumber == null) {
        break missingId;
      }

      id = R.id.everyone_description;
      TextView everyoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (everyoneDescription == null) {
        break missingId;
      }

      id = R.id.everyone_fab;
      FloatingActionButton everyoneFab = ViewBindings.findChildViewById(rootView, id);
      if (everyoneFab == null) {
        break missingId;
      }

      id = R.id.exercise_activity_list;
      RecyclerView exerciseActivityList = ViewBindings.findChildViewById(rootView, id);
      if (exerciseActivityList == null) {
        break missingId;
      }

      id = R.id.exercise_icon;
      ImageView exerciseIcon = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon == null) {
        break missingId;
      }

      id = R.id.fab_constraint_layout;
      ConstraintLayout fabConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabConstraintLayout == null) {
        break missingId;
      }

      id = R.id.fab_frame_layout;
      FrameLayout fabFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabFrameLayout == null) {
        break missingId;
      }

      id = R.id.fab_opaque_framelayout;
      FrameLayout fabOpaqueFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (fabOpaqueFramelayout == null) {
        break missingId;
      }

      id = R.id.favourites_description;
      TextView favouritesDescription = ViewBindings.findChildViewById(rootView, id);
      if (favouritesDescription == null) {
        break missingId;
      }

      id = R.id.favourites_fab;
      FloatingActionButton favouritesFab = ViewBindings.findChildViewById(rootView, id);
      if (favouritesFab == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.google_sign_in;
      SignInButton googleSignIn = ViewBindings.findChildViewById(rootView, id);
      if (googleSignIn == null) {
        break missingId;
      }

      id = R.id.group_code;
      TextView groupCode = ViewBindings.findChildViewById(rootView, id);
      if (groupCode == null) {
        break missingId;
      }

      id = R.id.group_description;
      TextView groupDescription = ViewBindings.findChildViewById(rootView, id);
      if (groupDescription == null) {
        break missingId;
      }

      id = R.id.group_dropdown;
      ImageView groupDropdown = ViewBindings.findChildViewById(rootView, id);
      if (groupDropdown == null) {
        break missingId;
      }

      id = R.id.group_fab;
      FloatingActionButton groupFab = ViewBindings.findChildViewById(rootView, id);
      if (groupFab == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById returns a type inferred from the variable, so if the view
      // with this id is not really a Group the failure is a ClassCastException, not the
      // missing-view exception below.
      id = R.id.group_header;
      Group groupHeader = ViewBindings.findChildViewById(rootView, id);
      if (groupHeader == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.group_photo;
      ImageView groupPhoto = ViewBindings.findChildViewById(rootView, id);
      if (groupPhoto == null) {
        break missingId;
      }

      id = R.id.groups_container_view;
      FragmentContainerView groupsContainerView = ViewBindings.findChildViewById(rootView, id);
      if (groupsContainerView == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Guideline guideline23 = ViewBindings.findChildViewById(rootView, R.id.guideline_2_3);

      // The optional guideline lookup just above never assigns id and never breaks, so a null
      // guideline is passed on as null. This assignment resets id before the next required check,
      // so error reports stay accurate.
      id = R.id.leaderboard_header_layout;
      ConstraintLayout leaderboardHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardHeaderLayout == null) {
        break missingId;
      }

      id = R.id.leaderboard_sort_type;
      TextView leaderboardSortType = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardSortType == null) {
        break missingId;
      }

      // The last required ConstraintLayout check before the second optional lookup; after it,
      // mainContentContainer is fetched with no null check.
      id = R.id.leaderboard_title_cl;
      ConstraintLayout leaderboardTitleCl = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardTitleCl == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      ConstraintLayout mainContentContainer = ViewBindings.findChildViewById(rootView, R.id.main_content_container);

      // As after the guideline, the optional main content container lookup leaves id untouched and
      // never breaks; this line sets id for the next required view.
      id = R.id.navigate_to_top;
      ImageView navigateToTop = ViewBindings.findChildViewById(rootView, id);
      if (navigateToTop == null) {
        break missingId;
      }

      id = R.id.news_feed;
      TextView newsFeed = ViewBindings.findChildViewById(rootView, id);
      if (newsFeed == null) {
        break missingId;
      }

      id = R.id.news_feed_fab;
      FloatingActionButton newsFeedFab = ViewBindings.findChildViewById(rootView, id);
      if (newsFeedFab == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.not_signed_in_textview;
      TextView notSignedInTextview = ViewBindings.findChildViewById(rootView, id);
      if (notSignedInTextview == null) {
        break missingId;
      }

      id = R.id.num_active_users;
      TextView numActiveUsers = ViewBindings.findChildViewById(rootView, id);
      if (numActiveUsers == null) {
        break missingId;
      }

      id = R.id.options_icon;
      ImageView optionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionsIcon == null) {
        break missingId;
      }

      id = R.id.options_text;
      TextView optionsText = ViewBindings.findChildViewById(rootView, id);
      if (optionsText == null) {
        break missingId;
      }

      // Found as an ExtendedFloatingActionButton; the variable's declared type decides which class
      // the generic lookup is cast to.
      id = R.id.people_extended_fab;
      ExtendedFloatingActionButton peopleExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (peopleExtendedFab == null) {
        break missingId;
      }

      id = R.id.previous;
      ImageView previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.restart_icon;
      ImageView restartIcon = ViewBindings.findChildViewById(rootView, id);
      if (restartIcon == null) {
        break missingId;
      }

      id = R.id.restart_layout;
      LinearLayout restartLayout = ViewBindings.findChildViewById(rootView, id);
      if (restartLayout == null) {
        break missingId;
      }

      id = R.id.restart_text;
      TextView restartText = ViewBindings.findChildViewById(rootView, id);
      if (restartText == null) {
        break missingId;
      }

      id = R.id.search_description;
      TextView searchDescription = ViewBindings.findChildViewById(rootView, id);
      if (searchDescription == null) {
        break missingId;
      }

      id = R.id.search_fab;
      FloatingActionButton searchFab = ViewBindings.findChildViewById(rootView, id);
      if (searchFab == null) {
        break missingId;
      }

      // A required LinearLayout; if it is missing, construction fails even though the other views
      // were found.
      id = R.id.sign_in_linear_layout;
      LinearLayout signInLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLinearLayout == null) {
        break missingId;
      }

      id = R.id.smashed_it;
      TextView smashedIt = ViewBindings.findChildViewById(rootView, id);
      if (smashedIt == null) {
        break missingId;
      }

      id = R.id.sort_all_time;
      TextView sortAllTime = ViewBindings.findChildViewById(rootView, id);
      if (sortAllTime == null) {
        break missingId;
      }

      id = R.id.sort_all_time_fab;
      FloatingActionButton sortAllTimeFab = ViewBindings.findChildViewById(rootView, id);
      if (sortAllTimeFab == null) {
        break missingId;
      }

      // A required ConstraintLayout; like every other required lookup, it stops the search at the
      // first null.
      id = R.id.sort_cl;
      ConstraintLayout sortCl = ViewBindings.findChildViewById(rootView, id);
      if (sortCl == null) {
        break missingId;
      }

      id = R.id.sort_day;
      TextView sortDay = ViewBindings.findChildViewById(rootView, id);
      if (sortDay == null) {
        break missingId;
      }

      id = R.id.sort_day_fab;
      FloatingActionButton sortDayFab = ViewBindings.findChildViewById(rootView, id);
      if (sortDayFab == null) {
        break missingId;
      }

      // Checked between the day and group sort views because lookups follow field order, not the
      // order of views in the layout.
      id = R.id.sort_extended_fab;
      ExtendedFloatingActionButton sortExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (sortExtendedFab == null) {
        break missingId;
      }

      id = R.id.sort_group;
      TextView sortGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortGroup == null) {
        break missingId;
      }

      id = R.id.sort_group_fab;
      FloatingActionButton sortGroupFab = ViewBindings.findChildViewById(rootView, id);
      if (sortGroupFab == null) {
        break missingId;
      }

      id = R.id.sort_month;
      TextView sortMonth = ViewBindings.findChildViewById(rootView, id);
      if (sortMonth == null) {
        break missingId;
      }

      id = R.id.sort_month_fab;
      FloatingActionButton sortMonthFab = ViewBindings.findChildViewById(rootView, id);
      if (sortMonthFab == null) {
        break missingId;
      }

      id = R.id.sort_record;
      TextView sortRecord = ViewBindings.findChildViewById(rootView, id);
      if (sortRecord == null) {
        break missingId;
      }

      id = R.id.sort_record_fab;
      FloatingActionButton sortRecordFab = ViewBindings.findChildViewById(rootView, id);
      if (sortRecordFab == null) {
        break missingId;
      }

      // Each sort TextView is checked immediately before its matching FloatingActionButton, so a
      // layout with only the text reports the button's id.
      id = R.id.sort_streak;
      TextView sortStreak = ViewBindings.findChildViewById(rootView, id);
      if (sortStreak == null) {
        break missingId;
      }

      id = R.id.sort_streak_fab;
      FloatingActionButton sortStreakFab = ViewBindings.findChildViewById(rootView, id);
      if (sortStreakFab == null) {
        break missingId;
      }

      id = R.id.sort_time_challenges;
      TextView sortTimeChallenges = ViewBindings.findChildViewById(rootView, id);
      if (sortTimeChallenges == null) {
        break missingId;
      }

      id = R.id.sort_time_challenges_fab;
      FloatingActionButton sortTimeChallengesFab = ViewBindings.findChildViewById(rootView, id);
      if (sortTimeChallengesFab == null) {
        break missingId;
      }

      id = R.id.sort_week;
      TextView sortWeek = ViewBindings.findChildViewById(rootView, id);
      if (sortWeek == null) {
        break missingId;
      }

      id = R.id.sort_week_fab;
      FloatingActionButton sortWeekFab = ViewBindings.findChildViewById(rootView, id);
      if (sortWeekFab == null) {
        break missingId;
      }

      // One of the last sort pairs checked; a missing view here is reported only if every lookup
      // before it succeeded.
      id = R.id.sort_year;
      TextView sortYear = ViewBindings.findChildViewById(rootView, id);
      if (sortYear == null) {
        break missingId;
      }

      id = R.id.sort_year_fab;
      FloatingActionButton sortYearFab = ViewBindings.findChildViewById(rootView, id);
      if (sortYearFab == null) {
        break missingId;
      }

      // The final required lookup; this id's camel-case name must match the layout exactly, like
      // btnJoinGroup above.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when no required lookup broke out of the block, so every argument except
      // guideline23 and mainContentContainer is non-null. The cast of rootView happens only now,
      // after all lookups.
      return new FragmentCompetitionBinding((ConstraintLayout) rootView, ageDescription, ageFab,
          btnJoinGroup, competitionFragmentFrameLayout, competitionLl, dayNumber,
          everyoneDescription, everyoneFab, exerciseActivityList, exerciseIcon,
          fabConstraintLayout, fabFrameLayout, fabOpaqueFramelayout, favouritesDescription,
          favouritesFab, fragmentContainerView, googleSignIn, groupCode, groupDescription,
          groupDropdown, groupFab, groupHeader, groupName, groupPhoto, groupsContainerView,
          guideline23, leaderboardHeaderLayout, leaderboardSortType, leaderboardTitleCl,
          mainContentContainer, navigateToTop, newsFeed, newsFeedFab, next, notSignedInTextview,
          numActiveUsers, optionsIcon, optionsText, peopleExtendedFab, previous, restartIcon,
          restartLayout, restartText, searchDescription, searchFab, signInLinearLayout, smashedIt,
          sortAllTime, sortAllTimeFab, sortCl, sortDay, sortDayFab, sortExtendedFab, sortGroup,
          sortGroupFab, sortMonth, sortMonthFab, sortRecord, sortRecordFab, sortStreak,
          sortStreakFab, sortTimeChallenges, sortTimeChallengesFab, sortWeek, sortWeekFab, sortYear,
          sortYearFab, swipeRefreshLayout);
    }
    // Reached only through a break, so id holds the resource id of the first required view not
    // found. getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers either get a fully bound object or an
    // exception naming the missing view; no partly filled binding can escape.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
