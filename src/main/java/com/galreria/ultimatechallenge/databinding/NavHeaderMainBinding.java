/*
 * Binds the nav_header_main layout, a header with sign-in and user texts, a photo frame and
 * premium badge views, to typed fields. inflate builds the tree from that layout and passes it to
 * bind. bind resolves each required child in alphabetical order of its id and takes the
 * ConstraintLayout root by cast. It returns a binding only when all are present, otherwise
 * throwing with the first missing id's resource name.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galreria.ultimatechallenge.R;



public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout navBarLinearLayout;

  @NonNull
  public final TextView navBarSignInText;

  @NonNull
  public final TextView navBarUserText;

  /**
   * Same object as rootView; bind sets it by casting the root, since the root is not searched as
   * its own child.
   */
  @NonNull
  public final ConstraintLayout navHeaderMain;

  @NonNull
  public final FrameLayout navViewImageFl;

  /**
   * Typed TextView in this layout, though the same premium_indicator id is an ImageView in
   * item_post. Each binding's declared type follows its own layout.
   */
  @NonNull
  public final TextView premiumIndicator;

  @NonNull
  public final ImageView userPhotoImageView;

  @NonNull
  public final ImageView userPremiumBadge;

  @NonNull
  public final LinearLayout userPremiumLl;

  /**
   * Only bind calls this, after all eight child lookups have succeeded, so every field is
   * non-null.
   */
  private NavHeaderMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout navBarLinearLayout, @NonNull TextView navBarSignInText,
      @NonNull TextView navBarUserText, @NonNull ConstraintLayout navHeaderMain,
      @NonNull FrameLayout navViewImageFl, @NonNull TextView premiumIndicator,
      @NonNull ImageView userPhotoImageView, @NonNull ImageView userPremiumBadge,
      @NonNull LinearLayout userPremiumLl) {
    this.rootView = rootView;
    this.navBarLinearLayout = navBarLinearLayout;
    this.navBarSignInText = navBarSignInText;
    this.navBarUserText = navBarUserText;
    this.navHeaderMain = navHeaderMain;
    this.navViewImageFl = navViewImageFl;
    this.premiumIndicator = premiumIndicator;
    this.userPhotoImageView = userPhotoImageView;
    this.userPremiumBadge = userPremiumBadge;
    this.userPremiumLl = userPremiumLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root's layout params as the file
    // defines them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here. addView below attaches it when
    // asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.nav_bar_linear_layout;
      LinearLayout navBarLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (navBarLinearLayout == null) {
        break missingId;
      }

      id = R.id.nav_bar_sign_in_text;
      TextView navBarSignInText = ViewBindings.findChildViewById(rootView, id);
      if (navBarSignInText == null) {
        break missingId;
      }

      id = R.id.nav_bar_user_text;
      TextView navBarUserText = ViewBindings.findChildViewById(rootView, id);
      if (navBarUserText == null) {
        break missingId;
      }

      // Cast instead of looked up, because findChildViewById does not match the root itself. A
      // root of another class throws ClassCastException at this point.
      ConstraintLayout navHeaderMain = (ConstraintLayout) rootView;

      id = R.id.nav_view_image_fl;
      FrameLayout navViewImageFl = ViewBindings.findChildViewById(rootView, id);
      if (navViewImageFl == null) {
        break missingId;
      }

      // A view of a different class under this id throws ClassCastException on assignment. Only an
      // absent id takes the break path.
      id = R.id.premium_indicator;
      TextView premiumIndicator = ViewBindings.findChildViewById(rootView, id);
      if (premiumIndicator == null) {
        break missingId;
      }

      id = R.id.user_photo_image_view;
      ImageView userPhotoImageView = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoImageView == null) {
        break missingId;
      }

      id = R.id.user_premium_badge;
      ImageView userPremiumBadge = ViewBindings.findChildViewById(rootView, id);
      if (userPremiumBadge == null) {
        break missingId;
      }

      id = R.id.user_premium_ll;
      LinearLayout userPremiumLl = ViewBindings.findChildViewById(rootView, id);
      if (userPremiumLl == null) {
        break missingId;
      }

      // rootView and navHeaderMain both receive the same cast root.
      return new NavHeaderMainBinding((ConstraintLayout) rootView, navBarLinearLayout,
          navBarSignInText, navBarUserText, navHeaderMain, navViewImageFl, premiumIndicator,
          userPhotoImageView, userPremiumBadge, userPremiumLl);
    }
    // Only a break reaches this line, so id names the first required view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
