/*
 * Binds the item_post layout, a row of author, rank, date, total, percentage and indicator views,
 * to typed public fields. Both inflate overloads build the tree from that layout and pass it to
 * bind. bind looks up each required child in alphabetical order of its id, takes the LinearLayout
 * root by casting, and builds the instance only when every view is present. Otherwise it throws
 * with the name of the first id that was not found.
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



public final class ItemPostBinding implements ViewBinding {
  /**
   * The LinearLayout inflated from item_post; getRoot returns it, and postItemLinearLayout refers
   * to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bioIcon;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final TextView gapAbove;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ImageView percentageLine;

  @NonNull
  public final TextView percentageValue;

  @NonNull
  public final LinearLayout postAuthorLinearLayout;

  @NonNull
  public final ImageView postAuthorPhoto;

  @NonNull
  public final CardView postItemCardview;

  @NonNull
  public final ConstraintLayout postItemConstraintLayout;

  /**
   * Not a separate child. bind assigns the cast root here, so changes to this view are changes to
   * the whole row.
   */
  @NonNull
  public final LinearLayout postItemLinearLayout;

  @NonNull
  public final ImageView premiumIndicator;

  @NonNull
  public final TextView profileLetter;

  @NonNull
  public final TextView rank;

  @NonNull
  public final ImageView socialIndicator;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView totalRow;

  @NonNull
  public final TextView totalTitle;

  @NonNull
  public final TextView username;

  @NonNull
  public final TextView weights;

  @NonNull
  public final ImageView weightsIcon;

  /**
   * Only bind calls this, and only after all twenty-three lookups have returned views, so no field
   * is ever null. Arguments must stay in the same order as the fields, since several neighbours
   * share a type and a swap would still compile.
   */
  private ItemPostBinding(@NonNull LinearLayout rootView, @NonNull ImageView bioIcon,
      @NonNull TextView date, @NonNull TextView dateTitle, @NonNull TextView gapAbove,
      @NonNull ImageView likeIcon, @NonNull ImageView percentageLine,
      @NonNull TextView percentageValue, @NonNull LinearLayout postAuthorLinearLayout,
      @NonNull ImageView postAuthorPhoto, @NonNull CardView postItemCardview,
      @NonNull ConstraintLayout postItemConstraintLayout, @NonNull LinearLayout postItemLinearLayout,
      @NonNull ImageView premiumIndicator, @NonNull TextView profileLetter, @NonNull TextView rank,
      @NonNull ImageView socialIndicator, @NonNull TextView status, @NonNull TextView total,
      @NonNull TextView totalRow, @NonNull TextView totalTitle, @NonNull TextView username,
      @NonNull TextView weights, @NonNull ImageView weightsIcon) {
    this.rootView = rootView;
    this.bioIcon = bioIcon;
    this.date = date;
    this.dateTitle = dateTitle;
    this.gapAbove = gapAbove;
    this.likeIcon = likeIcon;
    this.percentageLine = percentageLine;
    this.percentageValue = percentageValue;
    this.postAuthorLinearLayout = postAuthorLinearLayout;
    this.postAuthorPhoto = postAuthorPhoto;
    this.postItemCardview = postItemCardview;
    this.postItemConstraintLayout = postItemConstraintLayout;
    this.postItemLinearLayout = postItemLinearLayout;
    this.premiumIndicator = premiumIndicator;
    this.profileLetter = profileLetter;
    this.rank = rank;
    this.socialIndicator = socialIndicator;
    this.status = status;
    this.total = total;
    this.totalRow = totalRow;
    this.totalTitle = totalTitle;
    this.username = username;
    this.weights = weights;
    this.weightsIcon = weightsIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed in, typed as LinearLayout rather than View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout params come only from the layout file and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent shape the root's layout
    // params. addView below then attaches only when asked, and a true flag with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.item_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // A labeled block is used so any failed lookup can jump straight to the error path below with
    // id still set. Falling out of the block any other way is impossible, since its last statement
    // returns.
    missingId: {
      id = R.id.bio_icon;
      // findChildViewById returns a generic view typed by the assignment. If the layout puts a
      // different view class under this id, the assignment throws ClassCastException rather than
      // returning null.
      ImageView bioIcon = ViewBindings.findChildViewById(rootView, id);
      if (bioIcon == null) {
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

      id = R.id.gap_above;
      TextView gapAbove = ViewBindings.findChildViewById(rootView, id);
      if (gapAbove == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.percentage_line;
      ImageView percentageLine = ViewBindings.findChildViewById(rootView, id);
      if (percentageLine == null) {
        break missingId;
      }

      id = R.id.percentage_value;
      TextView percentageValue = ViewBindings.findChildViewById(rootView, id);
      if (percentageValue == null) {
        break missingId;
      }

      id = R.id.post_author_linear_layout;
      LinearLayout postAuthorLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (postAuthorLinearLayout == null) {
        break missingId;
      }

      id = R.id.post_author_photo;
      ImageView postAuthorPhoto = ViewBindings.findChildViewById(rootView, id);
      if (postAuthorPhoto == null) {
        break missingId;
      }

      id = R.id.post_item_cardview;
      CardView postItemCardview = ViewBindings.findChildViewById(rootView, id);
      if (postItemCardview == null) {
        break missingId;
      }

      id = R.id.post_item_constraint_layout;
      ConstraintLayout postItemConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (postItemConstraintLayout == null) {
        break missingId;
      }

      // Placed at this point only by alphabetical order of the id names. A root that is not a
      // LinearLayout throws ClassCastException here, after the earlier lookups have run.
      LinearLayout postItemLinearLayout = (LinearLayout) rootView;

      id = R.id.premium_indicator;
      ImageView premiumIndicator = ViewBindings.findChildViewById(rootView, id);
      if (premiumIndicator == null) {
        break missingId;
      }

      id = R.id.profile_letter;
      TextView profileLetter = ViewBindings.findChildViewById(rootView, id);
      if (profileLetter == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.social_indicator;
      ImageView socialIndicator = ViewBindings.findChildViewById(rootView, id);
      if (socialIndicator == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.total_row;
      TextView totalRow = ViewBindings.findChildViewById(rootView, id);
      if (totalRow == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.weights;
      TextView weights = ViewBindings.findChildViewById(rootView, id);
      if (weights == null) {
        break missingId;
      }

      id = R.id.weights_icon;
      ImageView weightsIcon = ViewBindings.findChildViewById(rootView, id);
      if (weightsIcon == null) {
        break missingId;
      }

      // The casts to LinearLayout are repeated for the root and postItemLinearLayout, and both
      // pass the same object.
      return new ItemPostBinding((LinearLayout) rootView, bioIcon, date, dateTitle, gapAbove,
          likeIcon, percentageLine, percentageValue, postAuthorLinearLayout, postAuthorPhoto,
          postItemCardview, postItemConstraintLayout, postItemLinearLayout, premiumIndicator,
          profileLetter, rank, socialIndicator, status, total, totalRow, totalTitle, username,
          weights, weightsIcon);
    }
    // id holds the first missing view, so when several are absent, fixing that one may reveal the
    // next on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
