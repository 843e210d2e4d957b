/*
 * Binds the item_sets layout, a card showing a set's number, time and total with a delete icon, to
 * typed fields. inflate builds the tree from that layout and bind resolves four children before
 * wrapping the CardView root. If any child is absent, bind throws naming that child, so the
 * returned binding always has all of its views.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galreria.ultimatechallenge.R;



public final class ItemSetsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView setDelete;

  @NonNull
  public final TextView setNumber;

  @NonNull
  public final TextView setTime;

  @NonNull
  public final TextView setTotal;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final CardView setsCardview;

  /**
   * Private, so the only way to get an instance is through bind, which checks every view first.
   */
  private ItemSetsBinding(@NonNull CardView rootView, @NonNull ImageView setDelete,
      @NonNull TextView setNumber, @NonNull TextView setTime, @NonNull TextView setTotal,
      @NonNull CardView setsCardview) {
    this.rootView = rootView;
    this.setDelete = setDelete;
    this.setNumber = setNumber;
    this.setTime = setTime;
    this.setTotal = setTotal;
    this.setsCardview = setsCardview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetsBinding inflate(@NonNull LayoutInflater inflater) {
    // A parent-less inflate: the root keeps the layout file's own params and is not added to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false and handled by the addView below
    // instead. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_sets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.set_delete;
      // Lookups run in alphabetical order of the id names, and that order decides which missing id
      // is reported.
      ImageView setDelete = ViewBindings.findChildViewById(rootView, id);
      if (setDelete == null) {
        break missingId;
      }

      id = R.id.set_number;
      TextView setNumber = ViewBindings.findChildViewById(rootView, id);
      if (setNumber == null) {
        break missingId;
      }

      id = R.id.set_time;
      TextView setTime = ViewBindings.findChildViewById(rootView, id);
      if (setTime == null) {
        break missingId;
      }

      id = R.id.set_total;
      TextView setTotal = ViewBindings.findChildViewById(rootView, id);
      if (setTotal == null) {
        break missingId;
      }

      // The root is not among its own descendants for findChildViewById, so its id is covered by a
      // cast. A non-CardView root throws ClassCastException.
      CardView setsCardview = (CardView) rootView;

      return new ItemSetsBinding((CardView) rootView, setDelete, setNumber, setTime, setTotal,
          setsCardview);
    }
    // Reports the full resource name of the first missing view only.
    String missingId = rootView.getResources().getResourceName(id);
    // Using an exception instead of a null return means bind's non-null result always carries
    // every view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
