package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



/**
 * Typed references to the views of fragment_splash. Instances come only from bind, so every field
 * is non-null.
 */
public final class FragmentSplashBinding {
  private final FrameLayout rootView;

  public final TextView motivationalText;

  public final FrameLayout splashFragFrameLayout;

  public final TextView welcomeFragmentText;

  private FragmentSplashBinding(FrameLayout rootView, TextView motivationalText,
      FrameLayout splashFragFrameLayout, TextView welcomeFragmentText) {
    this.rootView = rootView;
    this.motivationalText = motivationalText;
    this.splashFragFrameLayout = splashFragFrameLayout;
    this.welcomeFragmentText = welcomeFragmentText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentSplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSplashBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent must be non-null when attachToParent is true, since the attach is done by hand below.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order shown and stop at the first missing view. id then holds that view's
   * ID, which the NullPointerException names.
   */
  public static FragmentSplashBinding bind(View rootView) {
    // Any missing child view breaks out to the error report below.
    int id;
    missingId: {
      id = R.id.motivational_text;
      TextView motivationalText = ViewBindings.findChildViewById(rootView, id);
      if (motivationalText == null) {
        break missingId;
      }

      // This cast sits between lookups but leaves id at motivational_text. A non-FrameLayout root
      // throws ClassCastException rather than being reported.
      FrameLayout splashFragFrameLayout = (FrameLayout) rootView;

      id = R.id.welcome_fragment_text;
      TextView welcomeFragmentText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeFragmentText == null) {
        break missingId;
      }

      return new FragmentSplashBinding((FrameLayout) rootView, motivationalText,
          splashFragFrameLayout, welcomeFragmentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
