/*
 * Binds the motivational texts layout's views, among them a RecyclerView and a reset ImageView,
 * into typed fields. inflate builds R.layout.fragment_motivational_texts and passes the root to
 * bind. bind searches for three child ids in order and throws a NullPointerException naming the
 * first absent one. It assigns motivationalTextCl from the root itself.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



public final class FragmentMotivationalTextsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a RelativeLayout in the layout. A view of another class under linear_layout makes bind
   * throw ClassCastException on assignment.
   */
  @NonNull
  public final RelativeLayout linearLayout;

  /**
   * The same object as rootView, the ConstraintLayout root.
   */
  @NonNull
  public final ConstraintLayout motivationalTextCl;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView resetButton;

  private FragmentMotivationalTextsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout linearLayout, @NonNull ConstraintLayout motivationalTextCl,
      @NonNull RecyclerView recyclerView, @NonNull ImageView resetButton) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.motivationalTextCl = motivationalTextCl;
    this.recyclerView = recyclerView;
    this.resetButton = resetButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMotivationalTextsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMotivationalTextsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout root. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_motivational_texts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMotivationalTextsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    missingId: {
      id = R.id.linear_layout;
      RelativeLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Taken from the root because findChildViewById searches only below rootView. This cast runs
      // after linear_layout is found, so a wrong root type is reported only when that lookup
      // succeeds.
      ConstraintLayout motivationalTextCl = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reset_button;
      ImageView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      return new FragmentMotivationalTextsBinding((ConstraintLayout) rootView, linearLayout,
          motivationalTextCl, recyclerView, resetButton);
    }
    // id still holds the lookup that failed. For example, with recycler_view absent, the message
    // names recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
