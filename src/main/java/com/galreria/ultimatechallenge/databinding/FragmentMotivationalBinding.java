/*
 * Gathers the motivational layout's card, text and pin icon views into one object. The object is
 * built by inflate from R.layout.fragment_motivational, or by bind on an existing root. bind
 * resolves the three child ids in order and throws a NullPointerException naming the first absent
 * one. Otherwise it casts the root to ConstraintLayout and passes everything to the private
 * constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



public final class FragmentMotivationalBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView motivationCardview;

  @NonNull
  public final TextView motivationText;

  @NonNull
  public final ImageView pinIcon;

  private FragmentMotivationalBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView motivationCardview, @NonNull TextView motivationText,
      @NonNull ImageView pinIcon) {
    this.rootView = rootView;
    this.motivationCardview = motivationCardview;
    this.motivationText = motivationText;
    this.pinIcon = pinIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMotivationalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMotivationalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout root that bind needs. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_motivational, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMotivationalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    missingId: {
      // If motivation_cardview and pin_icon are both missing, only motivation_cardview is
      // reported, since the first null ends the lookups.
      id = R.id.motivation_cardview;
      CardView motivationCardview = ViewBindings.findChildViewById(rootView, id);
      if (motivationCardview == null) {
        break missingId;
      }

      id = R.id.motivation_text;
      TextView motivationText = ViewBindings.findChildViewById(rootView, id);
      if (motivationText == null) {
        break missingId;
      }

      id = R.id.pin_icon;
      ImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a missing child is reported before a root of the
      // wrong type, which throws ClassCastException.
      return new FragmentMotivationalBinding((ConstraintLayout) rootView, motivationCardview,
          motivationText, pinIcon);
    }
    // The id is converted to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
