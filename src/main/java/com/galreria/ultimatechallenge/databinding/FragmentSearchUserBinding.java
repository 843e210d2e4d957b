/*
 * Wraps the fragment_search_user layout in typed view references. Either inflate overload builds
 * the view tree and passes its root to bind, which looks up each required child by ID and returns
 * a binding only if every lookup succeeds. The root itself doubles as searchUserLinearLayout, so
 * that field and getRoot return the same LinearLayout.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



public final class FragmentSearchUserBinding {
  private final LinearLayout rootView;

  public final LinearLayout searchUserLinearLayout;

  public final ImageView userSearchBoxIcon;

  public final EditText userSearchEditText;

  private FragmentSearchUserBinding(LinearLayout rootView, LinearLayout searchUserLinearLayout,
      ImageView userSearchBoxIcon, EditText userSearchEditText) {
    this.rootView = rootView;
    this.searchUserLinearLayout = searchUserLinearLayout;
    this.userSearchBoxIcon = userSearchBoxIcon;
    this.userSearchEditText = userSearchEditText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSearchUserBinding inflate(LayoutInflater inflater) {
    // Passes null and false, so the root gets no parent-derived layout params and stays detached
    // until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  public static FragmentSearchUserBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root rather than the parent,
    // and bind always receives that root; when attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_search_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException with the first missing child's resource name. A root that
   * isn't a LinearLayout throws ClassCastException instead.
   */
  public static FragmentSearchUserBinding bind(View rootView) {
    // Any missing child view breaks out to the error report below.
    int id;
    missingId: {
      LinearLayout searchUserLinearLayout = (LinearLayout) rootView;

      id = R.id.user_search_box_icon;
      ImageView userSearchBoxIcon = ViewBindings.findChildViewById(rootView, id);
      if (userSearchBoxIcon == null) {
        break missingId;
      }

      id = R.id.user_search_edit_text;
      EditText userSearchEditText = ViewBindings.findChildViewById(rootView, id);
      if (userSearchEditText == null) {
        break missingId;
      }

      return new FragmentSearchUserBinding((LinearLayout) rootView, searchUserLinearLayout,
          userSearchBoxIcon, userSearchEditText);
    }
    // Each lookup sets id just before it runs and breaks right after a null result, so id here
    // names exactly the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
