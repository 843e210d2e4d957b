/*
 * Binds the views of the item_motivational layout to typed fields so callers can reach the card's
 * switch, drag handle, lock icon, overlay frame and text box without their own id lookups. Either
 * inflate overload builds the view tree and hands it to bind. bind resolves every required child,
 * throws if any is absent, and only then builds the instance through the private constructor, so a
 * binding never holds a null view.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galreria.ultimatechallenge.R;



public final class ItemMotivationalBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SwitchMaterial checkbox;

  @NonNull
  public final ImageView dragHandles;

  @NonNull
  public final ImageView lockedIcon;

  @NonNull
  public final FrameLayout motivationalIntercept;

  @NonNull
  public final EditText motivationalText;

  /**
   * Holds the same object as rootView, because bind takes it by casting the root instead of
   * searching for a child.
   */
  @NonNull
  public final CardView removable;

  /**
   * Called only from bind, after every lookup has succeeded; each field is final and set once
   * here.
   */
  private ItemMotivationalBinding(@NonNull CardView rootView, @NonNull SwitchMaterial checkbox,
      @NonNull ImageView dragHandles, @NonNull ImageView lockedIcon,
      @NonNull FrameLayout motivationalIntercept, @NonNull EditText motivationalText,
      @NonNull CardView removable) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.dragHandles = dragHandles;
    this.lockedIcon = lockedIcon;
    this.motivationalIntercept = motivationalIntercept;
    this.motivationalText = motivationalText;
    this.removable = removable;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMotivationalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMotivationalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params to the root. Attaching happens
    // separately below, so a false flag leaves the root detached. A true flag needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.item_motivational, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMotivationalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.checkbox;
      SwitchMaterial checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.drag_handles;
      ImageView dragHandles = ViewBindings.findChildViewById(rootView, id);
      if (dragHandles == null) {
        break missingId;
      }

      id = R.id.locked_icon;
      ImageView lockedIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockedIcon == null) {
        break missingId;
      }

      id = R.id.motivational_intercept;
      FrameLayout motivationalIntercept = ViewBindings.findChildViewById(rootView, id);
      if (motivationalIntercept == null) {
        break missingId;
      }

      id = R.id.motivational_text;
      EditText motivationalText = ViewBindings.findChildViewById(rootView, id);
      if (motivationalText == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root's own id cannot be
      // found that way and is taken by casting. A root that is not a CardView throws
      // ClassCastException here.
      CardView removable = (CardView) rootView;

      return new ItemMotivationalBinding((CardView) rootView, checkbox, dragHandles, lockedIcon,
          motivationalIntercept, motivationalText, removable);
    }
    // Reached only through a break, with id still holding the first id whose lookup returned null.
    // getResourceName turns it into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
