package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



/**
 * A view binding for a layout.
 */
public final class FragmentConfigureNotificationsBinding {
  /**
   * The root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root layout of this fragment.
   */
  @NonNull
  public final ConstraintLayout favNotifsCl;

  @NonNull
  public final RecyclerView favNotifsRecyclerView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  /**
   * favNotifsCl and rootView arrive as the same view. Only the recycler view and the container are
   * separate children.
   */
  private FragmentConfigureNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout favNotifsCl,
      @NonNull RecyclerView favNotifsRecyclerView,
      @NonNull FragmentContainerView fragmentContainerView) {
    this.rootView = rootView;
    this.favNotifsCl = favNotifsCl;
    this.favNotifsRecyclerView = favNotifsRecyclerView;
    this.fragmentContainerView = fragmentContainerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigureNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigureNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to the addView below so the root
    // is never added twice.
    View root = inflater.inflate(R.layout.fragment_configure_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigureNotificationsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id set.
    int id;
    missingId: {
      // Taken from the root before any lookup, so it can never be the missing view. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout favNotifsCl = (ConstraintLayout) rootView;

      // Only two children are looked up. The first one that comes back null is the one reported.
      id = R.id.fav_notifs_recycler_view;
      RecyclerView favNotifsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favNotifsRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // favNotifsCl and rootView are the same object.
      return new FragmentConfigureNotificationsBinding((ConstraintLayout) rootView, favNotifsCl,
          favNotifsRecyclerView, fragmentContainerView);
    }
    // id is always assigned before a break can happen. This keeps it definitely assigned here and
    // makes the reported name the failing child's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root view typed as a plain View.
   */
  public View getRootAsView() {
    return getRoot();
  }
}
