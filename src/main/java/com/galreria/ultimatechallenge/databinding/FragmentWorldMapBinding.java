/*
 * Inflates the fragment_world_map layout and gathers its views into one holder, so callers reach
 * each view through a typed field instead of repeated lookups. Control runs from either inflate
 * overload into bind, which resolves every required child by id in a fixed order and hands the
 * results to the private constructor. bind is also the entry point when the layout was inflated
 * elsewhere. The fields are final and set once, so a binding stays tied to the single view tree it
 * was built from. getRoot returns that tree's top FrameLayout, which is the same object held in
 * worldMapFl.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galreria.ultimatechallenge.R;
import com.galreria.ultimatechallenge.TouchImageView;



public final class FragmentWorldMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView countryRecyclerview;

  @NonNull
  public final FrameLayout designBottomSheet;

  @NonNull
  public final LinearLayout higherLegend;

  /**
   * legend0 through legend9 are ten separate required TextViews, each with its own lookup in bind,
   * so a layout missing any one of them fails to bind.
   */
  @NonNull
  public final TextView legend0;

  @NonNull
  public final TextView legend1;

  @NonNull
  public final TextView legend2;

  @NonNull
  public final TextView legend3;

  @NonNull
  public final TextView legend4;

  @NonNull
  public final TextView legend5;

  @NonNull
  public final TextView legend6;

  @NonNull
  public final TextView legend7;

  @NonNull
  public final TextView legend8;

  @NonNull
  public final TextView legend9;

  @NonNull
  public final TouchImageView worldMap;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it and getRoot() refer to
   * one object.
   */
  @NonNull
  public final FrameLayout worldMapFl;

  @NonNull
  public final TextView worldMapTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores them.
   */
  private FragmentWorldMapBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView countryRecyclerview, @NonNull FrameLayout designBottomSheet,
      @NonNull LinearLayout higherLegend, @NonNull TextView legend0, @NonNull TextView legend1,
      @NonNull TextView legend2, @NonNull TextView legend3, @NonNull TextView legend4,
      @NonNull TextView legend5, @NonNull TextView legend6, @NonNull TextView legend7,
      @NonNull TextView legend8, @NonNull TextView legend9, @NonNull TouchImageView worldMap,
      @NonNull FrameLayout worldMapFl, @NonNull TextView worldMapTitle) {
    this.rootView = rootView;
    this.countryRecyclerview = countryRecyclerview;
    this.designBottomSheet = designBottomSheet;
    this.higherLegend = higherLegend;
    this.legend0 = legend0;
    this.legend1 = legend1;
    this.legend2 = legend2;
    this.legend3 = legend3;
    this.legend4 = legend4;
    this.legend5 = legend5;
    this.legend6 = legend6;
    this.legend7 = legend7;
    this.legend8 = legend8;
    this.legend9 = legend9;
    this.worldMap = worldMap;
    this.worldMapFl = worldMapFl;
    this.worldMapTitle = worldMapTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: nothing is attached, and the root's layout_ attributes are not turned
   * into LayoutParams, so the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentWorldMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorldMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested. The parent is
    // passed only so LayoutInflater can build matching LayoutParams for the root. The add happens
    // below as a separate step, so bind still receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_world_map, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required ids in a fixed order and stops at the first one that cannot be found, so
   * only that first missing view is reported even if several are absent.
   */
  @NonNull
  public static FragmentWorldMapBinding bind(@NonNull View rootView) {
    // Written before each lookup so that, after a break out of the labeled block, it names the
    // view that failed. Any new break must also follow an assignment here, or the code below will
    // not compile.
    int id;
    missingId: {
      id = R.id.country_recyclerview;
      RecyclerView countryRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (countryRecyclerview == null) {
        break missingId;
      }

      id = R.id.design_bottom_sheet;
      FrameLayout designBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (designBottomSheet == null) {
        break missingId;
      }

      id = R.id.higher_legend;
      LinearLayout higherLegend = ViewBindings.findChildViewById(rootView, id);
      if (higherLegend == null) {
        break missingId;
      }

      id = R.id.legend0;
      TextView legend0 = ViewBindings.findChildViewById(rootView, id);
      if (legend0 == null) {
        break missingId;
      }

      id = R.id.legend1;
      TextView legend1 = ViewBindings.findChildViewById(rootView, id);
      if (legend1 == null) {
        break missingId;
      }

      id = R.id.legend2;
      TextView legend2 = ViewBindings.findChildViewById(rootView, id);
      if (legend2 == null) {
        break missingId;
      }

      id = R.id.legend3;
      TextView legend3 = ViewBindings.findChildViewById(rootView, id);
      if (legend3 == null) {
        break missingId;
      }

      id = R.id.legend4;
      TextView legend4 = ViewBindings.findChildViewById(rootView, id);
      if (legend4 == null) {
        break missingId;
      }

      id = R.id.legend5;
      TextView legend5 = ViewBindings.findChildViewById(rootView, id);
      if (legend5 == null) {
        break missingId;
      }

      id = R.id.legend6;
      TextView legend6 = ViewBindings.findChildViewById(rootView, id);
      if (legend6 == null) {
        break missingId;
      }

      id = R.id.legend7;
      TextView legend7 = ViewBindings.findChildViewById(rootView, id);
      if (legend7 == null) {
        break missingId;
      }

      id = R.id.legend8;
      TextView legend8 = ViewBindings.findChildViewById(rootView, id);
      if (legend8 == null) {
        break missingId;
      }

      id = R.id.legend9;
      TextView legend9 = ViewBindings.findChildViewById(rootView, id);
      if (legend9 == null) {
        break missingId;
      }

      id = R.id.world_map;
      TouchImageView worldMap = ViewBindings.findChildViewById(rootView, id);
      if (worldMap == null) {
        break missingId;
      }

      // Cast rather than looked up because this id belongs to the root itself. A root that is not
      // a FrameLayout fails here with ClassCastException, not with the missing-view message.
      FrameLayout worldMapFl = (FrameLayout) rootView;

      id = R.id.world_map_title;
      TextView worldMapTitle = ViewBindings.findChildViewById(rootView, id);
      if (worldMapTitle == null) {
        break missingId;
      }

      return new FragmentWorldMapBinding((FrameLayout) rootView, countryRecyclerview,
          designBottomSheet, higherLegend, legend0, legend1, legend2, legend3, legend4, legend5,
          legend6, legend7, legend8, legend9, worldMap, worldMapFl, worldMapTitle);
    }
    // Reached only through a break, and turns the failing id into its resource name; for example,
    // a missing legend3 gives a message ending in :id/legend3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
