/*
 * Binds the autocount calibration layout to final fields: a ConstraintLayout root with a close
 * button, an exercise icon, explanation and rep count texts, a line chart, and threshold icons for
 * increment and decrement. inflate builds the view tree and hands it to bind. bind finds each
 * child by id and throws if one is absent, so every binding it returns has all fields set.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



public final class FragmentAutocountCalibrationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root, because bind casts rootView itself here rather than
   * searching for a child with this id.
   */
  @NonNull
  public final ConstraintLayout autocountCalibrationLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView exerciseIcon;

  @NonNull
  public final TextView explanationText;

  /**
   * This is the chart view from the charting library. The layout element with this id must be a
   * LineChart or a subclass of it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView repsCount;

  @NonNull
  public final ImageView thresholdDecrement;

  @NonNull
  public final ImageView thresholdIcon;

  @NonNull
  public final ImageView thresholdIncrement;

  private FragmentAutocountCalibrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout autocountCalibrationLayout, @NonNull ImageView closeButton,
      @NonNull ImageView exerciseIcon, @NonNull TextView explanationText,
      @NonNull LineChart lineChart, @NonNull TextView repsCount,
      @NonNull ImageView thresholdDecrement, @NonNull ImageView thresholdIcon,
      @NonNull ImageView thresholdIncrement) {
    this.rootView = rootView;
    this.autocountCalibrationLayout = autocountCalibrationLayout;
    this.closeButton = closeButton;
    this.exerciseIcon = exerciseIcon;
    this.explanationText = explanationText;
    this.lineChart = lineChart;
    this.repsCount = repsCount;
    this.thresholdDecrement = thresholdDecrement;
    this.thresholdIcon = thresholdIcon;
    this.thresholdIncrement = thresholdIncrement;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutocountCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutocountCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so it receives the parent's layout parameters, and
    // it is added by hand only when requested. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_autocount_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding or throws, never null. Each id is stored before its lookup, so after the
   * break, id names the first view in this order that could not be found, even when later ones are
   * missing too.
   */
  public static FragmentAutocountCalibrationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails this cast with ClassCastException before any
      // child lookup runs.
      ConstraintLayout autocountCalibrationLayout = (ConstraintLayout) rootView;

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.exercise_icon;
      ImageView exerciseIcon = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon == null) {
        break missingId;
      }

      id = R.id.explanation_text;
      TextView explanationText = ViewBindings.findChildViewById(rootView, id);
      if (explanationText == null) {
        break missingId;
      }

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.reps_count;
      TextView repsCount = ViewBindings.findChildViewById(rootView, id);
      if (repsCount == null) {
        break missingId;
      }

      id = R.id.threshold_decrement;
      ImageView thresholdDecrement = ViewBindings.findChildViewById(rootView, id);
      if (thresholdDecrement == null) {
        break missingId;
      }

      id = R.id.threshold_icon;
      ImageView thresholdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thresholdIcon == null) {
        break missingId;
      }

      id = R.id.threshold_increment;
      ImageView thresholdIncrement = ViewBindings.findChildViewById(rootView, id);
      if (thresholdIncrement == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Several are ImageView, so
      // two swapped icons would still compile and would bind the wrong views to the wrong fields.
      return new FragmentAutocountCalibrationBinding((ConstraintLayout) rootView,
          autocountCalibrationLayout, closeButton, exerciseIcon, explanationText, lineChart,
          repsCount, thresholdDecrement, thresholdIcon, thresholdIncrement);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
