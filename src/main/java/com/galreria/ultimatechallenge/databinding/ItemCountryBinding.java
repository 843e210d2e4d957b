/*
 * Inflates the item_country layout, whose root is a CardView, and collects that root plus four
 * required children into final fields. Both inflate overloads end in bind, which looks the
 * children up by id in order and throws, naming the first one missing. bind can also wrap a view
 * that was inflated elsewhere.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galreria.ultimatechallenge.R;



public final class ItemCountryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind casts the root into this field instead of searching, so a root
   * that is not a CardView throws ClassCastException in bind.
   */
  @NonNull
  public final CardView postCountryCardview;

  @NonNull
  public final TextView postCountryFlag;

  @NonNull
  public final LinearLayout postCountryLinearLayout;

  @NonNull
  public final TextView postRanking;

  @NonNull
  public final TextView total;

  private ItemCountryBinding(@NonNull CardView rootView, @NonNull CardView postCountryCardview,
      @NonNull TextView postCountryFlag, @NonNull LinearLayout postCountryLinearLayout,
      @NonNull TextView postRanking, @NonNull TextView total) {
    this.rootView = rootView;
    this.postCountryCardview = postCountryCardview;
    this.postCountryFlag = postCountryFlag;
    this.postCountryLinearLayout = postCountryLinearLayout;
    this.postRanking = postRanking;
    this.total = total;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the item's own CardView. When a parent is
    // given it only supplies LayoutParams, and attaching with a null parent throws.
    View root = inflater.inflate(R.layout.item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No id is assigned before this cast, so the earliest failure the first break below can
      // report is post_country_flag.
      CardView postCountryCardview = (CardView) rootView;

      id = R.id.post_country_flag;
      TextView postCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (postCountryFlag == null) {
        break missingId;
      }

      id = R.id.post_country_linear_layout;
      LinearLayout postCountryLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (postCountryLinearLayout == null) {
        break missingId;
      }

      id = R.id.post_ranking;
      TextView postRanking = ViewBindings.findChildViewById(rootView, id);
      if (postRanking == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      return new ItemCountryBinding((CardView) rootView, postCountryCardview, postCountryFlag,
          postCountryLinearLayout, postRanking, total);
    }
    // Reached only by a break, with id holding the lookup that returned null; if the total view is
    // missing, the message ends in :id/total.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
