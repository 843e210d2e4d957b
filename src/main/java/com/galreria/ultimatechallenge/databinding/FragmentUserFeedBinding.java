/*
 * Maps the fragment_user_feed layout onto typed fields: a ConstraintLayout root, an applies_to_all
 * switch, fifteen numbered switches (0 to 14), a done button, a done_button_cl LinearLayout, key
 * and title texts, a user_feed_ll LinearLayout and a ScrollView. Either inflate overload builds
 * the tree and hands its root to bind, which resolves each child by ID and throws before
 * constructing anything if one is absent, so every field of a returned binding is non-null. The
 * root is exposed both through getRoot and as userFeedConstraintLayout.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



public final class FragmentUserFeedBinding {
  /**
   * Private and read only through getRoot; it holds the same object as userFeedConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final SwitchMaterial appliesToAll;

  public final Button doneButton;

  public final LinearLayout doneButtonCl;

  /**
   * Switch fields, constructor parameters and the constructor call in bind all list the numbered
   * switches in name-sorted order: 0, 1, 10 to 14, then 2 to 9.
   */
  public final SwitchMaterial switch0;

  public final SwitchMaterial switch1;

  public final SwitchMaterial switch10;

  public final SwitchMaterial switch11;

  public final SwitchMaterial switch12;

  public final SwitchMaterial switch13;

  public final SwitchMaterial switch14;

  public final SwitchMaterial switch2;

  public final SwitchMaterial switch3;

  public final SwitchMaterial switch4;

  public final SwitchMaterial switch5;

  public final SwitchMaterial switch6;

  public final SwitchMaterial switch7;

  public final SwitchMaterial switch8;

  public final SwitchMaterial switch9;

  public final ConstraintLayout userFeedConstraintLayout;

  public final TextView userFeedKey;

  public final LinearLayout userFeedLl;

  public final ScrollView userFeedScrollView;

  public final TextView userFeedTitle;

  /**
   * All fifteen numbered switch parameters share the SwitchMaterial type, so two swapped arguments
   * still compile and would bind the wrong view to a field; the argument order in bind's
   * constructor call must match this parameter list exactly.
   */
  private FragmentUserFeedBinding(ConstraintLayout rootView, SwitchMaterial appliesToAll,
      Button doneButton, LinearLayout doneButtonCl, SwitchMaterial switch0, SwitchMaterial switch1,
      SwitchMaterial switch10, SwitchMaterial switch11, SwitchMaterial switch12,
      SwitchMaterial switch13, SwitchMaterial switch14, SwitchMaterial switch2,
      SwitchMaterial switch3, SwitchMaterial switch4, SwitchMaterial switch5,
      SwitchMaterial switch6, SwitchMaterial switch7, SwitchMaterial switch8,
      SwitchMaterial switch9, ConstraintLayout userFeedConstraintLayout, TextView userFeedKey,
      LinearLayout userFeedLl, ScrollView userFeedScrollView, TextView userFeedTitle) {
    this.rootView = rootView;
    this.appliesToAll = appliesToAll;
    this.doneButton = doneButton;
    this.doneButtonCl = doneButtonCl;
    this.switch0 = switch0;
    this.switch1 = switch1;
    this.switch10 = switch10;
    this.switch11 = switch11;
    this.switch12 = switch12;
    this.switch13 = switch13;
    this.switch14 = switch14;
    this.switch2 = switch2;
    this.switch3 = switch3;
    this.switch4 = switch4;
    this.switch5 = switch5;
    this.switch6 = switch6;
    this.switch7 = switch7;
    this.switch8 = switch8;
    this.switch9 = switch9;
    this.userFeedConstraintLayout = userFeedConstraintLayout;
    this.userFeedKey = userFeedKey;
    this.userFeedLl = userFeedLl;
    this.userFeedScrollView = userFeedScrollView;
    this.userFeedTitle = userFeedTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes null and false, so the root gets no parent-derived layout params and the caller must
   * add getRoot to a container itself.
   */
  public static FragmentUserFeedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentUserFeedBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens in the next step, so root rather than parent reaches bind.
    View root = inflater.inflate(R.layout.fragment_user_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All-or-nothing: the first lookup that yields null ends the block. Its ID goes into the
   * NullPointerException thrown, so no partly filled binding exists.
   */
  public static FragmentUserFeedBinding bind(View rootView) {
    // Any missing child view breaks out to the error report below.
    int id;
    missingId: {
      // Every lookup assigns id first, so when the block is left early, id holds the ID whose view
      // was absent.
      id = R.id.applies_to_all;
      SwitchMaterial appliesToAll = ViewBindings.findChildViewById(rootView, id);
      if (appliesToAll == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.done_button_cl;
      LinearLayout doneButtonCl = ViewBindings.findChildViewById(rootView, id);
      if (doneButtonCl == null) {
        break missingId;
      }

      id = R.id.switch_0;
      SwitchMaterial switch0 = ViewBindings.findChildViewById(rootView, id);
      if (switch0 == null) {
        break missingId;
      }

      id = R.id.switch_1;
      SwitchMaterial switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      // Switches are looked up in name-sorted order (0, 1, 10 to 14, 2 to 9). If switch_2 and
      // switch_10 are both missing, switch_10 is the one reported.
      id = R.id.switch_10;
      // Because this lookup comes before switch_2's, a layout lacking both switch_2 and switch_10
      // reports switch_10.
      SwitchMaterial switch10 = ViewBindings.findChildViewById(rootView, id);
      if (switch10 == null) {
        break missingId;
      }

      id = R.id.switch_11;
      SwitchMaterial switch11 = ViewBindings.findChildViewById(rootView, id);
      if (switch11 == null) {
        break missingId;
      }

      id = R.id.switch_12;
      SwitchMaterial switch12 = ViewBindings.findChildViewById(rootView, id);
      if (switch12 == null) {
        break missingId;
      }

      id = R.id.switch_13;
      SwitchMaterial switch13 = ViewBindings.findChildViewById(rootView, id);
      if (switch13 == null) {
        break missingId;
      }

      id = R.id.switch_14;
      SwitchMaterial switch14 = ViewBindings.findChildViewById(rootView, id);
      if (switch14 == null) {
        break missingId;
      }

      id = R.id.switch_2;
      SwitchMaterial switch2 = ViewBindings.findChildViewById(rootView, id);
      if (switch2 == null) {
        break missingId;
      }

      id = R.id.switch_3;
      SwitchMaterial switch3 = ViewBindings.findChildViewById(rootView, id);
      if (switch3 == null) {
        break missingId;
      }

      id = R.id.switch_4;
      SwitchMaterial switch4 = ViewBindings.findChildViewById(rootView, id);
      if (switch4 == null) {
        break missingId;
      }

      id = R.id.switch_5;
      SwitchMaterial switch5 = ViewBindings.findChildViewById(rootView, id);
      if (switch5 == null) {
        break missingId;
      }

      id = R.id.switch_6;
      SwitchMaterial switch6 = ViewBindings.findChildViewById(rootView, id);
      if (switch6 == null) {
        break missingId;
      }

      id = R.id.switch_7;
      SwitchMaterial switch7 = ViewBindings.findChildViewById(rootView, id);
      if (switch7 == null) {
        break missingId;
      }

      id = R.id.switch_8;
      SwitchMaterial switch8 = ViewBindings.findChildViewById(rootView, id);
      if (switch8 == null) {
        break missingId;
      }

      id = R.id.switch_9;
      SwitchMaterial switch9 = ViewBindings.findChildViewById(rootView, id);
      if (switch9 == null) {
        break missingId;
      }

      // The cast runs only after the eighteen lookups above have succeeded, with id still at
      // switch_9. A root that is not a ConstraintLayout throws ClassCastException here rather than
      // reaching the missing-view report. A root that is both the wrong type and missing one of
      // those earlier children reports the child instead.
      ConstraintLayout userFeedConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.user_feed_key;
      TextView userFeedKey = ViewBindings.findChildViewById(rootView, id);
      if (userFeedKey == null) {
        break missingId;
      }

      id = R.id.user_feed_ll;
      LinearLayout userFeedLl = ViewBindings.findChildViewById(rootView, id);
      if (userFeedLl == null) {
        break missingId;
      }

      id = R.id.user_feed_scroll_view;
      ScrollView userFeedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (userFeedScrollView == null) {
        break missingId;
      }

      id = R.id.user_feed_title;
      TextView userFeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (userFeedTitle == null) {
        break missingId;
      }

      // rootView is cast again and passed twice, so the private rootView and the public
      // userFeedConstraintLayout end up as one object.
      return new FragmentUserFeedBinding((ConstraintLayout) rootView, appliesToAll, doneButton,
          doneButtonCl, switch0, switch1, switch10, switch11, switch12, switch13, switch14, switch2,
          switch3, switch4, switch5, switch6, switch7, switch8, switch9, userFeedConstraintLayout,
          userFeedKey, userFeedLl, userFeedScrollView, userFeedTitle);
    }
    // Reached only through a break, never by falling out of the block, because the block ends in a
    // return; getResourceName turns the numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither inflate nor bind declares a throws clause, and
    // a layout missing any listed view fails at the inflate or bind call unless the caller catches
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
