package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
public final class FragmentConfigureFavoritesBinding {
  /**
   * The root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView favConfigureRecyclerView;

  /**
   * The root layout of this fragment.
   */
  @NonNull
  public final ConstraintLayout favDeleteCl;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final TextView noFavoritesText;

  /**
   * Receives the root twice, once as rootView and once as favDeleteCl. Only the other three views
   * come from lookups in bind.
   */
  private FragmentConfigureFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView favConfigureRecyclerView, @NonNull ConstraintLayout favDeleteCl,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull TextView noFavoritesText) {
    this.rootView = rootView;
    this.favConfigureRecyclerView = favConfigureRecyclerView;
    this.favDeleteCl = favDeleteCl;
    this.fragmentContainerView = fragmentContainerView;
    this.noFavoritesText = noFavoritesText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigureFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigureFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params. Attaching waits for the
    // explicit addView below.
    View root = inflater.inflate(R.layout.fragment_configure_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigureFavoritesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id set.
    int id;
    missingId: {
      // Lookups run in this order. If several children are missing, only the first is reported.
      id = R.id.fav_configure_recycler_view;
      RecyclerView favConfigureRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favConfigureRecyclerView == null) {
        break missingId;
      }

      // This field is the root itself, not a child. It needs no lookup and cannot be missing, and
      // id keeps the previous child's value.
      ConstraintLayout favDeleteCl = (ConstraintLayout) rootView;

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.no_favorites_text;
      TextView noFavoritesText = ViewBindings.findChildViewById(rootView, id);
      if (noFavoritesText == null) {
        break missingId;
      }

      // favDeleteCl and the root argument are the same object, so both fields point at one view.
      return new FragmentConfigureFavoritesBinding((ConstraintLayout) rootView,
          favConfigureRecyclerView, favDeleteCl, fragmentContainerView, noFavoritesText);
    }
    // This is reached only through a break, and each break follows an id assignment. The reported
    // name is therefore the first missing child's.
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
