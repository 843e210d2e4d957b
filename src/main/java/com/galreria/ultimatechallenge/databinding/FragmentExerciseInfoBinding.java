/*
 * Binds the fragment_exercise_info layout, whose root ConstraintLayout is exposed both privately
 * as rootView and publicly as exerciseInfoConstraintLayout. Bind looks up twelve required children
 * under the root in a fixed order and obtains the thirteenth public field by casting the root
 * itself. Inflate creates the tree, optionally attaches it, then calls bind, which alone can
 * construct an instance. A missing child produces a NullPointerException naming the first absent
 * id.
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
import androidx.fragment.app.FragmentContainerView;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



/**
 * A view binding for a layout.
 */
public final class FragmentExerciseInfoBinding {
  /**
   * The root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ImageView exerciseIcon;

  @NonNull
  public final TextView exerciseIndicator;

  /**
   * The root layout of this fragment.
   */
  @NonNull
  public final ConstraintLayout exerciseInfoConstraintLayout;

  @NonNull
  public final LinearLayout exerciseInfoLl;

  /**
   * An EditText, like exerciseNotes, so reading or changing its text through this field acts on
   * the live view in the inflated tree.
   */
  @NonNull
  public final EditText exerciseName;

  @NonNull
  public final TextView exerciseNameTitle;

  @NonNull
  public final EditText exerciseNotes;

  @NonNull
  public final TextView exerciseNotesTitle;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final TextView iconNumber;

  @NonNull
  public final TextView youtubeLink;

  /**
   * Private; bind passes the root twice, as rootView and as exerciseInfoConstraintLayout, so those
   * two fields always refer to the same object.
   */
  private FragmentExerciseInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull Button doneButton,
      @NonNull ImageView exerciseIcon, @NonNull TextView exerciseIndicator,
      @NonNull ConstraintLayout exerciseInfoConstraintLayout,
      @NonNull LinearLayout exerciseInfoLl, @NonNull EditText exerciseName,
      @NonNull TextView exerciseNameTitle, @NonNull EditText exerciseNotes,
      @NonNull TextView exerciseNotesTitle,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull TextView iconNumber,
      @NonNull TextView youtubeLink) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.doneButton = doneButton;
    this.exerciseIcon = exerciseIcon;
    this.exerciseIndicator = exerciseIndicator;
    this.exerciseInfoConstraintLayout = exerciseInfoConstraintLayout;
    this.exerciseInfoLl = exerciseInfoLl;
    this.exerciseName = exerciseName;
    this.exerciseNameTitle = exerciseNameTitle;
    this.exerciseNotes = exerciseNotes;
    this.exerciseNotesTitle = exerciseNotesTitle;
    this.fragmentContainerView = fragmentContainerView;
    this.iconNumber = iconNumber;
    this.youtubeLink = youtubeLink;
  }

  /**
   * Returns the same instance as the public exerciseInfoConstraintLayout field.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExerciseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExerciseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root. Inflating with true would return
    // parent instead.
    View root = inflater.inflate(R.layout.fragment_exercise_info, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExerciseInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id set.
    int id;
    // Any failed lookup below leaves this labeled block for the shared error path; success returns
    // from inside it.
    missingId: {
      // Lookups run in this order. With several children missing, only the first is reported.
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

      id = R.id.exercise_icon;
      ImageView exerciseIcon = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon == null) {
        break missingId;
      }

      id = R.id.exercise_indicator;
      TextView exerciseIndicator = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIndicator == null) {
        break missingId;
      }

      // Comes from casting the root, not from a lookup, so this step never breaks out. It runs
      // after the first four lookups, so a root of another class throws ClassCastException only if
      // those four children exist.
      ConstraintLayout exerciseInfoConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.exercise_info_ll;
      LinearLayout exerciseInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (exerciseInfoLl == null) {
        break missingId;
      }

      id = R.id.exercise_name;
      EditText exerciseName = ViewBindings.findChildViewById(rootView, id);
      if (exerciseName == null) {
        break missingId;
      }

      id = R.id.exercise_name_title;
      TextView exerciseNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (exerciseNameTitle == null) {
        break missingId;
      }

      id = R.id.exercise_notes;
      EditText exerciseNotes = ViewBindings.findChildViewById(rootView, id);
      if (exerciseNotes == null) {
        break missingId;
      }

      id = R.id.exercise_notes_title;
      TextView exerciseNotesTitle = ViewBindings.findChildViewById(rootView, id);
      if (exerciseNotesTitle == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.icon_number;
      TextView iconNumber = ViewBindings.findChildViewById(rootView, id);
      if (iconNumber == null) {
        break missingId;
      }

      id = R.id.youtube_link;
      TextView youtubeLink = ViewBindings.findChildViewById(rootView, id);
      if (youtubeLink == null) {
        break missingId;
      }

      // The root has already been cast at the step above, so this repeated cast cannot fail.
      return new FragmentExerciseInfoBinding((ConstraintLayout) rootView, closeButton, doneButton,
          exerciseIcon, exerciseIndicator, exerciseInfoConstraintLayout, exerciseInfoLl, exerciseName,
          exerciseNameTitle, exerciseNotes, exerciseNotesTitle, fragmentContainerView, iconNumber,
          youtubeLink);
    }
    // This is reached only through a break that follows an id assignment, so the reported name is
    // that of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as NullPointerException rather than a resource error, so catch that type to detect
    // a layout without a required child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root view typed as a plain View.
   */
  public View getRootAsView() {
    // Delegates to getRoot; only the static return type differs.
    return getRoot();
  }
}
