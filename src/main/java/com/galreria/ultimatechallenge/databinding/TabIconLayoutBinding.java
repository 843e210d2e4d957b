/*
 * Holds typed references to the two views of the tab_icon_layout layout: the root LinearLayout and
 * the ImageView inside it. The inflate methods create the layout and pass it to bind, which
 * resolves the one child by ID and either builds the binding or throws.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galreria.ultimatechallenge.R;



public final class TabIconLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout iconLinearlayout;

  @NonNull
  public final ImageView tabIcon;

  private TabIconLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout iconLinearlayout, @NonNull ImageView tabIcon) {
    this.rootView = rootView;
    this.iconLinearlayout = iconLinearlayout;
    this.tabIcon = tabIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TabIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TabIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the inflated root rather than the parent; parent only
    // contributes layout params, and attaching happens below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_icon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabIconLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the icon container, so it is cast rather than looked up and passed to
      // the constructor twice. A root that is not a LinearLayout throws ClassCastException.
      LinearLayout iconLinearlayout = (LinearLayout) rootView;

      id = R.id.tab_icon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      return new TabIconLayoutBinding(iconLinearlayout, iconLinearlayout, tabIcon);
    }
    // Reached only by the break above, so id is R.id.tab_icon and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
