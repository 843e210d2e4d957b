/*
 * Holds typed references to the child views of one inflated widget_item layout, so callers can
 * fill in its text, image and layout children without finding each view themselves. Both inflate
 * methods inflate the layout and pass its root to bind. bind looks up every child by resource id
 * and fails on the first one it cannot find; when all are found, the private constructor stores
 * them. The root view is a RelativeLayout, and callers can reach it both through getRoot and
 * through widgetItemContainer.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



public final class WidgetItemBinding {

  public final LinearLayout stats1Ll;

  public final TextView stats1Title;

  public final TextView stats1Value;

  public final LinearLayout stats2Ll;

  public final TextView stats2Title;

  public final TextView stats2Value;

  public final TextView stats3Title;

  public final TextView stats3Value;

  public final LinearLayout stats4Ll;

  public final TextView stats4Title;

  public final TextView stats4Value;

  public final LinearLayout stats5Ll;

  public final TextView stats5Title;

  public final TextView stats5Value;

  public final ImageView widgetChart;

  public final TextView widgetCompleted;

  public final LinearLayout widgetConstraintLayout;

  public final ImageView widgetIcon;

  /**
   * bind does not look this view up by id. It assigns the root view itself, so this field and
   * getRoot return the same object.
   */
  public final RelativeLayout widgetItemContainer;

  public final LinearLayout widgetLinearLayout;

  public final TextView widgetStreakTitle;

  public final LinearLayout widgetStatsLl;

  public final LinearLayout widgetStreakLl;

  public final TextView widgetTarget;

  public final TextView widgetStreakValue;

  /**
   * The view passed to bind, cast to RelativeLayout. It is private, so callers reach it only
   * through getRoot.
   */
  private final RelativeLayout rootView;

  /**
   * The parameter order differs from the field declaration order: widgetStatsLl and widgetStreakLl
   * come before widgetStreakTitle here. bind passes its arguments in this parameter order. Many
   * neighbouring parameters share the type TextView or LinearLayout, so swapped arguments still
   * compile, and the only sign of the mistake is the wrong view bound to a field.
   */
  private WidgetItemBinding(RelativeLayout rootView, LinearLayout stats1Ll, TextView stats1Title, TextView stats1Value, LinearLayout stats2Ll, TextView stats2Title, TextView stats2Value, TextView stats3Title, TextView stats3Value, LinearLayout stats4Ll, TextView stats4Title, TextView stats4Value, LinearLayout stats5Ll, TextView stats5Title, TextView stats5Value, ImageView widgetChart, TextView widgetCompleted, LinearLayout widgetConstraintLayout, ImageView widgetIcon, RelativeLayout widgetItemContainer, LinearLayout widgetLinearLayout, LinearLayout widgetStatsLl, LinearLayout widgetStreakLl, TextView widgetStreakTitle, TextView widgetStreakValue, TextView widgetTarget) {
    this.rootView = rootView;
    this.stats1Ll = stats1Ll;
    this.stats1Title = stats1Title;
    this.stats1Value = stats1Value;
    this.stats2Ll = stats2Ll;
    this.stats2Title = stats2Title;
    this.stats2Value = stats2Value;
    this.stats3Title = stats3Title;
    this.stats3Value = stats3Value;
    this.stats4Ll = stats4Ll;
    this.stats4Title = stats4Title;
    this.stats4Value = stats4Value;
    this.stats5Ll = stats5Ll;
    this.stats5Title = stats5Title;
    this.stats5Value = stats5Value;
    this.widgetChart = widgetChart;
    this.widgetCompleted = widgetCompleted;
    this.widgetConstraintLayout = widgetConstraintLayout;
    this.widgetIcon = widgetIcon;
    this.widgetItemContainer = widgetItemContainer;
    this.widgetLinearLayout = widgetLinearLayout;
    this.widgetStatsLl = widgetStatsLl;
    this.widgetStreakLl = widgetStreakLl;
    this.widgetStreakTitle = widgetStreakTitle;
    this.widgetStreakValue = widgetStreakValue;
    this.widgetTarget = widgetTarget;
  }

  public static WidgetItemBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from. The root's
    // layout_ attributes in the XML are therefore not applied until the view is added somewhere
    // with params.
    return WidgetItemBinding.inflate(inflater, null, false);
  }

  public static WidgetItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always called with false, so it returns the inflated root and not the
    // parent. Passing parent still lets it create layout params that suit that parent.
    View root = inflater.inflate(R.layout.widget_item, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return WidgetItemBinding.bind(root);
  }

  /**
   * Throws a NullPointerException when a required child is missing. A found view of another
   * class, or a root that is not a RelativeLayout, ends in a ClassCastException instead.
   */
  public static WidgetItemBinding bind(View rootView) {
    // Looks up every required child view; the first one that is missing ends the lookup.
    int id;
    // A break from this labelled block skips the return and reaches the exception code below, with
    // id still holding the child just tried. For example, if stats1_title is absent, stats1_ll has
    // already been found and id holds R.id.stats1_title when the block is left.
    missingId: {
      id = R.id.stats1_ll;
      LinearLayout stats1Ll = ViewBindings.findChildViewById(rootView, id);
      if (stats1Ll == null) {
        break missingId;
      }

      id = R.id.stats1_title;
      TextView stats1Title = ViewBindings.findChildViewById(rootView, id);
      if (stats1Title == null) {
        break missingId;
      }

      id = R.id.stats1_value;
      TextView stats1Value = ViewBindings.findChildViewById(rootView, id);
      if (stats1Value == null) {
        break missingId;
      }

      id = R.id.stats2_ll;
      LinearLayout stats2Ll = ViewBindings.findChildViewById(rootView, id);
      if (stats2Ll == null) {
        break missingId;
      }

      id = R.id.stats2_title;
      TextView stats2Title = ViewBindings.findChildViewById(rootView, id);
      if (stats2Title == null) {
        break missingId;
      }

      id = R.id.stats2_value;
      TextView stats2Value = ViewBindings.findChildViewById(rootView, id);
      if (stats2Value == null) {
        break missingId;
      }

      id = R.id.stats3_title;
      TextView stats3Title = ViewBindings.findChildViewById(rootView, id);
      if (stats3Title == null) {
        break missingId;
      }

      id = R.id.stats3_value;
      TextView stats3Value = ViewBindings.findChildViewById(rootView, id);
      if (stats3Value == null) {
        break missingId;
      }

      id = R.id.stats4_ll;
      LinearLayout stats4Ll = ViewBindings.findChildViewById(rootView, id);
      if (stats4Ll == null) {
        break missingId;
      }

      id = R.id.stats4_title;
      TextView stats4Title = ViewBindings.findChildViewById(rootView, id);
      if (stats4Title == null) {
        break missingId;
      }

      id = R.id.stats4_value;
      TextView stats4Value = ViewBindings.findChildViewById(rootView, id);
      if (stats4Value == null) {
        break missingId;
      }

      id = R.id.stats5_ll;
      LinearLayout stats5Ll = ViewBindings.findChildViewById(rootView, id);
      if (stats5Ll == null) {
        break missingId;
      }

      id = R.id.stats5_title;
      TextView stats5Title = ViewBindings.findChildViewById(rootView, id);
      if (stats5Title == null) {
        break missingId;
      }

      id = R.id.stats5_value;
      TextView stats5Value = ViewBindings.findChildViewById(rootView, id);
      if (stats5Value == null) {
        break missingId;
      }

      id = R.id.widget_chart;
      ImageView widgetChart = ViewBindings.findChildViewById(rootView, id);
      if (widgetChart == null) {
        break missingId;
      }

      id = R.id.widget_completed;
      TextView widgetCompleted = ViewBindings.findChildViewById(rootView, id);
      if (widgetCompleted == null) {
        break missingId;
      }

      id = R.id.widget_constraint_layout;
      LinearLayout widgetConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (widgetConstraintLayout == null) {
        break missingId;
      }

      id = R.id.widget_icon;
      ImageView widgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetIcon == null) {
        break missingId;
      }

      // The root is cast here, after the eighteen lookups above. If one of those children is
      // missing, bind reports it with a NullPointerException even when the root is not a
      // RelativeLayout. Once those eighteen are found, the cast is the first thing that can fail.
      RelativeLayout widgetItemContainer = (RelativeLayout) rootView;

      id = R.id.widget_linear_layout;
      LinearLayout widgetLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (widgetLinearLayout == null) {
        break missingId;
      }

      id = R.id.widget_stats_ll;
      LinearLayout widgetStatsLl = ViewBindings.findChildViewById(rootView, id);
      if (widgetStatsLl == null) {
        break missingId;
      }

      id = R.id.widget_streak_ll;
      LinearLayout widgetStreakLl = ViewBindings.findChildViewById(rootView, id);
      if (widgetStreakLl == null) {
        break missingId;
      }

      id = R.id.widget_streak_title;
      TextView widgetStreakTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetStreakTitle == null) {
        break missingId;
      }

      id = R.id.widget_streak_value;
      TextView widgetStreakValue = ViewBindings.findChildViewById(rootView, id);
      if (widgetStreakValue == null) {
        break missingId;
      }

      id = R.id.widget_target;
      TextView widgetTarget = ViewBindings.findChildViewById(rootView, id);
      if (widgetTarget == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument. This is the same object already stored
      // as widgetItemContainer.
      return new WidgetItemBinding((RelativeLayout) rootView, stats1Ll, stats1Title, stats1Value,
          stats2Ll, stats2Title, stats2Value, stats3Title, stats3Value, stats4Ll, stats4Title,
          stats4Value, stats5Ll, stats5Title, stats5Value, widgetChart, widgetCompleted,
          widgetConstraintLayout, widgetIcon, widgetItemContainer, widgetLinearLayout,
          widgetStatsLl, widgetStreakLl, widgetStreakTitle, widgetStreakValue, widgetTarget);
    }
    // Only a break reaches this line, so id names the child that was not found. getResourceName
    // turns the number into its full package:type/entry name, so a missing widget_target gives a
    // message ending in that name and not in a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same RelativeLayout that is also held in widgetItemContainer.
   */
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
