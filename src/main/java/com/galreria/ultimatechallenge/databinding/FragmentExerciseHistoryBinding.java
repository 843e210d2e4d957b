/*
 * Binds the fragment_exercise_history layout: a ConstraintLayout root plus twenty-three required
 * children, kept in public final fields for direct access. Inflate creates the tree and passes its
 * root to bind, which resolves each child id in declaration order and hands the results to the
 * private constructor. Binding is all or nothing. The first absent id raises a
 * NullPointerException carrying its resource name, and no partial binding is returned. The
 * instance keeps references into the inflated tree but changes none of its views.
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
public final class FragmentExerciseHistoryBinding {
  /**
   * The root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView completed;

  @NonNull
  public final TextView completedHeader;

  @NonNull
  public final TextView date;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView elapsedDays;

  @NonNull
  public final ImageView exerciseIcon;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ImageView historyExerciseCompleteArrow;

  /**
   * Resolved as a descendant of the root by id, so it is a different ConstraintLayout from the
   * root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout historyExerciseConstraintLayout;

  @NonNull
  public final ImageView historyIconsAnchor;

  @NonNull
  public final ImageView leftChevron;

  /**
   * Bound as TextView, as is plusButton. A layout view of any TextView subclass, such as Button,
   * satisfies the cast in bind. A view outside that hierarchy raises ClassCastException there.
   */
  @NonNull
  public final TextView minusButton;

  @NonNull
  public final ImageView noteHint;

  @NonNull
  public final ImageView noteIcon;

  /**
   * Declared as View, so the lookup for this id accepts a view of any class.
   */
  @NonNull
  public final View pinpoint2h;

  @NonNull
  public final TextView plusButton;

  @NonNull
  public final TextView restDays;

  @NonNull
  public final ImageView restIcon;

  @NonNull
  public final ImageView rightChevron;

  @NonNull
  public final TextView target;

  @NonNull
  public final TextView targetHeader;

  @NonNull
  public final TextView time;

  /**
   * Only bind calls this, so each field holds a view already found under rootView. Arguments match
   * the fields one to one and in the same order as bind's lookups.
   */
  private FragmentExerciseHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView completed,
      @NonNull TextView completedHeader, @NonNull TextView date, @NonNull Button doneButton,
      @NonNull TextView elapsedDays, @NonNull ImageView exerciseIcon,
      @NonNull FragmentContainerView fragmentContainerView,
      @NonNull ImageView historyExerciseCompleteArrow,
      @NonNull ConstraintLayout historyExerciseConstraintLayout,
      @NonNull ImageView historyIconsAnchor, @NonNull ImageView leftChevron,
      @NonNull TextView minusButton, @NonNull ImageView noteHint, @NonNull ImageView noteIcon,
      @NonNull View pinpoint2h, @NonNull TextView plusButton, @NonNull TextView restDays,
      @NonNull ImageView restIcon, @NonNull ImageView rightChevron, @NonNull TextView target,
      @NonNull TextView targetHeader, @NonNull TextView time) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.completed = completed;
    this.completedHeader = completedHeader;
    this.date = date;
    this.doneButton = doneButton;
    this.elapsedDays = elapsedDays;
    this.exerciseIcon = exerciseIcon;
    this.fragmentContainerView = fragmentContainerView;
    this.historyExerciseCompleteArrow = historyExerciseCompleteArrow;
    this.historyExerciseConstraintLayout = historyExerciseConstraintLayout;
    this.historyIconsAnchor = historyIconsAnchor;
    this.leftChevron = leftChevron;
    this.minusButton = minusButton;
    this.noteHint = noteHint;
    this.noteIcon = noteIcon;
    this.pinpoint2h = pinpoint2h;
    this.plusButton = plusButton;
    this.restDays = restDays;
    this.restIcon = restIcon;
    this.rightChevron = rightChevron;
    this.target = target;
    this.targetHeader = targetHeader;
    this.time = time;
  }

  /**
   * Returns the exact object given to bind. After inflate, that is the freshly inflated layout
   * root, whether or not it was attached to a parent.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExerciseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent. The root has no parent layout parameters and is not
    // added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExerciseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so that inflate returns the layout's own root, not the parent. The
    // parent, when present, only shapes the layout parameters.
    View root = inflater.inflate(R.layout.fragment_exercise_history, parent, false);
    // Attaching happens here, after inflation and before binding. A missing child is therefore
    // reported only after the root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExerciseHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id set.
    int id;
    // Every lookup below can break out of this labeled block to the single error path. Falling
    // through is impossible because the block ends in a return.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.completed;
      TextView completed = ViewBindings.findChildViewById(rootView, id);
      if (completed == null) {
        break missingId;
      }

      id = R.id.completed_header;
      TextView completedHeader = ViewBindings.findChildViewById(rootView, id);
      if (completedHeader == null) {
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

      id = R.id.exercise_icon;
      ImageView exerciseIcon = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.history_exercise_complete_arrow;
      ImageView historyExerciseCompleteArrow = ViewBindings.findChildViewById(rootView, id);
      if (historyExerciseCompleteArrow == null) {
        break missingId;
      }

      id = R.id.history_exercise_constraint_layout;
      // Lookup failure is signalled only by null. A found view of the wrong class fails with
      // ClassCastException on this assignment instead.
      ConstraintLayout historyExerciseConstraintLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (historyExerciseConstraintLayout == null) {
        break missingId;
      }

      id = R.id.history_icons_anchor;
      ImageView historyIconsAnchor = ViewBindings.findChildViewById(rootView, id);
      if (historyIconsAnchor == null) {
        break missingId;
      }

      id = R.id.left_chevron;
      ImageView leftChevron = ViewBindings.findChildViewById(rootView, id);
      if (leftChevron == null) {
        break missingId;
      }

      id = R.id.minus_button;
      TextView minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.note_hint;
      ImageView noteHint = ViewBindings.findChildViewById(rootView, id);
      if (noteHint == null) {
        break missingId;
      }

      id = R.id.note_icon;
      ImageView noteIcon = ViewBindings.findChildViewById(rootView, id);
      if (noteIcon == null) {
        break missingId;
      }

      id = R.id.pinpoint2h;
      View pinpoint2h = ViewBindings.findChildViewById(rootView, id);
      if (pinpoint2h == null) {
        break missingId;
      }

      id = R.id.plus_button;
      TextView plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.rest_days;
      TextView restDays = ViewBindings.findChildViewById(rootView, id);
      if (restDays == null) {
        break missingId;
      }

      id = R.id.rest_icon;
      ImageView restIcon = ViewBindings.findChildViewById(rootView, id);
      if (restIcon == null) {
        break missingId;
      }

      id = R.id.right_chevron;
      ImageView rightChevron = ViewBindings.findChildViewById(rootView, id);
      if (rightChevron == null) {
        break missingId;
      }

      id = R.id.target;
      TextView target = ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      id = R.id.target_header;
      TextView targetHeader = ViewBindings.findChildViewById(rootView, id);
      if (targetHeader == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all twenty-three lookups pass. For a root
      // of another class, any missing child is reported before the ClassCastException can occur.
      return new FragmentExerciseHistoryBinding((ConstraintLayout) rootView, closeButton, completed,
          completedHeader, date, doneButton, elapsedDays, exerciseIcon, fragmentContainerView,
          historyExerciseCompleteArrow, historyExerciseConstraintLayout, historyIconsAnchor,
          leftChevron, minusButton, noteHint, noteIcon, pinpoint2h, plusButton, restDays, restIcon,
          rightChevron, target, targetHeader, time);
    }
    // Example: if left_chevron is the first id not found, id holds R.id.left_chevron.
    // getResourceName turns that into a package:type/entry string ending in id/left_chevron for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The type is NullPointerException, so a caller handling a layout that lacks a child must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root view typed as a plain View.
   */
  public View getRootAsView() {
    // Same object as getRoot, exposed with the wider View type.
    return getRoot();
  }
}
