/*
 * Inflates the item_history layout and binds its LinearLayout root and twenty-two required
 * descendants into final fields. Those descendants include two nested CardViews and a
 * ConstraintLayout. Both inflate overloads funnel into bind, which checks every id in alphabetical
 * order and throws a NullPointerException naming the first one missing, so a layout lacking any of
 * them cannot be bound. historyItemLayout is filled with the root itself rather than with a child.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galreria.ultimatechallenge.R;



public final class ItemHistoryBinding implements ViewBinding {
  /**
   * A LinearLayout, because bind casts the received view to that type; getRoot returns it with
   * that narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView completeArrow;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final ImageView exerciseIcon;

  @NonNull
  public final TextView exerciseIndicator;

  @NonNull
  public final LinearLayout exerciseLinearLayout;

  @NonNull
  public final TextView exerciseName;

  @NonNull
  public final ImageView favIcon;

  @NonNull
  public final TextView favLetter;

  @NonNull
  public final ImageView favPhoto;

  @NonNull
  public final TextView favTotal;

  @NonNull
  public final TextView favUsername;

  /**
   * Filled from the root cast, not from a search, so it and rootView are one object.
   */
  @NonNull
  public final LinearLayout historyItemLayout;

  /**
   * A CardView found by id inside the root, not the root itself, since this layout's root is a
   * LinearLayout.
   */
  @NonNull
  public final CardView itemFavouritesCardview;

  @NonNull
  public final CardView itemHistoryCardview;

  @NonNull
  public final ConstraintLayout itemHistoryCl;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ImageView noteHint;

  @NonNull
  public final LinearLayout postAuthorLinearLayout;

  @NonNull
  public final ImageView premiumIndicator;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView target;

  @NonNull
  public final TextView total;

  /**
   * Private, with bind as the only caller. bind passes the root twice, as rootView and as
   * historyItemLayout, together with the 22 found views in the same order as the fields.
   */
  private ItemHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView completeArrow,
      @NonNull TextView date, @NonNull TextView dateTitle, @NonNull ImageView exerciseIcon,
      @NonNull TextView exerciseIndicator, @NonNull LinearLayout exerciseLinearLayout,
      @NonNull TextView exerciseName, @NonNull ImageView favIcon, @NonNull TextView favLetter,
      @NonNull ImageView favPhoto, @NonNull TextView favTotal, @NonNull TextView favUsername,
      @NonNull LinearLayout historyItemLayout, @NonNull CardView itemFavouritesCardview,
      @NonNull CardView itemHistoryCardview, @NonNull ConstraintLayout itemHistoryCl,
      @NonNull ImageView likeIcon, @NonNull ImageView noteHint,
      @NonNull LinearLayout postAuthorLinearLayout, @NonNull ImageView premiumIndicator,
      @NonNull TextView status, @NonNull TextView target, @NonNull TextView total) {
    this.rootView = rootView;
    this.completeArrow = completeArrow;
    this.date = date;
    this.dateTitle = dateTitle;
    this.exerciseIcon = exerciseIcon;
    this.exerciseIndicator = exerciseIndicator;
    this.exerciseLinearLayout = exerciseLinearLayout;
    this.exerciseName = exerciseName;
    this.favIcon = favIcon;
    this.favLetter = favLetter;
    this.favPhoto = favPhoto;
    this.favTotal = favTotal;
    this.favUsername = favUsername;
    this.historyItemLayout = historyItemLayout;
    this.itemFavouritesCardview = itemFavouritesCardview;
    this.itemHistoryCardview = itemHistoryCardview;
    this.itemHistoryCl = itemHistoryCl;
    this.likeIcon = likeIcon;
    this.noteHint = noteHint;
    this.postAuthorLinearLayout = postAuthorLinearLayout;
    this.premiumIndicator = premiumIndicator;
    this.status = status;
    this.target = target;
    this.total = total;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent, so nothing is attached and the root gets no LayoutParams
    // from a container; the caller must add getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as this layout's LinearLayout, which bind then
    // casts. Had attachToRoot been true, the parent would be returned instead, and the cast in
    // bind would fail unless the parent were itself a LinearLayout.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // Holds the id being searched. Each assignment comes before its lookup, so a break leaves the
    // failing id behind for the message below.
    int id;
    missingId: {
      id = R.id.complete_arrow;
      ImageView completeArrow = ViewBindings.findChildViewById(rootView, id);
      if (completeArrow == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_title;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.exercise_icon;
      ImageView exerciseIcon = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon == null) {
        break missingId;
      }

      id = R.id.exercise_indicator;
      TextView exerciseIndicator = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIndicator == null) {
        break missingId;
      }

      id = R.id.exercise_linear_layout;
      LinearLayout exerciseLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (exerciseLinearLayout == null) {
        break missingId;
      }

      id = R.id.exercise_name;
      TextView exerciseName = ViewBindings.findChildViewById(rootView, id);
      if (exerciseName == null) {
        break missingId;
      }

      id = R.id.fav_icon;
      ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      // Ids such as fav_letter are resolved only within rootView's subtree, so the same id names
      // in the favourites item layouts do not clash here.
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

      id = R.id.fav_total;
      TextView favTotal = ViewBindings.findChildViewById(rootView, id);
      if (favTotal == null) {
        break missingId;
      }

      id = R.id.fav_username;
      TextView favUsername = ViewBindings.findChildViewById(rootView, id);
      if (favUsername == null) {
        break missingId;
      }

      // The cast sits in the middle of the sequence without touching id. A root of another type
      // throws ClassCastException here, after the first twelve lookups have already succeeded.
      LinearLayout historyItemLayout = (LinearLayout) rootView;

      id = R.id.item_favourites_cardview;
      CardView itemFavouritesCardview = ViewBindings.findChildViewById(rootView, id);
      if (itemFavouritesCardview == null) {
        break missingId;
      }

      id = R.id.item_history_cardview;
      CardView itemHistoryCardview = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryCardview == null) {
        break missingId;
      }

      id = R.id.item_history_cl;
      ConstraintLayout itemHistoryCl = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryCl == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.note_hint;
      ImageView noteHint = ViewBindings.findChildViewById(rootView, id);
      if (noteHint == null) {
        break missingId;
      }

      id = R.id.post_author_linear_layout;
      LinearLayout postAuthorLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (postAuthorLinearLayout == null) {
        break missingId;
      }

      id = R.id.premium_indicator;
      ImageView premiumIndicator = ViewBindings.findChildViewById(rootView, id);
      if (premiumIndicator == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.target;
      TextView target = ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // All 22 lookups have succeeded by this point, and the root appears twice in the argument
      // list, first as rootView and again as historyItemLayout.
      return new ItemHistoryBinding((LinearLayout) rootView, completeArrow, date, dateTitle,
          exerciseIcon, exerciseIndicator, exerciseLinearLayout, exerciseName, favIcon, favLetter,
          favPhoto, favTotal, favUsername, historyItemLayout, itemFavouritesCardview,
          itemHistoryCardview, itemHistoryCl, likeIcon, noteHint, postAuthorLinearLayout,
          premiumIndicator, status, target, total);
    }
    // Only a break reaches this line. With target absent, say, status has already passed, total is
    // never checked, and the message ends in :id/target.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
