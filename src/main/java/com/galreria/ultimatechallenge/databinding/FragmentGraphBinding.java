/*
 * Gathers the views of the fragment_graph layout into one object with typed fields, so callers
 * reach the chart, seek bar, share button and two switches without repeated id lookups. Both
 * inflate overloads end in bind, which looks up each required child by id. If every child is
 * found, bind builds the binding through the private constructor; otherwise it throws, naming the
 * first child it could not find. The binding only holds references and reads or changes no view
 * state.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galreria.ultimatechallenge.R;



/**
 * View binding for the fragment_graph layout.
 */
public final class FragmentGraphBinding implements ViewBinding {
  /**
   * The inflated layout's top view; graphViewConstraintLayout holds this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CombinedChart combinedChart;

  @NonNull
  public final ConstraintLayout graphViewConstraintLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageButton shareStats;

  @NonNull
  public final SwitchMaterial showSets;

  @NonNull
  public final SwitchMaterial showWeights;

  /**
   * Private and called only from bind after every lookup has succeeded, so no field of a built
   * binding is null.
   */
  private FragmentGraphBinding(@NonNull ConstraintLayout rootView,
      @NonNull CombinedChart combinedChart, @NonNull ConstraintLayout graphViewConstraintLayout,
      @NonNull SeekBar seekBar, @NonNull ImageButton shareStats, @NonNull SwitchMaterial showSets,
      @NonNull SwitchMaterial showWeights) {
    this.rootView = rootView;
    this.combinedChart = combinedChart;
    this.graphViewConstraintLayout = graphViewConstraintLayout;
    this.seekBar = seekBar;
    this.shareStats = shareStats;
    this.showSets = showSets;
    this.showWeights = showWeights;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attaching is done by addView below, so parent must be
    // non-null whenever attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.fragment_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first required child that is absent, so both
   * inflate overloads either return a full binding or throw.
   */
  @NonNull
  public static FragmentGraphBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.combined_chart;
      CombinedChart combinedChart = ViewBindings.findChildViewById(rootView, id);
      if (combinedChart == null) {
        break missingId;
      }

      // Taken by casting rootView rather than by lookup, so it is the root itself. A root that is
      // not a ConstraintLayout throws ClassCastException here, but only after the chart was found.
      ConstraintLayout graphViewConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.share_stats;
      ImageButton shareStats = ViewBindings.findChildViewById(rootView, id);
      if (shareStats == null) {
        break missingId;
      }

      id = R.id.show_sets;
      SwitchMaterial showSets = ViewBindings.findChildViewById(rootView, id);
      if (showSets == null) {
        break missingId;
      }

      id = R.id.show_weights;
      SwitchMaterial showWeights = ViewBindings.findChildViewById(rootView, id);
      if (showWeights == null) {
        break missingId;
      }

      return new FragmentGraphBinding((ConstraintLayout) rootView, combinedChart,
          graphViewConstraintLayout, seekBar, shareStats, showSets, showWeights);
    }
    // id still holds the lookup that failed; for example, with the chart found but the seek bar
    // absent, it is R.id.seek_bar and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
