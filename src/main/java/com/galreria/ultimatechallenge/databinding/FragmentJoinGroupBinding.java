/*
 * Binds the views of the join-group fragment layout to typed final fields, so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate overloads, which both end in bind, or passes an already inflated view straight to bind.
 * bind looks up each required child by id in a fixed order and stops at the first one it cannot
 * find, throwing with that id's resource name. Only when every lookup succeeds does it build the
 * binding through the private constructor. getRoot then hands back the top-level ConstraintLayout
 * the layout inflated to.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.galreria.ultimatechallenge.R;


public final class FragmentJoinGroupBinding implements ViewBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; getRoot returns exactly this object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelCreate;

  @NonNull
  public final MaterialButton btnCreateGroup;

  @NonNull
  public final Button btnLeaveGroup;

  @NonNull
  public final MaterialButton btnShareGroup;

  @NonNull
  public final Button btnSubmitCreate;

  @NonNull
  public final TextView createError;

  @NonNull
  public final TextView digit1;

  @NonNull
  public final TextView digit2;

  @NonNull
  public final TextView digit3;

  @NonNull
  public final TextView digit4;

  @NonNull
  public final TextView digit5;

  @NonNull
  public final TextView digit6;

  @NonNull
  public final LinearLayout digitContainer;

  @NonNull
  public final EditText editGroupName;

  @NonNull
  public final EditText editHiddenCode;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  /**
   * A ConstraintLayout Group: setting its visibility changes the visibility of every view it
   * references, so one call can show or hide a whole set of views.
   */
  @NonNull
  public final Group groupCreate;

  @NonNull
  public final Group groupJoin;

  @NonNull
  public final TextView groupNameTitle;

  @NonNull
  public final Group groupResult;

  @NonNull
  public final TextView joinError;

  @NonNull
  public final TextView labelEnterCode;

  /**
   * Holds the same object as rootView, because bind casts rootView itself instead of looking it up
   * by id.
   */
  @NonNull
  public final ConstraintLayout outer;

  @NonNull
  public final TextView resultDigit1;

  @NonNull
  public final TextView resultDigit2;

  @NonNull
  public final TextView resultDigit3;

  @NonNull
  public final TextView resultDigit4;

  @NonNull
  public final TextView resultDigit5;

  @NonNull
  public final TextView resultDigit6;

  @NonNull
  public final LinearLayout resultDigitContainer;

  /**
   * Found by R.id.root among the children of rootView, so it is a nested layout and not the same
   * object as rootView or outer.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textLeaveError;

  @NonNull
  public final TextView textResultGroupName;

  @NonNull
  public final TextView titleCreate;

  @NonNull
  public final TextView titleJoin;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentJoinGroupBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancelCreate,
      @NonNull MaterialButton btnCreateGroup, @NonNull Button btnLeaveGroup,
      @NonNull MaterialButton btnShareGroup, @NonNull Button btnSubmitCreate,
      @NonNull TextView createError, @NonNull TextView digit1, @NonNull TextView digit2,
      @NonNull TextView digit3, @NonNull TextView digit4, @NonNull TextView digit5,
      @NonNull TextView digit6, @NonNull LinearLayout digitContainer,
      @NonNull EditText editGroupName, @NonNull EditText editHiddenCode,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull Group groupCreate,
      @NonNull Group groupJoin, @NonNull TextView groupNameTitle, @NonNull Group groupResult,
      @NonNull TextView joinError, @NonNull TextView labelEnterCode,
      @NonNull ConstraintLayout outer, @NonNull TextView resultDigit1, @NonNull TextView resultDigit2,
      @NonNull TextView resultDigit3, @NonNull TextView resultDigit4, @NonNull TextView resultDigit5,
      @NonNull TextView resultDigit6, @NonNull LinearLayout resultDigitContainer,
      @NonNull ConstraintLayout root, @NonNull TextView textLeaveError,
      @NonNull TextView textResultGroupName, @NonNull TextView titleCreate,
      @NonNull TextView titleJoin) {
    // The fields are final, so each binding stays tied to the single view tree it was built from.
    this.rootView = rootView;
    this.btnCancelCreate = btnCancelCreate;
    this.btnCreateGroup = btnCreateGroup;
    this.btnLeaveGroup = btnLeaveGroup;
    this.btnShareGroup = btnShareGroup;
    this.btnSubmitCreate = btnSubmitCreate;
    this.createError = createError;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digit6 = digit6;
    this.digitContainer = digitContainer;
    this.editGroupName = editGroupName;
    this.editHiddenCode = editHiddenCode;
    this.fragmentContainerView = fragmentContainerView;
    this.groupCreate = groupCreate;
    this.groupJoin = groupJoin;
    this.groupNameTitle = groupNameTitle;
    this.groupResult = groupResult;
    this.joinError = joinError;
    this.labelEnterCode = labelEnterCode;
    this.outer = outer;
    this.resultDigit1 = resultDigit1;
    this.resultDigit2 = resultDigit2;
    this.resultDigit3 = resultDigit3;
    this.resultDigit4 = resultDigit4;
    this.resultDigit5 = resultDigit5;
    this.resultDigit6 = resultDigit6;
    this.resultDigitContainer = resultDigitContainer;
    this.root = root;
    this.textLeaveError = textLeaveError;
    this.textResultGroupName = textResultGroupName;
    this.titleCreate = titleCreate;
    this.titleJoin = titleJoin;
  }

  /**
   * Returns the view passed to bind, typed as ConstraintLayout, as the ViewBinding interface
   * requires.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so no parent layout params are applied and the returned root
   * is not attached to anything.
   */
  @NonNull
  public static FragmentJoinGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since the code calls
   * parent.addView without a check.
   */
  @NonNull
  public static FragmentJoinGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so inflate returns the inflated root itself rather than the
    // parent. bind needs that root as its rootView, and attaching is handled on the next lines.
    View root = inflater.inflate(R.layout.fragment_join_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view throws while the inflated root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentJoinGroupBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error path can report the missing view.
    int id;
    // Each break leaves this labelled block and skips the return, landing on the error code after
    // it. At that point id still holds the id that failed. For example, if digit1 and digit2 are
    // found but digit3 is not, id equals R.id.digit3 and the message names digit3.
    missingId: {
      id = R.id.btnCancelCreate;
      // The cast assumes the view with this id is a Button. A different widget type under the same
      // id throws ClassCastException instead of the missing-view error below, and the same holds
      // for every cast in this block.
      Button btnCancelCreate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancelCreate == null) {
        break missingId;
      }

      id = R.id.btnCreateGroup;
      MaterialButton btnCreateGroup = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCreateGroup == null) {
        break missingId;
      }

      id = R.id.btnLeaveGroup;
      Button btnLeaveGroup = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLeaveGroup == null) {
        break missingId;
      }

      id = R.id.btnShareGroup;
      MaterialButton btnShareGroup = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnShareGroup == null) {
        break missingId;
      }

      id = R.id.btnSubmitCreate;
      Button btnSubmitCreate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitCreate == null) {
        break missingId;
      }

      id = R.id.createError;
      TextView createError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createError == null) {
        break missingId;
      }

      // The six digit lookups use separate ids, so each must exist in the layout on its own; one
      // missing digit fails the whole bind.
      id = R.id.digit1;
      TextView digit1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit2;
      TextView digit2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit3;
      TextView digit3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit4;
      TextView digit4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit5;
      TextView digit5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (digit5 == null) {
        break missingId;
      }

      id = R.id.digit6;
      TextView digit6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (digit6 == null) {
        break missingId;
      }

      id = R.id.digitContainer;
      LinearLayout digitContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (digitContainer == null) {
        break missingId;
      }

      id = R.id.editGroupName;
      EditText editGroupName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editGroupName == null) {
        break missingId;
      }

      id = R.id.editHiddenCode;
      EditText editHiddenCode = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editHiddenCode == null) {
        break missingId;
      }

      // This field is bound to the snake-case id fragment_container_view, unlike the camel-case
      // ids used elsewhere; the field name does not follow from the id.
      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.groupCreate;
      Group groupCreate = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupCreate == null) {
        break missingId;
      }

      id = R.id.groupJoin;
      Group groupJoin = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupJoin == null) {
        break missingId;
      }

      id = R.id.groupNameTitle;
      TextView groupNameTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupNameTitle == null) {
        break missingId;
      }

      id = R.id.groupResult;
      Group groupResult = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupResult == null) {
        break missingId;
      }

      id = R.id.joinError;
      TextView joinError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (joinError == null) {
        break missingId;
      }

      id = R.id.labelEnterCode;
      TextView labelEnterCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelEnterCode == null) {
        break missingId;
      }

      // No lookup and no id assignment: rootView itself is cast. If rootView is not a
      // ConstraintLayout, this throws ClassCastException before any later lookup runs, and the
      // missing-view message is never reached.
      ConstraintLayout outer = (ConstraintLayout) rootView;

      id = R.id.resultDigit1;
      TextView resultDigit1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultDigit1 == null) {
        break missingId;
      }

      id = R.id.resultDigit2;
      TextView resultDigit2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultDigit2 == null) {
        break missingId;
      }

      id = R.id.resultDigit3;
      TextView resultDigit3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultDigit3 == null) {
        break missingId;
      }

      id = R.id.resultDigit4;
      TextView resultDigit4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultDigit4 == null) {
        break missingId;
      }

      id = R.id.resultDigit5;
      TextView resultDigit5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultDigit5 == null) {
        break missingId;
      }

      id = R.id.resultDigit6;
      TextView resultDigit6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultDigit6 == null) {
        break missingId;
      }

      id = R.id.resultDigitContainer;
      LinearLayout resultDigitContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (resultDigitContainer == null) {
        break missingId;
      }

      // Looked up like any child, so a layout that gives the id root to the top view rather than
      // to a nested one would leave this null and throw.
      id = R.id.root;
      ConstraintLayout root = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.textLeaveError;
      TextView textLeaveError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textLeaveError == null) {
        break missingId;
      }

      id = R.id.textResultGroupName;
      TextView textResultGroupName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textResultGroupName == null) {
        break missingId;
      }

      id = R.id.titleCreate;
      TextView titleCreate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleCreate == null) {
        break missingId;
      }

      // Last required lookup; past this check, every local handed to the constructor is non-null.
      id = R.id.titleJoin;
      TextView titleJoin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleJoin == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many neighbours share the
      // type TextView, so swapping two of them still compiles but binds the wrong widget to a
      // field.
      return new FragmentJoinGroupBinding((ConstraintLayout) rootView, btnCancelCreate,
          btnCreateGroup, btnLeaveGroup, btnShareGroup, btnSubmitCreate, createError, digit1,
          digit2, digit3, digit4, digit5, digit6, digitContainer, editGroupName, editHiddenCode,
          fragmentContainerView, groupCreate, groupJoin, groupNameTitle, groupResult, joinError,
          labelEnterCode, outer, resultDigit1, resultDigit2, resultDigit3, resultDigit4,
          resultDigit5, resultDigit6, resultDigitContainer, root, textLeaveError,
          textResultGroupName, titleCreate, titleJoin);
    }
    // Converts the numeric id into its full resource name in package:type/entry form, so the
    // message shows a readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message ends in the entry name, for example
    // id/digit3. No binding object is returned in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
