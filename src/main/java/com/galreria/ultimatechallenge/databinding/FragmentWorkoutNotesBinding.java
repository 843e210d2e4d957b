/*
 * Binds the fragment_workout_notes layout, whose ConstraintLayout root holds a close ImageView, a
 * done Button, a LinearLayout, an EditText for the notes and a title TextView. bind resolves five
 * children by id and reuses the root as workoutNotesConstraintLayout. The first missing id ends
 * the call with a NullPointerException instead of producing a partial binding.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galreria.ultimatechallenge.R;



public final class FragmentWorkoutNotesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final LinearLayout exerciseInfoLl;

  @NonNull
  public final EditText workoutNotes;

  /**
   * The same object as rootView; it is taken from the cast root in bind, not found by id.
   */
  @NonNull
  public final ConstraintLayout workoutNotesConstraintLayout;

  @NonNull
  public final TextView workoutNotesTitle;

  /**
   * Only bind calls this, after all five lookups succeed, so no field is ever null.
   */
  private FragmentWorkoutNotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull Button doneButton,
      @NonNull LinearLayout exerciseInfoLl, @NonNull EditText workoutNotes,
      @NonNull ConstraintLayout workoutNotesConstraintLayout,
      @NonNull TextView workoutNotesTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.doneButton = doneButton;
    this.exerciseInfoLl = exerciseInfoLl;
    this.workoutNotes = workoutNotes;
    this.workoutNotesConstraintLayout = workoutNotesConstraintLayout;
    this.workoutNotesTitle = workoutNotesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is neither attached nor given parent layout params;
    // the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root itself comes back for bind; when attachToParent
    // is true, parent must be non-null for the addView call that follows.
    View root = inflater.inflate(R.layout.fragment_workout_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutNotesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Lookup order sets which id is reported: with close_button and workout_notes_title both
      // absent, the error names close_button.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.exercise_info_ll;
      LinearLayout exerciseInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (exerciseInfoLl == null) {
        break missingId;
      }

      id = R.id.workout_notes;
      EditText workoutNotes = ViewBindings.findChildViewById(rootView, id);
      if (workoutNotes == null) {
        break missingId;
      }

      // Cast instead of looked up, since the child search does not match the root; a root of
      // another type throws ClassCastException.
      ConstraintLayout workoutNotesConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.workout_notes_title;
      TextView workoutNotesTitle = ViewBindings.findChildViewById(rootView, id);
      if (workoutNotesTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as workoutNotesConstraintLayout.
      return new FragmentWorkoutNotesBinding((ConstraintLayout) rootView, closeButton, doneButton,
          exerciseInfoLl, workoutNotes, workoutNotesConstraintLayout, workoutNotesTitle);
    }
    // Reached only by a break. The full resource name of the failing id goes into the message
    // put into the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
