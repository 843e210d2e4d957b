/*
 * Wraps the inflated history screen layout, whose FrameLayout root holds a fragment container, a
 * recycler view and a motivation card with two text views, and exposes each of them as a final
 * field. Callers either call inflate, which inflates the layout and hands its root to bind, or
 * call bind directly on a view that is already inflated. bind finds every required child by id and
 * throws if any is absent, so a binding that bind returns always has all fields set.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



public final class FragmentAllHistoryBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as the root, because bind casts rootView itself here instead of
   * searching for a child.
   */
  @NonNull
  public final FrameLayout allHistoryLayout;

  @NonNull
  public final FragmentContainerView historyContainerView;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final CardView motivationCardview;

  @NonNull
  public final TextView motivationRef;

  @NonNull
  public final TextView motivationText;

  private FragmentAllHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout allHistoryLayout, @NonNull FragmentContainerView historyContainerView,
      @NonNull RecyclerView historyRecyclerView, @NonNull CardView motivationCardview,
      @NonNull TextView motivationRef, @NonNull TextView motivationText) {
    this.rootView = rootView;
    this.allHistoryLayout = allHistoryLayout;
    this.historyContainerView = historyContainerView;
    this.historyRecyclerView = historyRecyclerView;
    this.motivationCardview = motivationCardview;
    this.motivationRef = motivationRef;
    this.motivationText = motivationText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a parent and is not attached, so
    // the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so the root takes its layout parameters from
    // parent, and it is added by hand only when attachToParent is true; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_all_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding or throws, never null. Each lookup stores its id before searching, so when a
   * miss breaks out of the labeled block, id still names the view that was not found. Lookups stop
   * at the first miss, so only the first absent view in this order is reported.
   */
  public static FragmentAllHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root must itself be a FrameLayout, or this cast throws ClassCastException before any
      // child lookup runs.
      FrameLayout allHistoryLayout = (FrameLayout) rootView;

      id = R.id.history_container_view;
      FragmentContainerView historyContainerView = ViewBindings.findChildViewById(rootView, id);
      if (historyContainerView == null) {
        break missingId;
      }

      id = R.id.history_recycler_view;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.motivation_cardview;
      CardView motivationCardview = ViewBindings.findChildViewById(rootView, id);
      if (motivationCardview == null) {
        break missingId;
      }

      id = R.id.motivation_ref;
      TextView motivationRef = ViewBindings.findChildViewById(rootView, id);
      if (motivationRef == null) {
        break missingId;
      }

      id = R.id.motivation_text;
      TextView motivationText = ViewBindings.findChildViewById(rootView, id);
      if (motivationText == null) {
        break missingId;
      }

      return new FragmentAllHistoryBinding((FrameLayout) rootView, allHistoryLayout,
          historyContainerView, historyRecyclerView, motivationCardview, motivationRef,
          motivationText);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
