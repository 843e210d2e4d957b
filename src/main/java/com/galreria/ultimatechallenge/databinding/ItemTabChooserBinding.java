/*
 * Binds the item_tab_chooser layout, a row with an exercise icon and name, drag handles, a switch,
 * lock, delete, premium and duplicate indicators, to typed fields. inflate builds the tree and
 * passes it to bind. bind looks up each required child in alphabetical order of its id and takes
 * the FrameLayout root by cast. It builds the instance only when every lookup succeeds, and
 * otherwise throws with the first missing id's name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galreria.ultimatechallenge.R;



public final class ItemTabChooserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView dragHandles;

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

  /**
   * Unlike the root, this is a real child found by the removable id, typed as a ConstraintLayout
   * in this layout.
   */
  @NonNull
  public final ConstraintLayout removable;

  /**
   * Same object as rootView, filled by casting the root in bind.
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
   * Reached only from bind once all twelve child lookups have found views. Several neighbouring
   * parameters share ImageView or FrameLayout types, so their order must match the fields exactly.
   */
  private ItemTabChooserBinding(@NonNull FrameLayout rootView, @NonNull ImageView deleteIcon,
      @NonNull ImageView dragHandles, @NonNull TextView duplicateIndicator,
      @NonNull ImageView exerciseIcon, @NonNull FrameLayout exerciseIconFl,
      @NonNull EditText exerciseName, @NonNull TextView iconNumber,
      @NonNull ImageView premiumIndicator, @NonNull ConstraintLayout removable,
      @NonNull FrameLayout tabChooserItemFrameLayout, @NonNull ImageView tabLockedIcon,
      @NonNull SwitchMaterial tabsCheckbox, @NonNull FrameLayout tabsOpaqueLayout) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.dragHandles = dragHandles;
    this.duplicateIndicator = duplicateIndicator;
    this.exerciseIcon = exerciseIcon;
    this.exerciseIconFl = exerciseIconFl;
    this.exerciseName = exerciseName;
    this.iconNumber = iconNumber;
    this.premiumIndicator = premiumIndicator;
    this.removable = removable;
    this.tabChooserItemFrameLayout = tabChooserItemFrameLayout;
    this.tabLockedIcon = tabLockedIcon;
    this.tabsCheckbox = tabsCheckbox;
    this.tabsOpaqueLayout = tabsOpaqueLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets only the layout file's own params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params. Attaching is left to addView
    // below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_tab_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabChooserBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Each lookup searches the root's descendants and returns null when the id is absent. A view
      // of a different class under the id makes the typed assignment throw ClassCastException
      // instead.
      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.drag_handles;
      ImageView dragHandles = ViewBindings.findChildViewById(rootView, id);
      if (dragHandles == null) {
        break missingId;
      }

      id = R.id.duplicate_indicator;
      TextView duplicateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (duplicateIndicator == null) {
        break missingId;
      }

      id = R.id.exercise_icon;
      ImageView exerciseIcon = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon == null) {
        break missingId;
      }

      id = R.id.exercise_icon_fl;
      FrameLayout exerciseIconFl = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIconFl == null) {
        break missingId;
      }

      id = R.id.exercise_name;
      EditText exerciseName = ViewBindings.findChildViewById(rootView, id);
      if (exerciseName == null) {
        break missingId;
      }

      id = R.id.icon_number;
      TextView iconNumber = ViewBindings.findChildViewById(rootView, id);
      if (iconNumber == null) {
        break missingId;
      }

      id = R.id.premium_indicator;
      ImageView premiumIndicator = ViewBindings.findChildViewById(rootView, id);
      if (premiumIndicator == null) {
        break missingId;
      }

      // The removable id is looked up like any other child, so a layout without it is reported
      // through the error path.
      id = R.id.removable;
      ConstraintLayout removable = ViewBindings.findChildViewById(rootView, id);
      if (removable == null) {
        break missingId;
      }

      // The root's own id cannot be found among its descendants, so the root is cast here. This
      // position in the sequence comes only from alphabetical order.
      FrameLayout tabChooserItemFrameLayout = (FrameLayout) rootView;

      id = R.id.tab_locked_icon;
      ImageView tabLockedIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabLockedIcon == null) {
        break missingId;
      }

      id = R.id.tabs_checkbox;
      SwitchMaterial tabsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tabsCheckbox == null) {
        break missingId;
      }

      id = R.id.tabs_opaque_layout;
      FrameLayout tabsOpaqueLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabsOpaqueLayout == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as tabChooserItemFrameLayout.
      return new ItemTabChooserBinding((FrameLayout) rootView, deleteIcon, dragHandles,
          duplicateIndicator, exerciseIcon, exerciseIconFl, exerciseName, iconNumber,
          premiumIndicator, removable, tabChooserItemFrameLayout, tabLockedIcon, tabsCheckbox,
          tabsOpaqueLayout);
    }
    // id still holds the first id whose lookup failed, and its full resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
