/*
 * Holds typed references to the views of the app information layout, whose root is a ScrollView
 * containing headers, dividers, body texts, an image and many text views, so code can reach them
 * without repeated id lookups. inflate turns the layout resource into a view tree and hands its
 * root to bind. bind looks up the required ids one by one and passes the children to the private
 * constructor only when all of them are found. Every field is final, so a binding keeps pointing
 * at the same views for its whole life. A layout that lacks any listed id makes bind throw instead
 * of returning a partial binding.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



public final class FragmentAppInformationBinding {
  /**
   * This field is private, so callers reach the root through getRoot; it is the very view that was
   * passed to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView andColorChart;

  @NonNull
  public final TextView androidCountryPicker;

  /**
   * This field is not filled by a child lookup: bind assigns the root itself here, so this field
   * and getRoot return the same ScrollView.
   */
  @NonNull
  public final ScrollView appInfoScrollView;

  @NonNull
  public final TextView appLegals;

  @NonNull
  public final TextView appOverview;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView autocountDemo;

  /**
   * The divider fields differ in type, some plain View and some LinearLayout. Each field's type
   * must match the element in the layout or be a supertype of it, because bind casts the found
   * view to this type when it assigns it, and a mismatch throws ClassCastException there.
   */
  @NonNull
  public final View autocountDivider;

  @NonNull
  public final TextView autocountHeader;

  @NonNull
  public final TextView autocountInfo;

  @NonNull
  public final TextView backstory;

  @NonNull
  public final View backstoryDivider;

  @NonNull
  public final TextView backstoryHeader;

  /**
   * This is the only image field. The layout element with this id must be an ImageView or a
   * subclass of it for bind to succeed.
   */
  @NonNull
  public final ImageView backstoryImage;

  @NonNull
  public final View bankDivider;

  @NonNull
  public final TextView bankRules;

  @NonNull
  public final TextView bankRulesHeader;

  @NonNull
  public final TextView blurry;

  @NonNull
  public final LinearLayout blurryDivider;

  @NonNull
  public final TextView brokenview;

  @NonNull
  public final TextView confettiView;

  @NonNull
  public final TextView explosionView;

  @NonNull
  public final TextView flatIcon;

  @NonNull
  public final LinearLayout flatIconDivider;

  @NonNull
  public final TextView glide;

  @NonNull
  public final TextView legalsHeader;

  @NonNull
  public final TextView mpandroidchart;

  @NonNull
  public final LinearLayout muscleUpsDivider;

  @NonNull
  public final TextView muscleUpsIcon;

  @NonNull
  public final LinearLayout playStoreDivider;

  @NonNull
  public final TextView playStoreIcons;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView renewMusic;

  @NonNull
  public final LinearLayout renewMusicDivider;

  @NonNull
  public final TextView showcase;

  @NonNull
  public final TextView streakRules;

  @NonNull
  public final TextView streakRulesHeader;

  @NonNull
  public final TextView timber;

  @NonNull
  public final TextView touchimageview;

  @NonNull
  public final TextView ucrop;

  /**
   * The constructor is private, so instances only come from bind, which makes sure no argument is
   * null. Each parameter is stored in the field of the same name.
   */
  private FragmentAppInformationBinding(@NonNull ScrollView rootView,
      @NonNull TextView andColorChart, @NonNull TextView androidCountryPicker,
      @NonNull ScrollView appInfoScrollView, @NonNull TextView appLegals,
      @NonNull TextView appOverview, @NonNull TextView appVersion, @NonNull TextView autocountDemo,
      @NonNull View autocountDivider, @NonNull TextView autocountHeader,
      @NonNull TextView autocountInfo, @NonNull TextView backstory, @NonNull View backstoryDivider,
      @NonNull TextView backstoryHeader, @NonNull ImageView backstoryImage,
      @NonNull View bankDivider, @NonNull TextView bankRules,
      @NonNull TextView bankRulesHeader, @NonNull TextView blurry,
      @NonNull LinearLayout blurryDivider, @NonNull TextView brokenview,
      @NonNull TextView confettiView, @NonNull TextView explosionView, @NonNull TextView flatIcon,
      @NonNull LinearLayout flatIconDivider, @NonNull TextView glide, @NonNull TextView legalsHeader,
      @NonNull TextView mpandroidchart, @NonNull LinearLayout muscleUpsDivider,
      @NonNull TextView muscleUpsIcon, @NonNull LinearLayout playStoreDivider,
      @NonNull TextView playStoreIcons, @NonNull TextView privacyPolicy,
      @NonNull TextView renewMusic, @NonNull LinearLayout renewMusicDivider,
      @NonNull TextView showcase, @NonNull TextView streakRules,
      @NonNull TextView streakRulesHeader, @NonNull TextView timber,
      @NonNull TextView touchimageview, @NonNull TextView ucrop) {
    this.rootView = rootView;
    this.andColorChart = andColorChart;
    this.androidCountryPicker = androidCountryPicker;
    this.appInfoScrollView = appInfoScrollView;
    this.appLegals = appLegals;
    this.appOverview = appOverview;
    this.appVersion = appVersion;
    this.autocountDemo = autocountDemo;
    this.autocountDivider = autocountDivider;
    this.autocountHeader = autocountHeader;
    this.autocountInfo = autocountInfo;
    this.backstory = backstory;
    this.backstoryDivider = backstoryDivider;
    this.backstoryHeader = backstoryHeader;
    this.backstoryImage = backstoryImage;
    this.bankDivider = bankDivider;
    this.bankRules = bankRules;
    this.bankRulesHeader = bankRulesHeader;
    this.blurry = blurry;
    this.blurryDivider = blurryDivider;
    this.brokenview = brokenview;
    this.confettiView = confettiView;
    this.explosionView = explosionView;
    this.flatIcon = flatIcon;
    this.flatIconDivider = flatIconDivider;
    this.glide = glide;
    this.legalsHeader = legalsHeader;
    this.mpandroidchart = mpandroidchart;
    this.muscleUpsDivider = muscleUpsDivider;
    this.muscleUpsIcon = muscleUpsIcon;
    this.playStoreDivider = playStoreDivider;
    this.playStoreIcons = playStoreIcons;
    this.privacyPolicy = privacyPolicy;
    this.renewMusic = renewMusic;
    this.renewMusicDivider = renewMusicDivider;
    this.showcase = showcase;
    this.streakRules = streakRules;
    this.streakRulesHeader = streakRulesHeader;
    this.timber = timber;
    this.touchimageview = touchimageview;
    this.ucrop = ucrop;
  }

  /**
   * Returns the root held since construction. Code that needs the whole tree can use this or the
   * scroll view field, because both hold the same object.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with no parent and no attachment, so the root gets no layout
    // parameters from a parent and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches the inflater, which always gets false, and the root is added
    // with addView afterwards. That step needs a non-null parent, so a null parent with true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_app_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a fully populated binding or throws, and never returns null, even though the
   * return type has no NonNull annotation. The labeled block lets every failed lookup jump to the
   * shared error path with a single break.
   */
  public static FragmentAppInformationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup writes its id before searching, so after a break the variable still holds the
      // id that was not found. Lookups stop at the first miss, so only the first absent view in
      // this order is named, even when several are missing.
      id = R.id.and_color_chart;
      TextView andColorChart = ViewBindings.findChildViewById(rootView, id);
      if (andColorChart == null) {
        break missingId;
      }

      id = R.id.android_country_picker;
      TextView androidCountryPicker = ViewBindings.findChildViewById(rootView, id);
      if (androidCountryPicker == null) {
        break missingId;
      }

      // This cast comes after the first two lookups. If either of those ids is missing, the result
      // is the missing-view exception; only after both are found does a root that is not a
      // ScrollView throw ClassCastException.
      ScrollView appInfoScrollView = (ScrollView) rootView;

      id = R.id.app_legals;
      TextView appLegals = ViewBindings.findChildViewById(rootView, id);
      if (appLegals == null) {
        break missingId;
      }

      id = R.id.app_overview;
      TextView appOverview = ViewBindings.findChildViewById(rootView, id);
      if (appOverview == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.autocount_demo;
      TextView autocountDemo = ViewBindings.findChildViewById(rootView, id);
      if (autocountDemo == null) {
        break missingId;
      }

      id = R.id.autocount_divider;
      View autocountDivider = ViewBindings.findChildViewById(rootView, id);
      if (autocountDivider == null) {
        break missingId;
      }

      id = R.id.autocount_header;
      TextView autocountHeader = ViewBindings.findChildViewById(rootView, id);
      if (autocountHeader == null) {
        break missingId;
      }

      id = R.id.autocount_info;
      TextView autocountInfo = ViewBindings.findChildViewById(rootView, id);
      if (autocountInfo == null) {
        break missingId;
      }

      id = R.id.backstory;
      TextView backstory = ViewBindings.findChildViewById(rootView, id);
      if (backstory == null) {
        break missingId;
      }

      // This id is written in camel case while its neighbours use underscores. The R.id name must
      // match the id exactly as it is spelled in the layout, so renaming it on only one side stops
      // the code from compiling.
      id = R.id.backstoryDivider;
      View backstoryDivider = ViewBindings.findChildViewById(rootView, id);
      if (backstoryDivider == null) {
        break missingId;
      }

      id = R.id.backstory_header;
      TextView backstoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (backstoryHeader == null) {
        break missingId;
      }

      id = R.id.backstory_image;
      ImageView backstoryImage = ViewBindings.findChildViewById(rootView, id);
      if (backstoryImage == null) {
        break missingId;
      }

      id = R.id.bank_divider;
      View bankDivider = ViewBindings.findChildViewById(rootView, id);
      if (bankDivider == null) {
        break missingId;
      }

      id = R.id.bank_rules;
      TextView bankRules = ViewBindings.findChildViewById(rootView, id);
      if (bankRules == null) {
        break missingId;
      }

      id = R.id.bank_rules_header;
      TextView bankRulesHeader = ViewBindings.findChildViewById(rootView, id);
      if (bankRulesHeader == null) {
        break missingId;
      }

      id = R.id.blurry;
      TextView blurry = ViewBindings.findChildViewById(rootView, id);
      if (blurry == null) {
        break missingId;
      }

      // This divider is looked up as a LinearLayout rather than a plain View, matching its field
      // type. Changing the kind of a divider element in the layout means changing both this local
      // and the field type.
      id = R.id.blurry_divider;
      LinearLayout blurryDivider = ViewBindings.findChildViewById(rootView, id);
      if (blurryDivider == null) {
        break missingId;
      }

      id = R.id.brokenview;
      TextView brokenview = ViewBindings.findChildViewById(rootView, id);
      if (brokenview == null) {
        break missingId;
      }

      id = R.id.confetti_view;
      TextView confettiView = ViewBindings.findChildViewById(rootView, id);
      if (confettiView == null) {
        break missingId;
      }

      id = R.id.explosion_view;
      TextView explosionView = ViewBindings.findChildViewById(rootView, id);
      if (explosionView == null) {
        break missingId;
      }

      id = R.id.flat_icon;
      TextView flatIcon = ViewBindings.findChildViewById(rootView, id);
      if (flatIcon == null) {
        break missingId;
      }

      id = R.id.flat_icon_divider;
      LinearLayout flatIconDivider = ViewBindings.findChildViewById(rootView, id);
      if (flatIconDivider == null) {
        break missingId;
      }

      id = R.id.glide;
      TextView glide = ViewBindings.findChildViewById(rootView, id);
      if (glide == null) {
        break missingId;
      }

      id = R.id.legals_header;
      TextView legalsHeader = ViewBindings.findChildViewById(rootView, id);
      if (legalsHeader == null) {
        break missingId;
      }

      id = R.id.mpandroidchart;
      TextView mpandroidchart = ViewBindings.findChildViewById(rootView, id);
      if (mpandroidchart == null) {
        break missingId;
      }

      id = R.id.muscle_ups_divider;
      LinearLayout muscleUpsDivider = ViewBindings.findChildViewById(rootView, id);
      if (muscleUpsDivider == null) {
        break missingId;
      }

      id = R.id.muscle_ups_icon;
      TextView muscleUpsIcon = ViewBindings.findChildViewById(rootView, id);
      if (muscleUpsIcon == null) {
        break missingId;
      }

      id = R.id.play_store_divider;
      LinearLayout playStoreDivider = ViewBindings.findChildViewById(rootView, id);
      if (playStoreDivider == null) {
        break missingId;
      }

      id = R.id.play_store_icons;
      TextView playStoreIcons = ViewBindings.findChildViewById(rootView, id);
      if (playStoreIcons == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.renew_music;
      TextView renewMusic = ViewBindings.findChildViewById(rootView, id);
      if (renewMusic == null) {
        break missingId;
      }

      id = R.id.renew_music_divider;
      LinearLayout renewMusicDivider = ViewBindings.findChildViewById(rootView, id);
      if (renewMusicDivider == null) {
        break missingId;
      }

      id = R.id.showcase;
      TextView showcase = ViewBindings.findChildViewById(rootView, id);
      if (showcase == null) {
        break missingId;
      }

      id = R.id.streak_rules;
      TextView streakRules = ViewBindings.findChildViewById(rootView, id);
      if (streakRules == null) {
        break missingId;
      }

      id = R.id.streak_rules_header;
      TextView streakRulesHeader = ViewBindings.findChildViewById(rootView, id);
      if (streakRulesHeader == null) {
        break missingId;
      }

      id = R.id.timber;
      TextView timber = ViewBindings.findChildViewById(rootView, id);
      if (timber == null) {
        break missingId;
      }

      id = R.id.touchimageview;
      TextView touchimageview = ViewBindings.findChildViewById(rootView, id);
      if (touchimageview == null) {
        break missingId;
      }

      id = R.id.ucrop;
      TextView ucrop = ViewBindings.findChildViewById(rootView, id);
      if (ucrop == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. Most of them are
      // TextView, so two swapped text views would still compile and would bind views to the wrong
      // fields. The root is cast again here, and that cannot fail because the same cast already
      // succeeded above.
      return new FragmentAppInformationBinding((ScrollView) rootView, andColorChart,
          androidCountryPicker, appInfoScrollView, appLegals, appOverview, appVersion, autocountDemo,
          autocountDivider, autocountHeader, autocountInfo, backstory, backstoryDivider,
          backstoryHeader, backstoryImage, bankDivider, bankRules, bankRulesHeader, blurry,
          blurryDivider, brokenview, confettiView, explosionView, flatIcon, flatIconDivider, glide,
          legalsHeader, mpandroidchart, muscleUpsDivider, muscleUpsIcon, playStoreDivider,
          playStoreIcons, privacyPolicy, renewMusic, renewMusicDivider, showcase, streakRules,
          streakRulesHeader, timber, touchimageview, ucrop);
    }
    // Converts the numeric id into its full resource name, in the form package:id/entry, so the
    // message shows which layout entry is missing. getResourceName itself throws if the resources
    // do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
