/*
 * Binds the fragment_widget_color layout: a ConstraintLayout root holding hue, saturation and
 * lightness seek bars, an alpha seek bar, text labels, three SwitchMaterial toggles, two
 * LinearLayouts, a reset ImageView and one child that is bound separately. bind checks fifteen
 * children by id in a fixed order and takes customiseWidgetCl from the root itself. It also wraps
 * the widget_item_settings child in its own WidgetItemBinding, so callers reach that child's views
 * through widgetItemSettings. A missing child aborts the call with a NullPointerException naming
 * its id.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import codes.side.andcolorpicker.alpha.HSLAlphaColorPickerSeekBar;
import codes.side.andcolorpicker.hsl.HSLColorPickerSeekBar;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galreria.ultimatechallenge.R;



public final class FragmentWidgetColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the alpha variant of the picker seek bar, unlike the three HSLColorPickerSeekBar
   * fields for hue, saturation and lightness.
   */
  @NonNull
  public final HSLAlphaColorPickerSeekBar alphaSeekBar;

  @NonNull
  public final TextView alphaTextview;

  /**
   * The same object as rootView; bind assigns it from the cast root, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout customiseWidgetCl;

  @NonNull
  public final TextView hLabel;

  @NonNull
  public final HSLColorPickerSeekBar hueSeekBar;

  @NonNull
  public final TextView lLabel;

  @NonNull
  public final HSLColorPickerSeekBar lightnessSeekBar;

  @NonNull
  public final TextView sLabel;

  @NonNull
  public final HSLColorPickerSeekBar saturationSeekBar;

  @NonNull
  public final SwitchMaterial showGraphAve;

  @NonNull
  public final SwitchMaterial showStats;

  @NonNull
  public final SwitchMaterial singleExercise;

  @NonNull
  public final LinearLayout statsLl1;

  @NonNull
  public final LinearLayout statsLl2;

  /**
   * Holds the nested binding built over the widget_item_settings view, not the view itself; that
   * child's own views are reached through this object.
   */
  @NonNull
  public final WidgetItemBinding widgetItemSettings;

  @NonNull
  public final ImageView widgetReset;

  /**
   * Private, so bind is the only way to obtain an instance, and it calls this only after every
   * lookup and the nested bind have completed.
   */
  private FragmentWidgetColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull HSLAlphaColorPickerSeekBar alphaSeekBar, @NonNull TextView alphaTextview,
      @NonNull ConstraintLayout customiseWidgetCl, @NonNull TextView hLabel,
      @NonNull HSLColorPickerSeekBar hueSeekBar, @NonNull TextView lLabel,
      @NonNull HSLColorPickerSeekBar lightnessSeekBar, @NonNull TextView sLabel,
      @NonNull HSLColorPickerSeekBar saturationSeekBar, @NonNull SwitchMaterial showGraphAve,
      @NonNull SwitchMaterial showStats, @NonNull SwitchMaterial singleExercise,
      @NonNull LinearLayout statsLl1, @NonNull LinearLayout statsLl2,
      @NonNull WidgetItemBinding widgetItemSettings, @NonNull ImageView widgetReset) {
    this.rootView = rootView;
    this.alphaSeekBar = alphaSeekBar;
    this.alphaTextview = alphaTextview;
    this.customiseWidgetCl = customiseWidgetCl;
    this.hLabel = hLabel;
    this.hueSeekBar = hueSeekBar;
    this.lLabel = lLabel;
    this.lightnessSeekBar = lightnessSeekBar;
    this.sLabel = sLabel;
    this.saturationSeekBar = saturationSeekBar;
    this.showGraphAve = showGraphAve;
    this.showStats = showStats;
    this.singleExercise = singleExercise;
    this.statsLl1 = statsLl1;
    this.statsLl2 = statsLl2;
    this.widgetItemSettings = widgetItemSettings;
    this.widgetReset = widgetReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root; attachToParent true
    // then adds it to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_widget_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetColorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // The first failing check in this sequence decides the reported id, for example
      // alpha_seek_bar ahead of widget_reset when both are missing.
      id = R.id.alpha_seek_bar;
      HSLAlphaColorPickerSeekBar alphaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (alphaSeekBar == null) {
        break missingId;
      }

      id = R.id.alpha_textview;
      TextView alphaTextview = ViewBindings.findChildViewById(rootView, id);
      if (alphaTextview == null) {
        break missingId;
      }

      // The root is not a child of itself, so it is cast rather than searched for; this throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout customiseWidgetCl = (ConstraintLayout) rootView;

      id = R.id.h_label;
      TextView hLabel = ViewBindings.findChildViewById(rootView, id);
      if (hLabel == null) {
        break missingId;
      }

      id = R.id.hue_seek_bar;
      HSLColorPickerSeekBar hueSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (hueSeekBar == null) {
        break missingId;
      }

      id = R.id.l_label;
      TextView lLabel = ViewBindings.findChildViewById(rootView, id);
      if (lLabel == null) {
        break missingId;
      }

      id = R.id.lightness_seek_bar;
      HSLColorPickerSeekBar lightnessSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (lightnessSeekBar == null) {
        break missingId;
      }

      id = R.id.s_label;
      TextView sLabel = ViewBindings.findChildViewById(rootView, id);
      if (sLabel == null) {
        break missingId;
      }

      id = R.id.saturation_seek_bar;
      HSLColorPickerSeekBar saturationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (saturationSeekBar == null) {
        break missingId;
      }

      id = R.id.show_graph_ave;
      SwitchMaterial showGraphAve = ViewBindings.findChildViewById(rootView, id);
      if (showGraphAve == null) {
        break missingId;
      }

      id = R.id.show_stats;
      SwitchMaterial showStats = ViewBindings.findChildViewById(rootView, id);
      if (showStats == null) {
        break missingId;
      }

      id = R.id.single_exercise;
      SwitchMaterial singleExercise = ViewBindings.findChildViewById(rootView, id);
      if (singleExercise == null) {
        break missingId;
      }

      id = R.id.stats_ll_1;
      LinearLayout statsLl1 = ViewBindings.findChildViewById(rootView, id);
      if (statsLl1 == null) {
        break missingId;
      }

      id = R.id.stats_ll_2;
      LinearLayout statsLl2 = ViewBindings.findChildViewById(rootView, id);
      if (statsLl2 == null) {
        break missingId;
      }

      id = R.id.widget_item_settings;
      // Looked up as a plain View, since it is only handed to WidgetItemBinding.bind, which takes
      // a View.
      View widgetItemSettings = ViewBindings.findChildViewById(rootView, id);
      if (widgetItemSettings == null) {
        break missingId;
      }
      // Runs only after the null check above, so a missing widget_item_settings id is reported by
      // this method. Anything WidgetItemBinding.bind throws passes out of this method unchanged,
      // and it runs before widget_reset has been checked.
      WidgetItemBinding binding_widgetItemSettings = WidgetItemBinding.bind(widgetItemSettings);

      id = R.id.widget_reset;
      ImageView widgetReset = ViewBindings.findChildViewById(rootView, id);
      if (widgetReset == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw view, into the widgetItemSettings slot, and passes
      // the root twice, as rootView and as customiseWidgetCl.
      return new FragmentWidgetColorBinding((ConstraintLayout) rootView, alphaSeekBar, alphaTextview,
          customiseWidgetCl, hLabel, hueSeekBar, lLabel, lightnessSeekBar, sLabel,
          saturationSeekBar, showGraphAve, showStats, singleExercise, statsLl1, statsLl2,
          binding_widgetItemSettings, widgetReset);
    }
    // Reached only by a break. The full resource name of the failing id goes into the message
    // put into the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
