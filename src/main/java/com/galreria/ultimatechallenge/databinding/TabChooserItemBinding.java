/*
 * Binds the views of the tab chooser item layout to typed fields, so callers can reach them
 * without repeated lookups. Callers either use an inflate method, which inflates the layout and
 * hands it to bind, or call bind directly on an already inflated root. bind looks up each required
 * child by ID in a fixed order and builds the instance only when every one is found; otherwise it
 * throws, naming the first missing ID. All fields are final, so an instance keeps the same views
 * as the root it was built from.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;

public final class TabChooserItemBinding {
  /**
   * Root of the inflated layout; the same object is also exposed as tabChooserItemFrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView duplicateIndicator;

  @NonNull
  public final ImageView exerciseIcon;

  @NonNull
  public final FrameLayout exerciseIconFl;

  @NonNull
  public final EditText exerciseName;

  @NonNull
  public final TextView iconNumber;

  @NonNull
  public final ImageView premiumIndicator;

  @NonNull
  public final ConstraintLayout removable;

  @NonNull
  public final ImageView tabChooserDragHandles;

  /**
   * Not looked up by ID: bind casts the root view itself into this field.
   */
  @NonNull
  public final FrameLayout tabChooserItemFrameLayout;

  @NonNull
  public final ImageView tabLockedIcon;

  @NonNull
  public final SwitchMaterial tabsCheckbox;

  @NonNull
  public final FrameLayout tabsOpaqueLayout;

  /**
   * Private, so instances come only from bind, which passes only views it has already checked for
   * null.
   */
  private TabChooserItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView deleteIcon,
      @NonNull TextView duplicateIndicator, @NonNull ImageView exerciseIcon,
      @NonNull FrameLayout exerciseIconFl, @NonNull EditText exerciseName,
      @NonNull TextView iconNumber, @NonNull ImageView premiumIndicator,
      @NonNull ConstraintLayout removable, @NonNull ImageView tabChooserDragHandles,
      @NonNull FrameLayout tabChooserItemFrameLayout, @NonNull ImageView tabLockedIcon,
      @NonNull SwitchMaterial tabsCheckbox, @NonNull FrameLayout tabsOpaqueLayout) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.duplicateIndicator = duplicateIndicator;
    this.exerciseIcon = exerciseIcon;
    this.exerciseIconFl = exerciseIconFl;
    this.exerciseName = exerciseName;
    this.iconNumber = iconNumber;
    this.premiumIndicator = premiumIndicator;
    this.removable = removable;
    this.tabChooserDragHandles = tabChooserDragHandles;
    this.tabChooserItemFrameLayout = tabChooserItemFrameLayout;
    this.tabLockedIcon = tabLockedIcon;
    this.tabsCheckbox = tabsCheckbox;
    this.tabsOpaqueLayout = tabsOpaqueLayout;
  }

  @NonNull
  public View getRoot() {
    // Returns the FrameLayout root widened to View, for callers that need only a generic view.
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static TabChooserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root is attached to no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabChooserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater then returns the layout root rather
    // than the parent, and bind needs the root; attachment is done by hand below. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.tab_chooser_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabChooserItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being searched for at each step, so that after a break the error message names
    // exactly the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; reaching the return
    // means all twelve looked-up children were found.
    missingId: {
      id = R.id.delete_icon;
      // The cast assumes this ID sits on an ImageView in the layout; a view of another type would
      // throw ClassCastException here instead of being reported as missing.
      ImageView deleteIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.delete_icon);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.duplicate_indicator;
      TextView duplicateIndicator = (TextView) ViewBindings.findChildViewById(rootView, R.id.duplicate_indicator);
      if (duplicateIndicator == null) {
        break missingId;
      }

      id = R.id.exercise_icon;
      ImageView exerciseIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.exercise_icon);
      if (exerciseIcon == null) {
        break missingId;
      }

      id = R.id.exercise_icon_fl;
      FrameLayout exerciseIconFl = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.exercise_icon_fl);
      if (exerciseIconFl == null) {
        break missingId;
      }

      id = R.id.exercise_name;
      EditText exerciseName = (EditText) ViewBindings.findChildViewById(rootView, R.id.exercise_name);
      if (exerciseName == null) {
        break missingId;
      }

      id = R.id.iconNumber;
      TextView iconNumber = (TextView) ViewBindings.findChildViewById(rootView, R.id.iconNumber);
      if (iconNumber == null) {
        break missingId;
      }

      id = R.id.premium_indicator;
      ImageView premiumIndicator = (ImageView) ViewBindings.findChildViewById(rootView, R.id.premium_indicator);
      if (premiumIndicator == null) {
        break missingId;
      }

      id = R.id.removable;
      ConstraintLayout removable = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.removable);
      if (removable == null) {
        break missingId;
      }

      id = R.id.tab_chooser_drag_handles;
      ImageView tabChooserDragHandles = (ImageView) ViewBindings.findChildViewById(rootView, R.id.tab_chooser_drag_handles);
      if (tabChooserDragHandles == null) {
        break missingId;
      }

      // id is not updated here because no lookup can fail at this step; the cast requires the root
      // to be a FrameLayout.
      FrameLayout tabChooserItemFrameLayout = (FrameLayout) rootView;

      id = R.id.tab_locked_icon;
      ImageView tabLockedIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.tab_locked_icon);
      if (tabLockedIcon == null) {
        break missingId;
      }

      id = R.id.tabs_checkbox;
      SwitchMaterial tabsCheckbox = (SwitchMaterial) ViewBindings.findChildViewById(rootView, R.id.tabs_checkbox);
      if (tabsCheckbox == null) {
        break missingId;
      }

      id = R.id.tabs_opaque_layout;
      FrameLayout tabsOpaqueLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.tabs_opaque_layout);
      if (tabsOpaqueLayout == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as tabChooserItemFrameLayout.
      return new TabChooserItemBinding((FrameLayout) rootView, deleteIcon, duplicateIndicator,
          exerciseIcon, exerciseIconFl, exerciseName, iconNumber, premiumIndicator, removable,
          tabChooserDragHandles, tabChooserItemFrameLayout, tabLockedIcon, tabsCheckbox,
          tabsOpaqueLayout);
    }
    // Converts the numeric ID into its full resource name, for example
    // com.galreria.ultimatechallenge:id/delete_icon when deleteIcon was absent, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
