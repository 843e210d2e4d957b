/*
 * Wraps the views of the fragment_user_info layout in typed, final fields so callers can use them
 * without their own id lookups. The inflate methods create the layout from XML and then pass its
 * root to bind. bind finds each required child by resource id and, once all are present, hands
 * them to the private constructor. If any child is absent, bind throws a NullPointerException
 * naming the id it was looking for. Once built, the object only holds references to views; nothing
 * in it changes after construction.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.galreria.ultimatechallenge.R;



/**
 * Holds one reference per required view plus the layout root. It can only be obtained through
 * inflate or bind, so every instance has passed the full lookup and no field is ever null.
 */
public final class FragmentUserInfoBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is the same object as
   * userInfoConstraintLayout, because bind casts the root instead of searching for a child with
   * that id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout chatLinearLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView countryFlag;

  @NonNull
  public final ImageView envelopeIcon;

  /**
   * The twelve exercise icons are separate fields. Everywhere in this class they appear in string
   * order of their ids (1, 10, 11, 12, 2 … 9), not numeric order. Keep that order in mind when
   * editing the constructor or bind.
   */
  @NonNull
  public final ImageView exerciseIcon1;

  @NonNull
  public final ImageView exerciseIcon10;

  @NonNull
  public final ImageView exerciseIcon11;

  @NonNull
  public final ImageView exerciseIcon12;

  @NonNull
  public final ImageView exerciseIcon2;

  @NonNull
  public final ImageView exerciseIcon3;

  @NonNull
  public final ImageView exerciseIcon4;

  @NonNull
  public final ImageView exerciseIcon5;

  @NonNull
  public final ImageView exerciseIcon6;

  @NonNull
  public final ImageView exerciseIcon7;

  @NonNull
  public final ImageView exerciseIcon8;

  @NonNull
  public final ImageView exerciseIcon9;

  @NonNull
  public final ImageView favouriteStar;

  @NonNull
  public final ImageView fireIcon;

  @NonNull
  public final ImageView flagUser;

  /**
   * Host view for a nested fragment inside this layout. The binding only stores the view; it does
   * not add or manage any fragment in it.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  /**
   * Sign-in button type from Google Play services. The layout must declare this exact class, or
   * the typed lookup in bind fails.
   */
  @NonNull
  public final SignInButton googleSignIn;

  @NonNull
  public final ImageView greenBadge;

  @NonNull
  public final ImageView heartIcon;

  @NonNull
  public final TextView lastOnline;

  @NonNull
  public final ImageView miniBioIcon;

  @NonNull
  public final ImageView miniInstagramIcon;

  @NonNull
  public final ImageView miniPhotoImageview;

  @NonNull
  public final TextView miniPhotoLetter;

  @NonNull
  public final ImageView miniStravaIcon;

  @NonNull
  public final ImageView musclesIcon;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final TextView photoLetter;

  @NonNull
  public final ImageView premiumIndicator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout receivedLayout;

  @NonNull
  public final TextView receivedMessage;

  @NonNull
  public final LinearLayout receivedMessageContainer;

  @NonNull
  public final TextView receivedTitle;

  @NonNull
  public final TextView repliedMessage;

  @NonNull
  public final FrameLayout respectFrameLayout;

  @NonNull
  public final LinearLayout respectLinearLayout;

  @NonNull
  public final TextView sentMessage;

  @NonNull
  public final ImageView streakIcon;

  @NonNull
  public final ImageView thumbsIcon;

  @NonNull
  public final ImageView translateIcon;

  @NonNull
  public final LinearLayout userExercisesLl;

  @NonNull
  public final LinearLayout userExercisesLl2;

  /**
   * Not looked up by id: bind fills it with the root view cast to ConstraintLayout, so it
   * duplicates rootView.
   */
  @NonNull
  public final ConstraintLayout userInfoConstraintLayout;

  @NonNull
  public final LinearLayout userInfoLl;

  @NonNull
  public final RecyclerView userInfoRecyclerView;

  @NonNull
  public final ImageView userNotif;

  @NonNull
  public final TextView username;

  /**
   * Private, so bind is the only way to build an instance. Arguments are positional and many share
   * a type (for example, more than thirty ImageViews). Swapping two of them still compiles but
   * wires the wrong view to a field, so the argument list in bind must match this order exactly.
   */
  private FragmentUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout chatLinearLayout, @NonNull ImageView closeButton,
      @NonNull TextView countryFlag, @NonNull ImageView envelopeIcon,
      @NonNull ImageView exerciseIcon1, @NonNull ImageView exerciseIcon10,
      @NonNull ImageView exerciseIcon11, @NonNull ImageView exerciseIcon12,
      @NonNull ImageView exerciseIcon2, @NonNull ImageView exerciseIcon3,
      @NonNull ImageView exerciseIcon4, @NonNull ImageView exerciseIcon5,
      @NonNull ImageView exerciseIcon6, @NonNull ImageView exerciseIcon7,
      @NonNull ImageView exerciseIcon8, @NonNull ImageView exerciseIcon9,
      @NonNull ImageView favouriteStar, @NonNull ImageView fireIcon, @NonNull ImageView flagUser,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull SignInButton googleSignIn,
      @NonNull ImageView greenBadge, @NonNull ImageView heartIcon, @NonNull TextView lastOnline,
      @NonNull ImageView miniBioIcon, @NonNull ImageView miniInstagramIcon,
      @NonNull ImageView miniPhotoImageview, @NonNull TextView miniPhotoLetter,
      @NonNull ImageView miniStravaIcon, @NonNull ImageView musclesIcon,
      @NonNull ImageView photoImageview, @NonNull TextView photoLetter,
      @NonNull ImageView premiumIndicator, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout receivedLayout, @NonNull TextView receivedMessage,
      @NonNull LinearLayout receivedMessageContainer, @NonNull TextView receivedTitle,
      @NonNull TextView repliedMessage, @NonNull FrameLayout respectFrameLayout,
      @NonNull LinearLayout respectLinearLayout, @NonNull TextView sentMessage,
      @NonNull ImageView streakIcon, @NonNull ImageView thumbsIcon,
      @NonNull ImageView translateIcon, @NonNull LinearLayout userExercisesLl,
      @NonNull LinearLayout userExercisesLl2, @NonNull ConstraintLayout userInfoConstraintLayout,
      @NonNull LinearLayout userInfoLl, @NonNull RecyclerView userInfoRecyclerView,
      @NonNull ImageView userNotif, @NonNull TextView username) {
    // Plain field assignments with no checks. Non-null values are ensured by bind, which refuses
    // to call this constructor if any lookup returned null.
    this.rootView = rootView;
    this.chatLinearLayout = chatLinearLayout;
    this.closeButton = closeButton;
    this.countryFlag = countryFlag;
    this.envelopeIcon = envelopeIcon;
    this.exerciseIcon1 = exerciseIcon1;
    this.exerciseIcon10 = exerciseIcon10;
    this.exerciseIcon11 = exerciseIcon11;
    this.exerciseIcon12 = exerciseIcon12;
    this.exerciseIcon2 = exerciseIcon2;
    this.exerciseIcon3 = exerciseIcon3;
    this.exerciseIcon4 = exerciseIcon4;
    this.exerciseIcon5 = exerciseIcon5;
    this.exerciseIcon6 = exerciseIcon6;
    this.exerciseIcon7 = exerciseIcon7;
    this.exerciseIcon8 = exerciseIcon8;
    this.exerciseIcon9 = exerciseIcon9;
    this.favouriteStar = favouriteStar;
    this.fireIcon = fireIcon;
    this.flagUser = flagUser;
    this.fragmentContainerView = fragmentContainerView;
    this.googleSignIn = googleSignIn;
    this.greenBadge = greenBadge;
    this.heartIcon = heartIcon;
    this.lastOnline = lastOnline;
    this.miniBioIcon = miniBioIcon;
    this.miniInstagramIcon = miniInstagramIcon;
    this.miniPhotoImageview = miniPhotoImageview;
    this.miniPhotoLetter = miniPhotoLetter;
    this.miniStravaIcon = miniStravaIcon;
    this.musclesIcon = musclesIcon;
    this.photoImageview = photoImageview;
    this.photoLetter = photoLetter;
    this.premiumIndicator = premiumIndicator;
    this.progressBar = progressBar;
    this.receivedLayout = receivedLayout;
    this.receivedMessage = receivedMessage;
    this.receivedMessageContainer = receivedMessageContainer;
    this.receivedTitle = receivedTitle;
    this.repliedMessage = repliedMessage;
    this.respectFrameLayout = respectFrameLayout;
    this.respectLinearLayout = respectLinearLayout;
    this.sentMessage = sentMessage;
    this.streakIcon = streakIcon;
    this.thumbsIcon = thumbsIcon;
    this.translateIcon = translateIcon;
    this.userExercisesLl = userExercisesLl;
    this.userExercisesLl2 = userExercisesLl2;
    // Receives the same object as rootView from bind. Both fields therefore point at the layout
    // root.
    this.userInfoConstraintLayout = userInfoConstraintLayout;
    this.userInfoLl = userInfoLl;
    this.userInfoRecyclerView = userInfoRecyclerView;
    this.userNotif = userNotif;
    this.username = username;
  }

  /**
   * Satisfies the ViewBinding contract. Callers such as a fragment's view-creation step return
   * this root so the whole layout is displayed.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. Because no parent is given, the root's XML layout parameters
   * are not resolved against a container. Use the three-argument form when the view will live in a
   * known ViewGroup.
   */
  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced to add the
   * view. The parent is also passed to the inflater so the root's layout parameters can be built
   * for that container type.
   */
  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout's own root rather
    // than the parent. bind needs that root to cast it to ConstraintLayout and search beneath it.
    // Attaching is done separately on the next lines.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    // Attaching happens before bind runs. If bind then throws for a missing view, the root has
    // already been added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing any required id fails at inflation time,
    // not later when a field is used.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains every listed id below it. It may come from
   * inflate or from a view already inflated elsewhere, for example one a fragment created itself.
   */
  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the lookup.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw at the end. id always
    // holds the id of the lookup in progress, so the message names the view that was missing. For
    // example, if chat_linear_layout is found but close_button is not, id equals R.id.close_button
    // when the break runs, and that name appears in the exception.
    missingId: {
      // Each lookup writes to id before searching; that is what makes the error message accurate.
      // A new lookup that skipped this assignment would report the previous id on failure.
      id = R.id.chat_linear_layout;
      LinearLayout chatLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLinearLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.country_flag;
      TextView countryFlag = ViewBindings.findChildViewById(rootView, id);
      if (countryFlag == null) {
        break missingId;
      }

      id = R.id.envelope_icon;
      ImageView envelopeIcon = ViewBindings.findChildViewById(rootView, id);
      if (envelopeIcon == null) {
        break missingId;
      }

      // Lookups run in the same string order as the fields. Only the first missing icon is
      // reported, even if several are absent.
      id = R.id.exercise_icon1;
      ImageView exerciseIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon1 == null) {
        break missingId;
      }

      id = R.id.exercise_icon10;
      ImageView exerciseIcon10 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon10 == null) {
        break missingId;
      }

      id = R.id.exercise_icon11;
      ImageView exerciseIcon11 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon11 == null) {
        break missingId;
      }

      id = R.id.exercise_icon12;
      ImageView exerciseIcon12 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon12 == null) {
        break missingId;
      }

      id = R.id.exercise_icon2;
      ImageView exerciseIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon2 == null) {
        break missingId;
      }

      id = R.id.exercise_icon3;
      ImageView exerciseIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon3 == null) {
        break missingId;
      }

      id = R.id.exercise_icon4;
      ImageView exerciseIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon4 == null) {
        break missingId;
      }

      id = R.id.exercise_icon5;
      ImageView exerciseIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon5 == null) {
        break missingId;
      }

      id = R.id.exercise_icon6;
      ImageView exerciseIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon6 == null) {
        break missingId;
      }

      id = R.id.exercise_icon7;
      ImageView exerciseIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon7 == null) {
        break missingId;
      }

      id = R.id.exercise_icon8;
      ImageView exerciseIcon8 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon8 == null) {
        break missingId;
      }

      id = R.id.exercise_icon9;
      ImageView exerciseIcon9 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon9 == null) {
        break missingId;
      }

      id = R.id.favourite_star;
      ImageView favouriteStar = ViewBindings.findChildViewById(rootView, id);
      if (favouriteStar == null) {
        break missingId;
      }

      id = R.id.fire_icon;
      ImageView fireIcon = ViewBindings.findChildViewById(rootView, id);
      if (fireIcon == null) {
        break missingId;
      }

      id = R.id.flag_user;
      ImageView flagUser = ViewBindings.findChildViewById(rootView, id);
      if (flagUser == null) {
        break missingId;
      }

      // The typed assignment means a view with this id but a different class ends in a
      // ClassCastException, not the missing-view exception.
      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // Same rule as the other lookups: the view with this id must be a SignInButton.
      id = R.id.google_sign_in;
      SignInButton googleSignIn = ViewBindings.findChildViewById(rootView, id);
      if (googleSignIn == null) {
        break missingId;
      }

      id = R.id.green_badge;
      ImageView greenBadge = ViewBindings.findChildViewById(rootView, id);
      if (greenBadge == null) {
        break missingId;
      }

      id = R.id.heart_icon;
      ImageView heartIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartIcon == null) {
        break missingId;
      }

      id = R.id.last_online;
      TextView lastOnline = ViewBindings.findChildViewById(rootView, id);
      if (lastOnline == null) {
        break missingId;
      }

      id = R.id.mini_bio_icon;
      ImageView miniBioIcon = ViewBindings.findChildViewById(rootView, id);
      if (miniBioIcon == null) {
        break missingId;
      }

      id = R.id.mini_instagram_icon;
      ImageView miniInstagramIcon = ViewBindings.findChildViewById(rootView, id);
      if (miniInstagramIcon == null) {
        break missingId;
      }

      id = R.id.mini_photo_imageview;
      ImageView miniPhotoImageview = ViewBindings.findChildViewById(rootView, id);
      if (miniPhotoImageview == null) {
        break missingId;
      }

      id = R.id.mini_photo_letter;
      TextView miniPhotoLetter = ViewBindings.findChildViewById(rootView, id);
      if (miniPhotoLetter == null) {
        break missingId;
      }

      id = R.id.mini_strava_icon;
      ImageView miniStravaIcon = ViewBindings.findChildViewById(rootView, id);
      if (miniStravaIcon == null) {
        break missingId;
      }

      id = R.id.muscles_icon;
      ImageView musclesIcon = ViewBindings.findChildViewById(rootView, id);
      if (musclesIcon == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = ViewBindings.findChildViewById(rootView, id);
      if (photoImageview == null) {
        break missingId;
      }

      id = R.id.photo_letter;
      TextView photoLetter = ViewBindings.findChildViewById(rootView, id);
      if (photoLetter == null) {
        break missingId;
      }

      id = R.id.premium_indicator;
      ImageView premiumIndicator = ViewBindings.findChildViewById(rootView, id);
      if (premiumIndicator == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.received_layout;
      LinearLayout receivedLayout = ViewBindings.findChildViewById(rootView, id);
      if (receivedLayout == null) {
        break missingId;
      }

      id = R.id.received_message;
      TextView receivedMessage = ViewBindings.findChildViewById(rootView, id);
      if (receivedMessage == null) {
        break missingId;
      }

      id = R.id.received_message_container;
      LinearLayout receivedMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (receivedMessageContainer == null) {
        break missingId;
      }

      id = R.id.received_title;
      TextView receivedTitle = ViewBindings.findChildViewById(rootView, id);
      if (receivedTitle == null) {
        break missingId;
      }

      id = R.id.replied_message;
      TextView repliedMessage = ViewBindings.findChildViewById(rootView, id);
      if (repliedMessage == null) {
        break missingId;
      }

      id = R.id.respect_frame_layout;
      FrameLayout respectFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (respectFrameLayout == null) {
        break missingId;
      }

      id = R.id.respect_linear_layout;
      LinearLayout respectLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (respectLinearLayout == null) {
        break missingId;
      }

      id = R.id.sent_message;
      TextView sentMessage = ViewBindings.findChildViewById(rootView, id);
      if (sentMessage == null) {
        break missingId;
      }

      id = R.id.streak_icon;
      ImageView streakIcon = ViewBindings.findChildViewById(rootView, id);
      if (streakIcon == null) {
        break missingId;
      }

      id = R.id.thumbs_icon;
      ImageView thumbsIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbsIcon == null) {
        break missingId;
      }

      id = R.id.translate_icon;
      ImageView translateIcon = ViewBindings.findChildViewById(rootView, id);
      if (translateIcon == null) {
        break missingId;
      }

      id = R.id.user_exercises_ll;
      LinearLayout userExercisesLl = ViewBindings.findChildViewById(rootView, id);
      if (userExercisesLl == null) {
        break missingId;
      }

      id = R.id.user_exercises_ll2;
      LinearLayout userExercisesLl2 = ViewBindings.findChildViewById(rootView, id);
      if (userExercisesLl2 == null) {
        break missingId;
      }

      // The root is cast instead of looked up, and it is not null-checked, so the id variable is
      // left untouched here. A root that is not a ConstraintLayout raises ClassCastException at
      // this point. That only happens after every earlier lookup has succeeded, so a missing
      // earlier view is reported first.
      ConstraintLayout userInfoConstraintLayout = (ConstraintLayout) rootView;

      // Lookups resume after the cast; id is reassigned here so a failure names user_info_ll, not
      // the previous user_exercises_ll2.
      id = R.id.user_info_ll;
      LinearLayout userInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLl == null) {
        break missingId;
      }

      id = R.id.user_info_recycler_view;
      RecyclerView userInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoRecyclerView == null) {
        break missingId;
      }

      id = R.id.user_notif;
      ImageView userNotif = ViewBindings.findChildViewById(rootView, id);
      if (userNotif == null) {
        break missingId;
      }

      // Last required view. Once it is found, the block can only exit through the return below.
      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The arguments follow the constructor's parameter
      // order, exercise icons included, and the root is cast a second time for the rootView
      // parameter.
      return new FragmentUserInfoBinding((ConstraintLayout) rootView, chatLinearLayout, closeButton,
          countryFlag, envelopeIcon, exerciseIcon1, exerciseIcon10, exerciseIcon11, exerciseIcon12,
          exerciseIcon2, exerciseIcon3, exerciseIcon4, exerciseIcon5, exerciseIcon6, exerciseIcon7,
          exerciseIcon8, exerciseIcon9, favouriteStar, fireIcon, flagUser, fragmentContainerView,
          googleSignIn, greenBadge, heartIcon, lastOnline, miniBioIcon, miniInstagramIcon,
          miniPhotoImageview, miniPhotoLetter, miniStravaIcon, musclesIcon, photoImageview,
          photoLetter, premiumIndicator, progressBar, receivedLayout, receivedMessage,
          receivedMessageContainer, receivedTitle, repliedMessage, respectFrameLayout,
          respectLinearLayout, sentMessage, streakIcon, thumbsIcon, translateIcon, userExercisesLl,
          userExercisesLl2, userInfoConstraintLayout, userInfoLl, userInfoRecyclerView, userNotif,
          username);
    }
    // Reached only through a break, with id set to the failed lookup. getResourceName turns the
    // integer into the readable package:type/entry form, such as package:id/close_button. That
    // makes the missing view easy to find in the layout XML.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
