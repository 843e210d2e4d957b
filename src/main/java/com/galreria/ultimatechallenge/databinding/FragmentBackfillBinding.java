/*
 * Holds typed references to the sixteen named children of the fragment_backfill layout and to its
 * ConstraintLayout root, so callers reach those views through fields instead of repeated id
 * lookups. Control runs from inflate to bind to the private constructor. Inflate builds the view
 * tree, bind resolves each id under the root in a fixed order, and the constructor stores the
 * results. A missing child ends binding with a NullPointerException naming its id, and a root of
 * another class fails the final cast.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



/**
 * A view binding for a layout.
 */
public final class FragmentBackfillBinding {
  /**
   * The root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView average;

  @NonNull
  public final TextView averageHeader;

  /**
   * This layout is found by id under the root rather than cast from it, so it is a second
   * ConstraintLayout and not the object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout backfillConstraintLayout;

  @NonNull
  public final TextView backfillStart;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView dailyIncrement;

  @NonNull
  public final TextView date;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView elapsedDays;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final TextView incrementHeader;

  /**
   * Typed as a plain View, so a view of any class carrying this id passes. Fields typed more
   * narrowly raise ClassCastException in bind when the found view has an incompatible class.
   */
  @NonNull
  public final View pinpoint2h;

  @NonNull
  public final View pinpoint3h;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView totalHeader;

  /**
   * Private, so bind is the only way to get an instance, and each argument is a view that bind has
   * already checked against null.
   */
  private FragmentBackfillBinding(@NonNull ConstraintLayout rootView, @NonNull TextView average,
      @NonNull TextView averageHeader, @NonNull ConstraintLayout backfillConstraintLayout,
      @NonNull TextView backfillStart, @NonNull Button cancelButton, @NonNull ImageView closeButton,
      @NonNull TextView dailyIncrement, @NonNull TextView date, @NonNull Button doneButton,
      @NonNull TextView elapsedDays, @NonNull FragmentContainerView fragmentContainerView,
      @NonNull TextView incrementHeader, @NonNull View pinpoint2h, @NonNull View pinpoint3h,
      @NonNull TextView total, @NonNull TextView totalHeader) {
    this.rootView = rootView;
    this.average = average;
    this.averageHeader = averageHeader;
    this.backfillConstraintLayout = backfillConstraintLayout;
    this.backfillStart = backfillStart;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.dailyIncrement = dailyIncrement;
    this.date = date;
    this.doneButton = doneButton;
    this.elapsedDays = elapsedDays;
    this.fragmentContainerView = fragmentContainerView;
    this.incrementHeader = incrementHeader;
    this.pinpoint2h = pinpoint2h;
    this.pinpoint3h = pinpoint3h;
    this.total = total;
    this.totalHeader = totalHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackfillBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackfillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, because inflating with true would return the parent
    // instead of the layout root. A given parent only supplies layout parameters, and attaching
    // happens below through addView.
    View root = inflater.inflate(R.layout.fragment_backfill, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackfillBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id set.
    int id;
    // A failed lookup jumps to the shared error path after the block. A full pass returns from
    // inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.average;
      TextView average = ViewBindings.findChildViewById(rootView, id);
      if (average == null) {
        break missingId;
      }

      id = R.id.average_header;
      TextView averageHeader = ViewBindings.findChildViewById(rootView, id);
      if (averageHeader == null) {
        break missingId;
      }

      id = R.id.backfill_constraint_layout;
      ConstraintLayout backfillConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (backfillConstraintLayout == null) {
        break missingId;
      }

      id = R.id.backfill_start;
      TextView backfillStart = ViewBindings.findChildViewById(rootView, id);
      if (backfillStart == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.daily_increment;
      TextView dailyIncrement = ViewBindings.findChildViewById(rootView, id);
      if (dailyIncrement == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.elapsed_days;
      TextView elapsedDays = ViewBindings.findChildViewById(rootView, id);
      if (elapsedDays == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.increment_header;
      TextView incrementHeader = ViewBindings.findChildViewById(rootView, id);
      if (incrementHeader == null) {
        break missingId;
      }

      id = R.id.pinpoint2h;
      View pinpoint2h = ViewBindings.findChildViewById(rootView, id);
      if (pinpoint2h == null) {
        break missingId;
      }

      id = R.id.pinpoint3h;
      View pinpoint3h = ViewBindings.findChildViewById(rootView, id);
      if (pinpoint3h == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.total_header;
      TextView totalHeader = ViewBindings.findChildViewById(rootView, id);
      if (totalHeader == null) {
        break missingId;
      }

      // The root is cast only here, after all sixteen lookups succeed. A root that is not a
      // ConstraintLayout therefore yields ClassCastException, not the missing-view message.
      return new FragmentBackfillBinding((ConstraintLayout) rootView, average, averageHeader,
          backfillConstraintLayout, backfillStart, cancelButton, closeButton, dailyIncrement, date,
          doneButton, elapsedDays, fragmentContainerView, incrementHeader, pinpoint2h, pinpoint3h,
          total, totalHeader);
    }
    // Example: if total_header is the first absent id, getResourceName returns its full
    // package:type/entry name ending in id/total_header, which becomes the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root view typed as a plain View.
   */
  public View getRootAsView() {
    // Returns the same object as getRoot; only the declared type is wider.
    return getRoot();
  }
}
