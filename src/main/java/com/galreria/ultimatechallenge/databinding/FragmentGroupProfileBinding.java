/*
 * Collects the group profile layout's views into one object with typed fields, so callers skip
 * repeated id lookups. An instance comes from inflate, which builds
 * R.layout.fragment_group_profile and hands the root to bind, or from bind called directly on an
 * already inflated view. bind is the only caller of the private constructor. It throws a
 * NullPointerException naming the first child id it cannot find.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



public final class FragmentGroupProfileBinding {
  /**
   * The same object as groupProfileConstraintLayout. It stays private and is reached through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView groupImage;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ConstraintLayout groupProfileConstraintLayout;

  private FragmentGroupProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView groupImage, @NonNull TextView groupName,
      @NonNull ConstraintLayout groupProfileConstraintLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.groupImage = groupImage;
    this.groupName = groupName;
    this.groupProfileConstraintLayout = groupProfileConstraintLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so root is the layout's own root and
    // not parent. The parent, when given, still supplies the layout params. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_group_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.group_image;
      ImageView groupImage = ViewBindings.findChildViewById(rootView, id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, because findChildViewById searches only
      // below rootView. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout groupProfileConstraintLayout = (ConstraintLayout) rootView;

      return new FragmentGroupProfileBinding((ConstraintLayout) rootView, closeButton, groupImage,
          groupName, groupProfileConstraintLayout);
    }
    // Reached only through a break, so id still holds the failed lookup. For example, if
    // group_image is absent, the message names group_image and not close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
