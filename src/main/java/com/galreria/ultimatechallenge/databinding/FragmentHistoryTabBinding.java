/*
 * Binds the history tab layout's 22 child views into typed final fields, alongside the private
 * root. inflate builds R.layout.fragment_history_tab and passes its root to bind. bind looks up
 * the children in a fixed order, stops at the first one that is absent and throws a
 * NullPointerException naming it. Otherwise it hands every view to the private constructor. Each
 * field is assigned once there and never changes, so a binding stays tied to the one view tree it
 * was built from.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



public final class FragmentHistoryTabBinding {
  /**
   * Only the root is private. getRoot returns it so the caller can install the whole tree, while
   * the public fields give access to individual children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout historyAppbar;

  @NonNull
  public final TextView historyExerciseStatsHeader;

  @NonNull
  public final FragmentContainerView historyTabContainerView;

  @NonNull
  public final CoordinatorLayout historyTabCoordinatorLayout;

  @NonNull
  public final FloatingActionButton historyTabFab;

  @NonNull
  public final LinearLayout historyTabInfoLl;

  @NonNull
  public final TabLayout historyTabs;

  @NonNull
  public final ViewPager2 historyTabsContainer;

  /**
   * The stats slots run from 1 to 9. Every slot has a Text view, but only slots 2, 6, 7, 8 and 9
   * have a Header, so code filling slots 1, 3, 4 or 5 has no header field to set.
   */
  @NonNull
  public final TextView stats1Text;

  @NonNull
  public final TextView stats2Header;

  @NonNull
  public final TextView stats2Text;

  @NonNull
  public final TextView stats3Text;

  @NonNull
  public final TextView stats4Text;

  @NonNull
  public final TextView stats5Text;

  @NonNull
  public final TextView stats6Header;

  @NonNull
  public final TextView stats6Text;

  @NonNull
  public final TextView stats7Header;

  @NonNull
  public final TextView stats7Text;

  @NonNull
  public final TextView stats8Header;

  @NonNull
  public final TextView stats8Text;

  @NonNull
  public final TextView stats9Header;

  @NonNull
  public final TextView stats9Text;

  /**
   * Parameter order must match the call in bind exactly. Fifteen parameters are TextView, so
   * swapping two of them still compiles but silently wires each field to the other view.
   */
  private FragmentHistoryTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout historyAppbar, @NonNull TextView historyExerciseStatsHeader,
      @NonNull FragmentContainerView historyTabContainerView,
      @NonNull CoordinatorLayout historyTabCoordinatorLayout,
      @NonNull FloatingActionButton historyTabFab, @NonNull LinearLayout historyTabInfoLl,
      @NonNull TabLayout historyTabs, @NonNull ViewPager2 historyTabsContainer,
      @NonNull TextView stats1Text, @NonNull TextView stats2Header, @NonNull TextView stats2Text,
      @NonNull TextView stats3Text, @NonNull TextView stats4Text, @NonNull TextView stats5Text,
      @NonNull TextView stats6Header, @NonNull TextView stats6Text, @NonNull TextView stats7Header,
      @NonNull TextView stats7Text, @NonNull TextView stats8Header, @NonNull TextView stats8Text,
      @NonNull TextView stats9Header, @NonNull TextView stats9Text) {
    this.rootView = rootView;
    this.historyAppbar = historyAppbar;
    this.historyExerciseStatsHeader = historyExerciseStatsHeader;
    this.historyTabContainerView = historyTabContainerView;
    this.historyTabCoordinatorLayout = historyTabCoordinatorLayout;
    this.historyTabFab = historyTabFab;
    this.historyTabInfoLl = historyTabInfoLl;
    this.historyTabs = historyTabs;
    this.historyTabsContainer = historyTabsContainer;
    this.stats1Text = stats1Text;
    this.stats2Header = stats2Header;
    this.stats2Text = stats2Text;
    this.stats3Text = stats3Text;
    this.stats4Text = stats4Text;
    this.stats5Text = stats5Text;
    this.stats6Header = stats6Header;
    this.stats6Text = stats6Text;
    this.stats7Header = stats7Header;
    this.stats7Text = stats7Text;
    this.stats8Header = stats8Header;
    this.stats8Text = stats8Text;
    this.stats9Header = stats9Header;
    this.stats9Text = stats9Text;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is neither attached nor given layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself, which
    // bind needs; attaching is done separately by addView. When attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_history_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    missingId: {
      // Lookups stop at the first null. For example, if both stats3_text and stats7_text are
      // absent, the exception names stats3_text and the later lookups never run.
      id = R.id.history_appbar;
      // findChildViewById is generic, and its result is cast to the declared local type on
      // assignment. A view that has this id but a different class therefore throws
      // ClassCastException rather than yielding null.
      AppBarLayout historyAppbar = ViewBindings.findChildViewById(rootView, id);
      if (historyAppbar == null) {
        break missingId;
      }

      id = R.id.history_exercise_stats_header;
      TextView historyExerciseStatsHeader = ViewBindings.findChildViewById(rootView, id);
      if (historyExerciseStatsHeader == null) {
        break missingId;
      }

      id = R.id.history_tab_container_view;
      FragmentContainerView historyTabContainerView = ViewBindings.findChildViewById(rootView, id);
      if (historyTabContainerView == null) {
        break missingId;
      }

      id = R.id.history_tab_coordinator_layout;
      CoordinatorLayout historyTabCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyTabCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.history_tab_fab;
      FloatingActionButton historyTabFab = ViewBindings.findChildViewById(rootView, id);
      if (historyTabFab == null) {
        break missingId;
      }

      id = R.id.history_tab_info_ll;
      LinearLayout historyTabInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (historyTabInfoLl == null) {
        break missingId;
      }

      id = R.id.history_tabs;
      TabLayout historyTabs = ViewBindings.findChildViewById(rootView, id);
      if (historyTabs == null) {
        break missingId;
      }

      id = R.id.history_tabs_container;
      ViewPager2 historyTabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyTabsContainer == null) {
        break missingId;
      }

      // The stats block follows ascending slot order, and where a slot has a header its header id
      // is looked up before its text id, so stats2_header is checked before stats2_text.
      id = R.id.stats1_text;
      TextView stats1Text = ViewBindings.findChildViewById(rootView, id);
      if (stats1Text == null) {
        break missingId;
      }

      id = R.id.stats2_header;
      TextView stats2Header = ViewBindings.findChildViewById(rootView, id);
      if (stats2Header == null) {
        break missingId;
      }

      id = R.id.stats2_text;
      TextView stats2Text = ViewBindings.findChildViewById(rootView, id);
      if (stats2Text == null) {
        break missingId;
      }

      id = R.id.stats3_text;
      TextView stats3Text = ViewBindings.findChildViewById(rootView, id);
      if (stats3Text == null) {
        break missingId;
      }

      id = R.id.stats4_text;
      TextView stats4Text = ViewBindings.findChildViewById(rootView, id);
      if (stats4Text == null) {
        break missingId;
      }

      id = R.id.stats5_text;
      TextView stats5Text = ViewBindings.findChildViewById(rootView, id);
      if (stats5Text == null) {
        break missingId;
      }

      id = R.id.stats6_header;
      TextView stats6Header = ViewBindings.findChildViewById(rootView, id);
      if (stats6Header == null) {
        break missingId;
      }

      id = R.id.stats6_text;
      TextView stats6Text = ViewBindings.findChildViewById(rootView, id);
      if (stats6Text == null) {
        break missingId;
      }

      id = R.id.stats7_header;
      TextView stats7Header = ViewBindings.findChildViewById(rootView, id);
      if (stats7Header == null) {
        break missingId;
      }

      id = R.id.stats7_text;
      TextView stats7Text = ViewBindings.findChildViewById(rootView, id);
      if (stats7Text == null) {
        break missingId;
      }

      id = R.id.stats8_header;
      TextView stats8Header = ViewBindings.findChildViewById(rootView, id);
      if (stats8Header == null) {
        break missingId;
      }

      id = R.id.stats8_text;
      TextView stats8Text = ViewBindings.findChildViewById(rootView, id);
      if (stats8Text == null) {
        break missingId;
      }

      id = R.id.stats9_header;
      TextView stats9Header = ViewBindings.findChildViewById(rootView, id);
      if (stats9Header == null) {
        break missingId;
      }

      id = R.id.stats9_text;
      TextView stats9Text = ViewBindings.findChildViewById(rootView, id);
      if (stats9Text == null) {
        break missingId;
      }

      // The root is cast only after all 22 lookups succeed. A missing child is therefore always
      // reported before a wrong root type, which instead throws ClassCastException here.
      return new FragmentHistoryTabBinding((ConstraintLayout) rootView, historyAppbar,
          historyExerciseStatsHeader, historyTabContainerView, historyTabCoordinatorLayout,
          historyTabFab, historyTabInfoLl, historyTabs, historyTabsContainer, stats1Text,
          stats2Header, stats2Text, stats3Text, stats4Text, stats5Text, stats6Header, stats6Text,
          stats7Header, stats7Text, stats8Header, stats8Text, stats9Header, stats9Text);
    }
    // id holds the last value assigned before the break, which is the id whose lookup failed.
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
