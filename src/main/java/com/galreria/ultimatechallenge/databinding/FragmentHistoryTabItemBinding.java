/*
 * Looks up the child views of the fragment_history_tab_item layout once and keeps them in typed
 * final fields, so callers can reach each child without searching again. The two inflate methods
 * build the layout, attach it to a parent if asked, and then pass the root to bind. bind looks up
 * every required child by id in a fixed order. If any child is not found, bind throws a
 * NullPointerException that names that id, so a binding object exists only when all its views were
 * found. bind also casts the root to ConstraintLayout without checking it first.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galreria.ultimatechallenge.R;

/**
 * Every public field is final and refers to a view found under the root held in rootView. The
 * constructor is private and is called only from bind, so no field can be null once an instance
 * exists.
 */
public final class FragmentHistoryTabItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ConstraintLayout because bind casts
   * the root to that type.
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

  @NonNull
  public final ConstraintLayout historyExerciseConstraintLayout;

  @NonNull
  public final ImageView historyIconsAnchor;

  @NonNull
  public final ImageView leftChevron;

  @NonNull
  public final TextView minusButton;

  @NonNull
  public final ImageView noteHint;

  @NonNull
  public final ImageView noteIcon;

  /**
   * Declared as plain View, so bind does not cast it. Callers must cast it themselves before using
   * any subtype method.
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
   * Stores each reference exactly as bind found it. Nothing is checked here, because bind has
   * already rejected any missing view.
   */
  private FragmentHistoryTabItemBinding(@NonNull ConstraintLayout rootView,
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
   * Returns the same view that bind received, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new view is left detached. Without a parent, the
    // layout params in the root's XML are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot set to false and attaches by hand below. Passing true
    // would make LayoutInflater return the parent instead of the inflated root, and bind would
    // then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_history_tab_item, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryTabItemBinding bind(@NonNull View rootView) {
    // Holds the id most recently tried. After a break leaves the block, the error path uses it to
    // name the missing view.
    int id;
    // Any break skips the constructor call and falls through to the throw below. The checks run in
    // the listed order, so the first missing view is the one reported. For example, if both date
    // and time are missing, the message names date.
    missingId: {
      id = R.id.close_button;
      // findChildViewById searches the descendants of rootView by id and returns null only when
      // none matches. If a view with this id has a different type, the cast throws a
      // ClassCastException instead of taking the missing-id path.
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.completed;
      TextView completed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (completed == null) {
        break missingId;
      }

      id = R.id.completed_header;
      TextView completedHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (completedHeader == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.elapsed_days;
      TextView elapsedDays = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (elapsedDays == null) {
        break missingId;
      }

      id = R.id.exercise_icon;
      ImageView exerciseIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon == null) {
        break missingId;
      }

      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.history_exercise_complete_arrow;
      ImageView historyExerciseCompleteArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (historyExerciseCompleteArrow == null) {
        break missingId;
      }

      id = R.id.history_exercise_constraint_layout;
      ConstraintLayout historyExerciseConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (historyExerciseConstraintLayout == null) {
        break missingId;
      }

      id = R.id.history_icons_anchor;
      ImageView historyIconsAnchor = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (historyIconsAnchor == null) {
        break missingId;
      }

      id = R.id.left_chevron;
      ImageView leftChevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftChevron == null) {
        break missingId;
      }

      id = R.id.minus_button;
      TextView minusButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.note_hint;
      ImageView noteHint = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noteHint == null) {
        break missingId;
      }

      id = R.id.note_icon;
      ImageView noteIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noteIcon == null) {
        break missingId;
      }

      id = R.id.pinpoint2h;
      // No cast is needed here, so a view of any type with this id is accepted.
      View pinpoint2h = ViewBindings.findChildViewById(rootView, id);
      if (pinpoint2h == null) {
        break missingId;
      }

      id = R.id.plus_button;
      TextView plusButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.rest_days;
      TextView restDays = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (restDays == null) {
        break missingId;
      }

      id = R.id.rest_icon;
      ImageView restIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (restIcon == null) {
        break missingId;
      }

      id = R.id.right_chevron;
      ImageView rightChevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightChevron == null) {
        break missingId;
      }

      id = R.id.target;
      TextView target = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      id = R.id.target_header;
      TextView targetHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (targetHeader == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A root that is not a
      // ConstraintLayout therefore fails with a ClassCastException at this point, not with the
      // missing-view message.
      return new FragmentHistoryTabItemBinding((ConstraintLayout) rootView, closeButton, completed,
          completedHeader, date, doneButton, elapsedDays, exerciseIcon, fragmentContainerView,
          historyExerciseCompleteArrow, historyExerciseConstraintLayout, historyIconsAnchor,
          leftChevron, minusButton, noteHint, noteIcon, pinpoint2h, plusButton, restDays, restIcon,
          rightChevron, target, targetHeader, time);
    }
    // Turns the numeric id into a readable name for the message, such as
    // "com.galreria.ultimatechallenge:id/done_button". This throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the non-null return of bind true for every
    // caller, including both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
