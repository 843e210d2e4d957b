/*
 * Binds the fragment_weight layout, whose ConstraintLayout root contains three MaterialButtons, a
 * close ImageView, a LineChart from the charting library and a LinearLayout. inflate builds the
 * tree and bind resolves the children by id in order, throwing a NullPointerException that names
 * the first missing id. graphViewConstraintLayout is not looked up: it is the root itself, so that
 * field and getRoot() return the same object.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.galreria.ultimatechallenge.R;



public final class FragmentWeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonDay;

  @NonNull
  public final MaterialButton buttonMonth;

  @NonNull
  public final MaterialButton buttonWeek;

  @NonNull
  public final ImageView closeButton;

  /**
   * The same object as rootView, assigned from the cast root in bind instead of being found by id.
   */
  @NonNull
  public final ConstraintLayout graphViewConstraintLayout;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout periodButtonsLayout;

  private FragmentWeightBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonDay, @NonNull MaterialButton buttonMonth,
      @NonNull MaterialButton buttonWeek, @NonNull ImageView closeButton,
      @NonNull ConstraintLayout graphViewConstraintLayout, @NonNull LineChart lineChart,
      @NonNull LinearLayout periodButtonsLayout) {
    this.rootView = rootView;
    this.buttonDay = buttonDay;
    this.buttonMonth = buttonMonth;
    this.buttonWeek = buttonWeek;
    this.closeButton = closeButton;
    this.graphViewConstraintLayout = graphViewConstraintLayout;
    this.lineChart = lineChart;
    this.periodButtonsLayout = periodButtonsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params here; any attaching happens on the next
    // lines, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeightBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Checks run in this order, so with both button_day and line_chart missing only button_day
      // is reported.
      id = R.id.button_day;
      MaterialButton buttonDay = ViewBindings.findChildViewById(rootView, id);
      if (buttonDay == null) {
        break missingId;
      }

      id = R.id.button_month;
      MaterialButton buttonMonth = ViewBindings.findChildViewById(rootView, id);
      if (buttonMonth == null) {
        break missingId;
      }

      id = R.id.button_week;
      MaterialButton buttonWeek = ViewBindings.findChildViewById(rootView, id);
      if (buttonWeek == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // findChildViewById searches below the view it is given, so the root's own view is taken by
      // casting it instead; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout graphViewConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.period_buttons_layout;
      LinearLayout periodButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodButtonsLayout == null) {
        break missingId;
      }

      // The root reference is passed twice, as rootView and as graphViewConstraintLayout.
      return new FragmentWeightBinding((ConstraintLayout) rootView, buttonDay, buttonMonth,
          buttonWeek, closeButton, graphViewConstraintLayout, lineChart, periodButtonsLayout);
    }
    // Reached only by a break. The resource name of the failing id, e.g. one ending in
    // "id/line_chart", goes into the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
