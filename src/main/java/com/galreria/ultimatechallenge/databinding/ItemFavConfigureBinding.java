/*
 * Inflates the item_fav_configure layout and binds its CardView root and six required children
 * into final fields. Either inflate overload ends in bind, which searches for each child by id in
 * a fixed order. It stops at the first one absent and throws a NullPointerException carrying that
 * id's resource name. itemFavCard is not a child lookup but the root itself, so it and getRoot
 * return the same view.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galreria.ultimatechallenge.R;



public final class ItemFavConfigureBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton favDelete;

  @NonNull
  public final TextView favLetter;

  @NonNull
  public final ImageView favPhoto;

  @NonNull
  public final FrameLayout favPhotoFrame;

  @NonNull
  public final ImageView favPremium;

  @NonNull
  public final TextView favUsername;

  @NonNull
  public final CardView itemFavCard;

  /**
   * Reachable only from bind after every lookup has succeeded; rootView and itemFavCard arrive as
   * the same CardView.
   */
  private ItemFavConfigureBinding(@NonNull CardView rootView, @NonNull ImageButton favDelete,
      @NonNull TextView favLetter, @NonNull ImageView favPhoto, @NonNull FrameLayout favPhotoFrame,
      @NonNull ImageView favPremium, @NonNull TextView favUsername, @NonNull CardView itemFavCard) {
    this.rootView = rootView;
    this.favDelete = favDelete;
    this.favLetter = favLetter;
    this.favPhoto = favPhoto;
    this.favPhotoFrame = favPhotoFrame;
    this.favPremium = favPremium;
    this.favUsername = favUsername;
    this.itemFavCard = itemFavCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the root's layout_ attributes produce no LayoutParams;
    // placing getRoot() is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so the view returned and bound is this
    // layout's CardView rather than the parent. Attaching is a separate addView that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_fav_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavConfigureBinding bind(@NonNull View rootView) {
    // Set just before each lookup so that after a break it still holds the id that failed. For
    // example, with fav_photo absent the search stops there, and fav_photo_frame and later ids are
    // never searched.
    int id;
    missingId: {
      id = R.id.fav_delete;
      ImageButton favDelete = ViewBindings.findChildViewById(rootView, id);
      if (favDelete == null) {
        break missingId;
      }

      id = R.id.fav_letter;
      TextView favLetter = ViewBindings.findChildViewById(rootView, id);
      if (favLetter == null) {
        break missingId;
      }

      id = R.id.fav_photo;
      ImageView favPhoto = ViewBindings.findChildViewById(rootView, id);
      if (favPhoto == null) {
        break missingId;
      }

      id = R.id.fav_photo_frame;
      FrameLayout favPhotoFrame = ViewBindings.findChildViewById(rootView, id);
      if (favPhotoFrame == null) {
        break missingId;
      }

      id = R.id.fav_premium;
      ImageView favPremium = ViewBindings.findChildViewById(rootView, id);
      if (favPremium == null) {
        break missingId;
      }

      id = R.id.fav_username;
      TextView favUsername = ViewBindings.findChildViewById(rootView, id);
      if (favUsername == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a missing child is reported before a wrongly typed
      // root would raise ClassCastException here.
      CardView itemFavCard = (CardView) rootView;

      return new ItemFavConfigureBinding((CardView) rootView, favDelete, favLetter, favPhoto,
          favPhotoFrame, favPremium, favUsername, itemFavCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
