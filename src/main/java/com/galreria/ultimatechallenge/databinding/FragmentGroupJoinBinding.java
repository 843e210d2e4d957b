/*
 * Binds the fragment_group_join layout to typed references: buttons, two sets of six digit
 * TextViews, text fields, date rows, two RecyclerViews, a progress bar, and ConstraintLayout
 * Groups. Callers get an instance from either inflate overload, both of which pass the new view
 * tree to bind, or by calling bind on a tree they already have. bind fetches each required child
 * in a fixed order and stops at the first absent one, throwing with that view's resource name.
 * Only when all are found does it call the private constructor. The binding holds references only
 * and changes no view.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.galreria.ultimatechallenge.R;



public final class FragmentGroupJoinBinding implements ViewBinding {
  /**
   * Top view of the inflated tree and what getRoot returns; outer holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelCreate;

  @NonNull
  public final Button btnChangeEndDate;

  /**
   * Declared as ImageView while the neighbouring change-date fields are Button; bind's assignment
   * casts to ImageView, so the view under this id must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView btnChangeGroupName;

  @NonNull
  public final Button btnChangeStartDate;

  /**
   * Typed as MaterialButton, so a plain Button under this id in the layout makes bind throw
   * ClassCastException rather than break out.
   */
  @NonNull
  public final MaterialButton btnCreateGroup;

  @NonNull
  public final Button btnLeaveGroup;

  @NonNull
  public final ImageButton btnShareGroup;

  @NonNull
  public final MaterialButton btnSignIn;

  @NonNull
  public final Button btnSubmitCreate;

  @NonNull
  public final TextView createError;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final TextView debugTextView;

  /**
   * digit1 through digit6 are six separate references with no array; code that fills or clears
   * them must name each one.
   */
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

  /**
   * Only a reference to the EditText; its current text lives in the view, and the binding keeps no
   * copy.
   */
  @NonNull
  public final EditText editGroupName;

  @NonNull
  public final EditText editHiddenCode;

  @NonNull
  public final LinearLayout endDateLayout;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  /**
   * An androidx ConstraintLayout Group holds no children but applies its visibility to the views
   * it references, so toggling this Group shows or hides a whole set of views at once.
   */
  @NonNull
  public final Group groupCreate;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final ImageView groupIcon2;

  @NonNull
  public final Group groupJoin;

  @NonNull
  public final TextView groupMembersTitle;

  @NonNull
  public final LinearLayout groupNameContainer;

  @NonNull
  public final TextView groupNameTitle;

  @NonNull
  public final ImageView groupPhoto;

  @NonNull
  public final Group groupResult;

  @NonNull
  public final Group groupSignIn;

  @NonNull
  public final TextView joinError;

  @NonNull
  public final TextView labelEnterCode;

  @NonNull
  public final TextView myGroups;

  /**
   * Not looked up: bind fills it by casting rootView, so outer and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout outer;

  /**
   * Found like every other view; bind leaves its visibility as the layout declares it.
   */
  @NonNull
  public final ProgressBar progressbar;

  /**
   * bind only finds the two RecyclerViews and sets no adapter or layout manager, so callers must
   * supply both before any items appear.
   */
  @NonNull
  public final RecyclerView recyclerGroupMembers;

  @NonNull
  public final RecyclerView recyclerGroups;

  /**
   * resultDigit1 through resultDigit6 are a second set of six TextViews, separate from digit1
   * through digit6.
   */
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
   * Despite its name, this is a child found by the id R.id.root, not the binding's top view; use
   * getRoot() or outer for that.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout startDateLayout;

  @NonNull
  public final TextView textLeaveError;

  @NonNull
  public final TextView textResultGroupName;

  @NonNull
  public final TextView titleCreate;

  @NonNull
  public final TextView titleJoin;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvEndDateLabel;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartDateLabel;

  /**
   * Parameters follow the field order, sorted by field name with rootView first, and bind passes
   * them by position. Many neighbours share a type such as TextView, so a swapped argument still
   * compiles and silently binds the wrong view.
   */
  private FragmentGroupJoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelCreate, @NonNull Button btnChangeEndDate,
      @NonNull ImageView btnChangeGroupName, @NonNull Button btnChangeStartDate,
      @NonNull MaterialButton btnCreateGroup, @NonNull Button btnLeaveGroup,
      @NonNull ImageButton btnShareGroup, @NonNull MaterialButton btnSignIn,
      @NonNull Button btnSubmitCreate, @NonNull TextView createError,
      @NonNull LinearLayout dateContainer, @NonNull TextView debugTextView,
      @NonNull TextView digit1, @NonNull TextView digit2, @NonNull TextView digit3,
      @NonNull TextView digit4, @NonNull TextView digit5, @NonNull TextView digit6,
      @NonNull LinearLayout digitContainer, @NonNull EditText editGroupName,
      @NonNull EditText editHiddenCode, @NonNull LinearLayout endDateLayout,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull Group groupCreate,
      @NonNull ImageView groupIcon, @NonNull ImageView groupIcon2, @NonNull Group groupJoin,
      @NonNull TextView groupMembersTitle, @NonNull LinearLayout groupNameContainer,
      @NonNull TextView groupNameTitle, @NonNull ImageView groupPhoto, @NonNull Group groupResult,
      @NonNull Group groupSignIn, @NonNull TextView joinError, @NonNull TextView labelEnterCode,
      @NonNull TextView myGroups, @NonNull ConstraintLayout outer, @NonNull ProgressBar progressbar,
      @NonNull RecyclerView recyclerGroupMembers, @NonNull RecyclerView recyclerGroups,
      @NonNull TextView resultDigit1, @NonNull TextView resultDigit2,
      @NonNull TextView resultDigit3, @NonNull TextView resultDigit4,
      @NonNull TextView resultDigit5, @NonNull TextView resultDigit6,
      @NonNull LinearLayout resultDigitContainer, @NonNull ConstraintLayout root,
      @NonNull LinearLayout startDateLayout, @NonNull TextView textLeaveError,
      @NonNull TextView textResultGroupName, @NonNull TextView titleCreate,
      @NonNull TextView titleJoin, @NonNull TextView tvEndDate, @NonNull TextView tvEndDateLabel,
      @NonNull TextView tvStartDate, @NonNull TextView tvStartDateLabel) {
    // No null checks here, because bind has already rejected every missing view before calling
    // this.
    this.rootView = rootView;
    this.btnCancelCreate = btnCancelCreate;
    this.btnChangeEndDate = btnChangeEndDate;
    this.btnChangeGroupName = btnChangeGroupName;
    this.btnChangeStartDate = btnChangeStartDate;
    this.btnCreateGroup = btnCreateGroup;
    this.btnLeaveGroup = btnLeaveGroup;
    this.btnShareGroup = btnShareGroup;
    this.btnSignIn = btnSignIn;
    this.btnSubmitCreate = btnSubmitCreate;
    this.createError = createError;
    this.dateContainer = dateContainer;
    this.debugTextView = debugTextView;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digit6 = digit6;
    this.digitContainer = digitContainer;
    this.editGroupName = editGroupName;
    this.editHiddenCode = editHiddenCode;
    this.endDateLayout = endDateLayout;
    this.fragmentContainerView = fragmentContainerView;
    this.groupCreate = groupCreate;
    this.groupIcon = groupIcon;
    this.groupIcon2 = groupIcon2;
    this.groupJoin = groupJoin;
    this.groupMembersTitle = groupMembersTitle;
    this.groupNameContainer = groupNameContainer;
    this.groupNameTitle = groupNameTitle;
    this.groupPhoto = groupPhoto;
    this.groupResult = groupResult;
    this.groupSignIn = groupSignIn;
    this.joinError = joinError;
    this.labelEnterCode = labelEnterCode;
    this.myGroups = myGroups;
    this.outer = outer;
    this.progressbar = progressbar;
    this.recyclerGroupMembers = recyclerGroupMembers;
    this.recyclerGroups = recyclerGroups;
    this.resultDigit1 = resultDigit1;
    this.resultDigit2 = resultDigit2;
    this.resultDigit3 = resultDigit3;
    this.resultDigit4 = resultDigit4;
    this.resultDigit5 = resultDigit5;
    this.resultDigit6 = resultDigit6;
    this.resultDigitContainer = resultDigitContainer;
    this.root = root;
    this.startDateLayout = startDateLayout;
    this.textLeaveError = textLeaveError;
    this.textResultGroupName = textResultGroupName;
    this.titleCreate = titleCreate;
    this.titleJoin = titleJoin;
    this.tvEndDate = tvEndDate;
    this.tvEndDateLabel = tvEndDateLabel;
    this.tvStartDate = tvStartDate;
    this.tvStartDateLabel = tvStartDateLabel;
  }

  /**
   * Required by ViewBinding; returns the top ConstraintLayout, which is the same object as outer.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left detached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and the attach is done by addView instead, so a true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_group_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated tree that lacks any required id throws from bind instead of returning a
    // partial binding.
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first required child that is absent, so both
   * inflate overloads either return a full binding or throw.
   */
  @NonNull
  public static FragmentGroupJoinBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order. The first null ends the block with id naming that view, and no
    // later view is looked up.
    missingId: {
      id = R.id.btnCancelCreate;
      // findChildViewById is generic, so this assignment carries a cast: a view with this id but
      // of another type throws ClassCastException instead of breaking out.
      Button btnCancelCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelCreate == null) {
        break missingId;
      }

      id = R.id.btnChangeEndDate;
      Button btnChangeEndDate = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeEndDate == null) {
        break missingId;
      }

      id = R.id.btnChangeGroupName;
      ImageView btnChangeGroupName = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeGroupName == null) {
        break missingId;
      }

      id = R.id.btnChangeStartDate;
      Button btnChangeStartDate = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeStartDate == null) {
        break missingId;
      }

      id = R.id.btnCreateGroup;
      MaterialButton btnCreateGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateGroup == null) {
        break missingId;
      }

      id = R.id.btnLeaveGroup;
      Button btnLeaveGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnLeaveGroup == null) {
        break missingId;
      }

      id = R.id.btnShareGroup;
      ImageButton btnShareGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnShareGroup == null) {
        break missingId;
      }

      id = R.id.btnSignIn;
      MaterialButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.btnSubmitCreate;
      Button btnSubmitCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitCreate == null) {
        break missingId;
      }

      id = R.id.createError;
      TextView createError = ViewBindings.findChildViewById(rootView, id);
      if (createError == null) {
        break missingId;
      }

      id = R.id.dateContainer;
      LinearLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.debugTextView;
      TextView debugTextView = ViewBindings.findChildViewById(rootView, id);
      if (debugTextView == null) {
        break missingId;
      }

      // Each check sets id before its lookup, which lets the code after the block report exactly
      // the view that was missing.
      id = R.id.digit1;
      TextView digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit2;
      TextView digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit3;
      TextView digit3 = ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit4;
      TextView digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit5;
      TextView digit5 = ViewBindings.findChildViewById(rootView, id);
      if (digit5 == null) {
        break missingId;
      }

      id = R.id.digit6;
      TextView digit6 = ViewBindings.findChildViewById(rootView, id);
      if (digit6 == null) {
        break missingId;
      }

      id = R.id.digitContainer;
      LinearLayout digitContainer = ViewBindings.findChildViewById(rootView, id);
      if (digitContainer == null) {
        break missingId;
      }

      id = R.id.editGroupName;
      EditText editGroupName = ViewBindings.findChildViewById(rootView, id);
      if (editGroupName == null) {
        break missingId;
      }

      id = R.id.editHiddenCode;
      EditText editHiddenCode = ViewBindings.findChildViewById(rootView, id);
      if (editHiddenCode == null) {
        break missingId;
      }

      id = R.id.endDateLayout;
      LinearLayout endDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (endDateLayout == null) {
        break missingId;
      }

      // Only this id is snake case, so the layout must declare fragment_container_view, not the
      // camel-case field name.
      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // Group lookups are required like any other view; a layout without this Group fails to bind
      // even when its referenced views exist.
      id = R.id.groupCreate;
      Group groupCreate = ViewBindings.findChildViewById(rootView, id);
      if (groupCreate == null) {
        break missingId;
      }

      id = R.id.groupIcon;
      ImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.groupIcon2;
      ImageView groupIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (groupIcon2 == null) {
        break missingId;
      }

      id = R.id.groupJoin;
      Group groupJoin = ViewBindings.findChildViewById(rootView, id);
      if (groupJoin == null) {
        break missingId;
      }

      id = R.id.groupMembersTitle;
      TextView groupMembersTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupMembersTitle == null) {
        break missingId;
      }

      id = R.id.groupNameContainer;
      LinearLayout groupNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupNameContainer == null) {
        break missingId;
      }

      id = R.id.groupNameTitle;
      TextView groupNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTitle == null) {
        break missingId;
      }

      id = R.id.groupPhoto;
      ImageView groupPhoto = ViewBindings.findChildViewById(rootView, id);
      if (groupPhoto == null) {
        break missingId;
      }

      id = R.id.groupResult;
      Group groupResult = ViewBindings.findChildViewById(rootView, id);
      if (groupResult == null) {
        break missingId;
      }

      id = R.id.groupSignIn;
      Group groupSignIn = ViewBindings.findChildViewById(rootView, id);
      if (groupSignIn == null) {
        break missingId;
      }

      id = R.id.joinError;
      TextView joinError = ViewBindings.findChildViewById(rootView, id);
      if (joinError == null) {
        break missingId;
      }

      id = R.id.labelEnterCode;
      TextView labelEnterCode = ViewBindings.findChildViewById(rootView, id);
      if (labelEnterCode == null) {
        break missingId;
      }

      id = R.id.myGroups;
      TextView myGroups = ViewBindings.findChildViewById(rootView, id);
      if (myGroups == null) {
        break missingId;
      }

      // outer needs no lookup: the root itself is cast. A root that is not a ConstraintLayout
      // throws ClassCastException here, after every earlier lookup has passed.
      ConstraintLayout outer = (ConstraintLayout) rootView;

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.recyclerGroupMembers;
      RecyclerView recyclerGroupMembers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGroupMembers == null) {
        break missingId;
      }

      id = R.id.recyclerGroups;
      RecyclerView recyclerGroups = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGroups == null) {
        break missingId;
      }

      // The result digits are checked after progressbar and both lists, so a layout missing both a
      // list and a result digit reports the list.
      id = R.id.resultDigit1;
      TextView resultDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (resultDigit1 == null) {
        break missingId;
      }

      id = R.id.resultDigit2;
      TextView resultDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (resultDigit2 == null) {
        break missingId;
      }

      id = R.id.resultDigit3;
      TextView resultDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (resultDigit3 == null) {
        break missingId;
      }

      id = R.id.resultDigit4;
      TextView resultDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (resultDigit4 == null) {
        break missingId;
      }

      id = R.id.resultDigit5;
      TextView resultDigit5 = ViewBindings.findChildViewById(rootView, id);
      if (resultDigit5 == null) {
        break missingId;
      }

      id = R.id.resultDigit6;
      TextView resultDigit6 = ViewBindings.findChildViewById(rootView, id);
      if (resultDigit6 == null) {
        break missingId;
      }

      id = R.id.resultDigitContainer;
      LinearLayout resultDigitContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultDigitContainer == null) {
        break missingId;
      }

      // An ordinary lookup like the others; the view it finds is a separate reference from
      // rootView and outer.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.startDateLayout;
      LinearLayout startDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateLayout == null) {
        break missingId;
      }

      id = R.id.textLeaveError;
      TextView textLeaveError = ViewBindings.findChildViewById(rootView, id);
      if (textLeaveError == null) {
        break missingId;
      }

      id = R.id.textResultGroupName;
      TextView textResultGroupName = ViewBindings.findChildViewById(rootView, id);
      if (textResultGroupName == null) {
        break missingId;
      }

      id = R.id.titleCreate;
      TextView titleCreate = ViewBindings.findChildViewById(rootView, id);
      if (titleCreate == null) {
        break missingId;
      }

      id = R.id.titleJoin;
      TextView titleJoin = ViewBindings.findChildViewById(rootView, id);
      if (titleJoin == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvEndDateLabel;
      TextView tvEndDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDateLabel == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // Last lookup; once it passes, every required view has been found and construction below
      // cannot fail.
      id = R.id.tvStartDateLabel;
      TextView tvStartDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDateLabel == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field; the earlier cast for outer already
      // succeeded, so both fields hold the same object.
      return new FragmentGroupJoinBinding((ConstraintLayout) rootView, btnCancelCreate,
          btnChangeEndDate, btnChangeGroupName, btnChangeStartDate, btnCreateGroup,
          btnLeaveGroup, btnShareGroup, btnSignIn, btnSubmitCreate, createError, dateContainer,
          debugTextView, digit1, digit2, digit3, digit4, digit5, digit6, digitContainer,
          editGroupName, editHiddenCode, endDateLayout, fragmentContainerView, groupCreate,
          groupIcon, groupIcon2, groupJoin, groupMembersTitle, groupNameContainer, groupNameTitle,
          groupPhoto, groupResult, groupSignIn, joinError, labelEnterCode, myGroups, outer,
          progressbar, recyclerGroupMembers, recyclerGroups, resultDigit1, resultDigit2, resultDigit3,
          resultDigit4, resultDigit5, resultDigit6, resultDigitContainer, root, startDateLayout,
          textLeaveError, textResultGroupName, titleCreate, titleJoin, tvEndDate, tvEndDateLabel,
          tvStartDate, tvStartDateLabel);
    }
    // Reached only after a break, when id names the failed lookup. For example, with digit1 and
    // digit2 found but digit3 absent, id is R.id.digit3 and the message ends with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of inflate or bind need no try block but crash
    // on a layout mismatch unless they catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
