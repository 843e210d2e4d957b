/*
 * Holds typed references to the views of the fragment_user_profile layout, whose root is a
 * ScrollView. The two inflate overloads build the view tree from that layout and hand it to bind,
 * and bind can also be called on a tree that already exists. bind looks up twenty-two child views
 * by id in a fixed order and calls the private constructor only when every one is found, so each
 * public field of a returned instance is non-null. If any child is absent, bind throws a
 * NullPointerException naming the first missing id rather than returning a partial object.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.CountryCodePicker;
import com.galreria.ultimatechallenge.R;



public final class FragmentUserProfileBinding implements ViewBinding {
  /**
   * The layout's root view; it stays private and is exposed through getRoot, which returns it
   * typed as ScrollView rather than View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final ImageView instagramButton2;

  @NonNull
  public final TextView profileActivities;

  @NonNull
  public final TextView profileActivitiesTitle;

  @NonNull
  public final TextView profileAge;

  @NonNull
  public final ImageView profileAgeCake;

  @NonNull
  public final LinearLayout profileAgeLinearLayout;

  @NonNull
  public final TextView profileAgeTitle;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView profileLetter;

  @NonNull
  public final TextView profileStartDate;

  @NonNull
  public final TextView profileStartDateTitle;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ImageView stravaButton2;

  @NonNull
  public final TextView userBio;

  @NonNull
  public final TextView userBioTitle;

  @NonNull
  public final LinearLayout userLinearLayout;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ConstraintLayout userProfileConstraintLayout;

  @NonNull
  public final FragmentContainerView userProfileContainerView;

  @NonNull
  public final LinearLayout userProfileLinearLayout;

  /**
   * Private, so instances come only from bind, which calls this after all lookups have succeeded;
   * that is what lets every field be final and non-null.
   */
  private FragmentUserProfileBinding(@NonNull ScrollView rootView, @NonNull ImageView closeButton,
      @NonNull CountryCodePicker countryCodePicker, @NonNull ImageView instagramButton2,
      @NonNull TextView profileActivities, @NonNull TextView profileActivitiesTitle,
      @NonNull TextView profileAge, @NonNull ImageView profileAgeCake,
      @NonNull LinearLayout profileAgeLinearLayout, @NonNull TextView profileAgeTitle,
      @NonNull ImageView profileImage, @NonNull TextView profileLetter,
      @NonNull TextView profileStartDate, @NonNull TextView profileStartDateTitle,
      @NonNull ProgressBar progressbar, @NonNull ImageView stravaButton2, @NonNull TextView userBio,
      @NonNull TextView userBioTitle, @NonNull LinearLayout userLinearLayout,
      @NonNull TextView userName, @NonNull ConstraintLayout userProfileConstraintLayout,
      @NonNull FragmentContainerView userProfileContainerView,
      @NonNull LinearLayout userProfileLinearLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.countryCodePicker = countryCodePicker;
    this.instagramButton2 = instagramButton2;
    this.profileActivities = profileActivities;
    this.profileActivitiesTitle = profileActivitiesTitle;
    this.profileAge = profileAge;
    this.profileAgeCake = profileAgeCake;
    this.profileAgeLinearLayout = profileAgeLinearLayout;
    this.profileAgeTitle = profileAgeTitle;
    this.profileImage = profileImage;
    this.profileLetter = profileLetter;
    this.profileStartDate = profileStartDate;
    this.profileStartDateTitle = profileStartDateTitle;
    this.progressbar = progressbar;
    this.stravaButton2 = stravaButton2;
    this.userBio = userBio;
    this.userBioTitle = userBioTitle;
    this.userLinearLayout = userLinearLayout;
    this.userName = userName;
    this.userProfileConstraintLayout = userProfileConstraintLayout;
    this.userProfileContainerView = userProfileContainerView;
    this.userProfileLinearLayout = userProfileLinearLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root gets no layout params from a parent and
    // is not attached anywhere; the caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. A non-null parent still
    // supplies the root's layout params, and the call returns the layout's own root (the
    // ScrollView) instead of the parent, which is what bind needs for its cast.
    View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
    // Attaching is done by hand after inflation; attachToParent true requires a non-null parent,
    // because parent.addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups happen in bind, so a layout lacking any required id fails right here, immediately
    // after inflation.
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    // The labeled block lets each failed check skip the return and fall through to the shared
    // error path, with id still holding the id that was just tried.
    missingId: {
      // The order of these checks decides which id is reported when several are missing: if both
      // close_button and user_name are absent, only close_button appears in the message, because
      // the first break ends the search.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.country_code_picker;
      CountryCodePicker countryCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countryCodePicker == null) {
        break missingId;
      }

      id = R.id.instagram_button_2;
      ImageView instagramButton2 = ViewBindings.findChildViewById(rootView, id);
      if (instagramButton2 == null) {
        break missingId;
      }

      id = R.id.profile_activities;
      TextView profileActivities = ViewBindings.findChildViewById(rootView, id);
      if (profileActivities == null) {
        break missingId;
      }

      id = R.id.profile_activities_title;
      TextView profileActivitiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileActivitiesTitle == null) {
        break missingId;
      }

      id = R.id.profile_age;
      TextView profileAge = ViewBindings.findChildViewById(rootView, id);
      if (profileAge == null) {
        break missingId;
      }

      id = R.id.profile_age_cake;
      ImageView profileAgeCake = ViewBindings.findChildViewById(rootView, id);
      if (profileAgeCake == null) {
        break missingId;
      }

      id = R.id.profile_age_linear_layout;
      LinearLayout profileAgeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileAgeLinearLayout == null) {
        break missingId;
      }

      id = R.id.profile_age_title;
      TextView profileAgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileAgeTitle == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_letter;
      TextView profileLetter = ViewBindings.findChildViewById(rootView, id);
      if (profileLetter == null) {
        break missingId;
      }

      id = R.id.profile_start_date;
      TextView profileStartDate = ViewBindings.findChildViewById(rootView, id);
      if (profileStartDate == null) {
        break missingId;
      }

      id = R.id.profile_start_date_title;
      TextView profileStartDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileStartDateTitle == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.strava_button_2;
      ImageView stravaButton2 = ViewBindings.findChildViewById(rootView, id);
      if (stravaButton2 == null) {
        break missingId;
      }

      id = R.id.user_bio;
      TextView userBio = ViewBindings.findChildViewById(rootView, id);
      if (userBio == null) {
        break missingId;
      }

      id = R.id.user_bio_title;
      TextView userBioTitle = ViewBindings.findChildViewById(rootView, id);
      if (userBioTitle == null) {
        break missingId;
      }

      id = R.id.user_linear_layout;
      LinearLayout userLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLinearLayout == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Unlike the other three bindings, this ConstraintLayout is a child found by id, not the
      // root, since the root here is the ScrollView.
      id = R.id.user_profile_constraint_layout;
      ConstraintLayout userProfileConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (userProfileConstraintLayout == null) {
        break missingId;
      }

      id = R.id.user_profile_container_view;
      FragmentContainerView userProfileContainerView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileContainerView == null) {
        break missingId;
      }

      id = R.id.user_profile_linear_layout;
      LinearLayout userProfileLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (userProfileLinearLayout == null) {
        break missingId;
      }

      // The cast assumes the view given to bind is a ScrollView; any other root type throws
      // ClassCastException even when all twenty-two children were found.
      return new FragmentUserProfileBinding((ScrollView) rootView, closeButton, countryCodePicker,
          instagramButton2, profileActivities, profileActivitiesTitle, profileAge, profileAgeCake,
          profileAgeLinearLayout, profileAgeTitle, profileImage, profileLetter, profileStartDate,
          profileStartDateTitle, progressbar, stravaButton2, userBio, userBioTitle,
          userLinearLayout, userName, userProfileConstraintLayout, userProfileContainerView,
          userProfileLinearLayout);
    }
    // Reached only through a break. getResourceName turns the failing int id back into its full
    // package:type/name form, for example one ending in "id/user_name", so the message names the
    // layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
