/*
 * Wraps one inflated overview_graph_item layout in an object that holds typed references to its
 * views, so callers reach the bar chart, icons and text views through fields instead of repeated
 * findViewById calls. Callers either inflate the layout through one of the two inflate methods or
 * hand an existing view to bind. Both inflate paths end in bind, which looks up every required
 * child by ID and builds the instance through the private constructor. All references are resolved
 * once, at bind time, and never change afterwards. bind throws rather than return a partial
 * binding when a required view is absent.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.galreria.ultimatechallenge.R;



public final class OverviewGraphItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same ConstraintLayout here and as
   * overviewWrapperLinearLayout, so the two fields refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView exerciseDesc;

  @NonNull
  public final FrameLayout fragmentOverviewGraphLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView modeIcon;

  @NonNull
  public final FrameLayout opaqueFramelayout;

  /**
   * A BarChart from MPAndroidChart; this class only locates it and sets no data or styling on it.
   */
  @NonNull
  public final BarChart overviewChart;

  @NonNull
  public final ConstraintLayout overviewGraphConstraintLayout;

  @NonNull
  public final LinearLayout overviewGraphLinearLayout;

  /**
   * Not found by ID like the other fields: bind fills it with the root view itself, cast to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout overviewWrapperLinearLayout;

  @NonNull
  public final TextView streak;

  @NonNull
  public final TextView streakHeader;

  @NonNull
  public final LinearLayout streakLinearLayout;

  @NonNull
  public final TextView todaysCompleted;

  @NonNull
  public final TextView todaysTarget;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView totalHeader;

  @NonNull
  public final LinearLayout totalLinearLayout;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor just stores the references.
   */
  private OverviewGraphItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView exerciseDesc, @NonNull FrameLayout fragmentOverviewGraphLayout,
      @NonNull ImageView icon, @NonNull ImageView modeIcon, @NonNull FrameLayout opaqueFramelayout,
      @NonNull BarChart overviewChart, @NonNull ConstraintLayout overviewGraphConstraintLayout,
      @NonNull LinearLayout overviewGraphLinearLayout,
      @NonNull ConstraintLayout overviewWrapperLinearLayout, @NonNull TextView streak,
      @NonNull TextView streakHeader, @NonNull LinearLayout streakLinearLayout,
      @NonNull TextView todaysCompleted, @NonNull TextView todaysTarget, @NonNull TextView total,
      @NonNull TextView totalHeader, @NonNull LinearLayout totalLinearLayout) {
    this.rootView = rootView;
    this.exerciseDesc = exerciseDesc;
    this.fragmentOverviewGraphLayout = fragmentOverviewGraphLayout;
    this.icon = icon;
    this.modeIcon = modeIcon;
    this.opaqueFramelayout = opaqueFramelayout;
    this.overviewChart = overviewChart;
    this.overviewGraphConstraintLayout = overviewGraphConstraintLayout;
    this.overviewGraphLinearLayout = overviewGraphLinearLayout;
    this.overviewWrapperLinearLayout = overviewWrapperLinearLayout;
    this.streak = streak;
    this.streakHeader = streakHeader;
    this.streakLinearLayout = streakLinearLayout;
    this.todaysCompleted = todaysCompleted;
    this.todaysTarget = todaysTarget;
    this.total = total;
    this.totalHeader = totalHeader;
    this.totalLinearLayout = totalLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached.
   */
  public static OverviewGraphItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OverviewGraphItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false. Here parent only supplies layout params. With true,
    // LayoutInflater would return the parent instead of the inflated root, and bind would search
    // the wrong view; attaching is done separately below.
    View root = inflater.inflate(R.layout.overview_graph_item, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed, alphabetical-by-field order and stops at the first
   * one missing. Each lookup assigns id just before searching, so after a break id still holds the
   * failing ID for the message below.
   */
  public static OverviewGraphItemBinding bind(@NonNull View rootView) {
    int id;
    // The block can only be left by a break, since its last statement is a return; reaching the
    // code after it means a view was missing.
    missingId: {
      id = R.id.exercise_desc;
      TextView exerciseDesc = ViewBindings.findChildViewById(rootView, id);
      if (exerciseDesc == null) {
        break missingId;
      }

      id = R.id.fragment_overview_graph_layout;
      FrameLayout fragmentOverviewGraphLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOverviewGraphLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mode_icon;
      ImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeIcon == null) {
        break missingId;
      }

      id = R.id.opaque_framelayout;
      FrameLayout opaqueFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (opaqueFramelayout == null) {
        break missingId;
      }

      id = R.id.overview_chart;
      BarChart overviewChart = ViewBindings.findChildViewById(rootView, id);
      if (overviewChart == null) {
        break missingId;
      }

      id = R.id.overview_graph_constraint_layout;
      ConstraintLayout overviewGraphConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (overviewGraphConstraintLayout == null) {
        break missingId;
      }

      id = R.id.overview_graph_linear_layout;
      LinearLayout overviewGraphLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (overviewGraphLinearLayout == null) {
        break missingId;
      }

      // The wrapper is the root itself, so it is taken by a cast, not a lookup. A root that is not
      // a ConstraintLayout throws ClassCastException here, before the streak and total IDs are
      // checked.
      ConstraintLayout overviewWrapperLinearLayout = (ConstraintLayout) rootView;

      id = R.id.streak;
      TextView streak = ViewBindings.findChildViewById(rootView, id);
      if (streak == null) {
        break missingId;
      }

      id = R.id.streak_header;
      TextView streakHeader = ViewBindings.findChildViewById(rootView, id);
      if (streakHeader == null) {
        break missingId;
      }

      id = R.id.streak_linear_layout;
      LinearLayout streakLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (streakLinearLayout == null) {
        break missingId;
      }

      id = R.id.todays_completed;
      TextView todaysCompleted = ViewBindings.findChildViewById(rootView, id);
      if (todaysCompleted == null) {
        break missingId;
      }

      id = R.id.todays_target;
      TextView todaysTarget = ViewBindings.findChildViewById(rootView, id);
      if (todaysTarget == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.total_header;
      TextView totalHeader = ViewBindings.findChildViewById(rootView, id);
      if (totalHeader == null) {
        break missingId;
      }

      id = R.id.total_linear_layout;
      LinearLayout totalLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalLinearLayout == null) {
        break missingId;
      }

      return new OverviewGraphItemBinding(overviewWrapperLinearLayout, exerciseDesc,
          fragmentOverviewGraphLayout, icon, modeIcon, opaqueFramelayout, overviewChart,
          overviewGraphConstraintLayout, overviewGraphLinearLayout, overviewWrapperLinearLayout,
          streak, streakHeader, streakLinearLayout, todaysCompleted, todaysTarget, total,
          totalHeader, totalLinearLayout);
    }
    // getResourceName turns the numeric ID into its resource name. For example, a failure at the
    // streak lookup leaves id equal to R.id.streak, and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException, not a null binding, and only the first missing view is
    // reported. For example, if icon and total are both absent, the message names icon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
