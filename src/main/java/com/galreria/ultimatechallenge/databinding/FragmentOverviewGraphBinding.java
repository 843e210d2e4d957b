/*
 * Binds the overview graph layout, a FrameLayout root containing a RecyclerView, into an object
 * with both views as typed fields. inflate builds R.layout.fragment_overview_graph and calls bind.
 * bind looks up overview_recycler_view below the root and throws a NullPointerException with its
 * resource name if it is absent. Otherwise it casts the root to FrameLayout.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



public final class FragmentOverviewGraphBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView overviewRecyclerView;

  /**
   * The same object as rootView. Both are the FrameLayout root.
   */
  @NonNull
  public final FrameLayout overviewRecyclerViewLayout;

  private FragmentOverviewGraphBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView overviewRecyclerView,
      @NonNull FrameLayout overviewRecyclerViewLayout) {
    this.rootView = rootView;
    this.overviewRecyclerView = overviewRecyclerView;
    this.overviewRecyclerViewLayout = overviewRecyclerViewLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverviewGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverviewGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout root. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_overview_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverviewGraphBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    missingId: {
      id = R.id.overview_recycler_view;
      RecyclerView overviewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (overviewRecyclerView == null) {
        break missingId;
      }

      // Taken from the root because findChildViewById looks only below it. The cast throws
      // ClassCastException for a root that is not a FrameLayout.
      FrameLayout overviewRecyclerViewLayout = (FrameLayout) rootView;

      return new FragmentOverviewGraphBinding((FrameLayout) rootView, overviewRecyclerView,
          overviewRecyclerViewLayout);
    }
    // Reached only if the single lookup failed, so id is always overview_recycler_view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
