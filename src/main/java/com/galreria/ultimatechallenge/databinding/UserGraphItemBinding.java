/*
 * Binds one inflated user_graph_item layout to an object that exposes each of its views as a
 * typed, final field. These include three period buttons, a combined chart, eight
 * header/container/value groups, icons and several container layouts. The two inflate methods
 * build the view hierarchy from the layout resource and hand it to bind; bind can also be called
 * on a view inflated elsewhere. bind resolves every child by ID in one pass, stops at the first
 * absent one and throws, so a returned binding never holds a null view. getRoot gives back the
 * outer ConstraintLayout that was bound.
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

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.button.MaterialButton;
import com.galreria.ultimatechallenge.R;



public final class UserGraphItemBinding implements ViewBinding {
  /**
   * What getRoot returns; bind supplies the same root view here and for
   * userWrapperConstraintLayout, so both name one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonDay;

  @NonNull
  public final MaterialButton buttonMonth;

  @NonNull
  public final MaterialButton buttonWeek;

  @NonNull
  public final TextView exerciseDesc;

  /**
   * Views named fieldN come in triples for N from 2 to 9: a header TextView, a LinearLayout and a
   * value TextView, 24 views in all. bind checks each triple together, in the order header,
   * container, value.
   */
  @NonNull
  public final TextView field2Header;

  @NonNull
  public final LinearLayout field2Ll;

  @NonNull
  public final TextView field2Value;

  @NonNull
  public final TextView field3Header;

  @NonNull
  public final LinearLayout field3Ll;

  @NonNull
  public final TextView field3Value;

  @NonNull
  public final TextView field4Header;

  @NonNull
  public final LinearLayout field4Ll;

  @NonNull
  public final TextView field4Value;

  @NonNull
  public final TextView field5Header;

  @NonNull
  public final LinearLayout field5Ll;

  @NonNull
  public final TextView field5Value;

  @NonNull
  public final TextView field6Header;

  @NonNull
  public final LinearLayout field6Ll;

  @NonNull
  public final TextView field6Value;

  @NonNull
  public final TextView field7Header;

  @NonNull
  public final LinearLayout field7Ll;

  @NonNull
  public final TextView field7Value;

  @NonNull
  public final TextView field8Header;

  @NonNull
  public final LinearLayout field8Ll;

  @NonNull
  public final TextView field8Value;

  @NonNull
  public final TextView field9Header;

  @NonNull
  public final LinearLayout field9Ll;

  @NonNull
  public final TextView field9Value;

  @NonNull
  public final FrameLayout fragmentUserGraphLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ImageView modeIcon;

  @NonNull
  public final TextView numActivities;

  @NonNull
  public final FrameLayout opaqueFramelayout;

  @NonNull
  public final LinearLayout periodButtonsLayout;

  @NonNull
  public final LinearLayout row1LinearLayout;

  @NonNull
  public final LinearLayout row2LinearLayout;

  @NonNull
  public final LinearLayout row3LinearLayout;

  @NonNull
  public final LinearLayout thinWhiteLine;

  /**
   * Although typed like the root, this is a separate child found by ID, not the root view.
   */
  @NonNull
  public final ConstraintLayout ultimateIconIndicator;

  /**
   * A CombinedChart from MPAndroidChart; this class only locates it and configures no data or
   * axes.
   */
  @NonNull
  public final CombinedChart userChart;

  /**
   * Filled with the root view itself, cast to ConstraintLayout, rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout userWrapperConstraintLayout;

  /**
   * Private and only called from bind after all 41 child lookups returned non-null views. Many
   * neighbouring parameters share a type, such as the TextView header/value pairs, so a swapped
   * argument in the call from bind would still compile and silently bind the wrong view.
   */
  private UserGraphItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonDay, @NonNull MaterialButton buttonMonth,
      @NonNull MaterialButton buttonWeek, @NonNull TextView exerciseDesc,
      @NonNull TextView field2Header, @NonNull LinearLayout field2Ll, @NonNull TextView field2Value,
      @NonNull TextView field3Header, @NonNull LinearLayout field3Ll, @NonNull TextView field3Value,
      @NonNull TextView field4Header, @NonNull LinearLayout field4Ll, @NonNull TextView field4Value,
      @NonNull TextView field5Header, @NonNull LinearLayout field5Ll, @NonNull TextView field5Value,
      @NonNull TextView field6Header, @NonNull LinearLayout field6Ll, @NonNull TextView field6Value,
      @NonNull TextView field7Header, @NonNull LinearLayout field7Ll, @NonNull TextView field7Value,
      @NonNull TextView field8Header, @NonNull LinearLayout field8Ll, @NonNull TextView field8Value,
      @NonNull TextView field9Header, @NonNull LinearLayout field9Ll, @NonNull TextView field9Value,
      @NonNull FrameLayout fragmentUserGraphLayout, @NonNull ImageView icon,
      @NonNull ImageView likeIcon, @NonNull ImageView modeIcon, @NonNull TextView numActivities,
      @NonNull FrameLayout opaqueFramelayout, @NonNull LinearLayout periodButtonsLayout,
      @NonNull LinearLayout row1LinearLayout, @NonNull LinearLayout row2LinearLayout,
      @NonNull LinearLayout row3LinearLayout, @NonNull LinearLayout thinWhiteLine,
      @NonNull ConstraintLayout ultimateIconIndicator, @NonNull CombinedChart userChart,
      @NonNull ConstraintLayout userWrapperConstraintLayout) {
    this.rootView = rootView;
    this.buttonDay = buttonDay;
    this.buttonMonth = buttonMonth;
    this.buttonWeek = buttonWeek;
    this.exerciseDesc = exerciseDesc;
    this.field2Header = field2Header;
    this.field2Ll = field2Ll;
    this.field2Value = field2Value;
    this.field3Header = field3Header;
    this.field3Ll = field3Ll;
    this.field3Value = field3Value;
    this.field4Header = field4Header;
    this.field4Ll = field4Ll;
    this.field4Value = field4Value;
    this.field5Header = field5Header;
    this.field5Ll = field5Ll;
    this.field5Value = field5Value;
    this.field6Header = field6Header;
    this.field6Ll = field6Ll;
    this.field6Value = field6Value;
    this.field7Header = field7Header;
    this.field7Ll = field7Ll;
    this.field7Value = field7Value;
    this.field8Header = field8Header;
    this.field8Ll = field8Ll;
    this.field8Value = field8Value;
    this.field9Header = field9Header;
    this.field9Ll = field9Ll;
    this.field9Value = field9Value;
    this.fragmentUserGraphLayout = fragmentUserGraphLayout;
    this.icon = icon;
    this.likeIcon = likeIcon;
    this.modeIcon = modeIcon;
    this.numActivities = numActivities;
    this.opaqueFramelayout = opaqueFramelayout;
    this.periodButtonsLayout = periodButtonsLayout;
    this.row1LinearLayout = row1LinearLayout;
    this.row2LinearLayout = row2LinearLayout;
    this.row3LinearLayout = row3LinearLayout;
    this.thinWhiteLine = thinWhiteLine;
    this.ultimateIconIndicator = ultimateIconIndicator;
    this.userChart = userChart;
    this.userWrapperConstraintLayout = userWrapperConstraintLayout;
  }

  /**
   * Returns the same ConstraintLayout that userWrapperConstraintLayout holds.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is inflated without container layout params and left detached.
   */
  public static UserGraphItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UserGraphItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root itself rather than the parent, which is
    // what bind must receive. parent only supplies layout params; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.user_graph_item, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs 41 child lookups, assigning id before each so that a break leaves the failing ID in id.
   * Each lookup result is assigned straight to its declared type, so a view found under the right
   * ID but of another class raises ClassCastException rather than reaching the null check.
   */
  public static UserGraphItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block has two exits: the return at its end once every view is found, or a break
    // to the error code after it.
    missingId: {
      // Lookups run in alphabetical order of field name. That order decides which ID is reported
      // when several are missing.
      id = R.id.button_day;
      MaterialButton buttonDay = ViewBindings.findChildViewById(rootView, id);
      if (buttonDay == null) {
        break missingId;
      }

      id = R.id.button_month;
      MaterialButton buttonMonth = ViewBindings.findChildViewById(rootView, id);
      if (buttonMonth == null) {
        break missingId;
      }

      id = R.id.button_week;
      MaterialButton buttonWeek = ViewBindings.findChildViewById(rootView, id);
      if (buttonWeek == null) {
        break missingId;
      }

      id = R.id.exercise_desc;
      TextView exerciseDesc = ViewBindings.findChildViewById(rootView, id);
      if (exerciseDesc == null) {
        break missingId;
      }

      // The eight field groups are checked in number order. For example, if field3_value and
      // field9_ll are both missing, only field3_value is named in the error.
      id = R.id.field2_header;
      TextView field2Header = ViewBindings.findChildViewById(rootView, id);
      if (field2Header == null) {
        break missingId;
      }

      id = R.id.field2_ll;
      LinearLayout field2Ll = ViewBindings.findChildViewById(rootView, id);
      if (field2Ll == null) {
        break missingId;
      }

      id = R.id.field2_value;
      TextView field2Value = ViewBindings.findChildViewById(rootView, id);
      if (field2Value == null) {
        break missingId;
      }

      id = R.id.field3_header;
      TextView field3Header = ViewBindings.findChildViewById(rootView, id);
      if (field3Header == null) {
        break missingId;
      }

      id = R.id.field3_ll;
      LinearLayout field3Ll = ViewBindings.findChildViewById(rootView, id);
      if (field3Ll == null) {
        break missingId;
      }

      id = R.id.field3_value;
      TextView field3Value = ViewBindings.findChildViewById(rootView, id);
      if (field3Value == null) {
        break missingId;
      }

      id = R.id.field4_header;
      TextView field4Header = ViewBindings.findChildViewById(rootView, id);
      if (field4Header == null) {
        break missingId;
      }

      id = R.id.field4_ll;
      LinearLayout field4Ll = ViewBindings.findChildViewById(rootView, id);
      if (field4Ll == null) {
        break missingId;
      }

      id = R.id.field4_value;
      TextView field4Value = ViewBindings.findChildViewById(rootView, id);
      if (field4Value == null) {
        break missingId;
      }

      id = R.id.field5_header;
      TextView field5Header = ViewBindings.findChildViewById(rootView, id);
      if (field5Header == null) {
        break missingId;
      }

      id = R.id.field5_ll;
      LinearLayout field5Ll = ViewBindings.findChildViewById(rootView, id);
      if (field5Ll == null) {
        break missingId;
      }

      id = R.id.field5_value;
      TextView field5Value = ViewBindings.findChildViewById(rootView, id);
      if (field5Value == null) {
        break missingId;
      }

      id = R.id.field6_header;
      TextView field6Header = ViewBindings.findChildViewById(rootView, id);
      if (field6Header == null) {
        break missingId;
      }

      id = R.id.field6_ll;
      LinearLayout field6Ll = ViewBindings.findChildViewById(rootView, id);
      if (field6Ll == null) {
        break missingId;
      }

      id = R.id.field6_value;
      TextView field6Value = ViewBindings.findChildViewById(rootView, id);
      if (field6Value == null) {
        break missingId;
      }

      id = R.id.field7_header;
      TextView field7Header = ViewBindings.findChildViewById(rootView, id);
      if (field7Header == null) {
        break missingId;
      }

      id = R.id.field7_ll;
      LinearLayout field7Ll = ViewBindings.findChildViewById(rootView, id);
      if (field7Ll == null) {
        break missingId;
      }

      id = R.id.field7_value;
      TextView field7Value = ViewBindings.findChildViewById(rootView, id);
      if (field7Value == null) {
        break missingId;
      }

      id = R.id.field8_header;
      TextView field8Header = ViewBindings.findChildViewById(rootView, id);
      if (field8Header == null) {
        break missingId;
      }

      id = R.id.field8_ll;
      LinearLayout field8Ll = ViewBindings.findChildViewById(rootView, id);
      if (field8Ll == null) {
        break missingId;
      }

      id = R.id.field8_value;
      TextView field8Value = ViewBindings.findChildViewById(rootView, id);
      if (field8Value == null) {
        break missingId;
      }

      id = R.id.field9_header;
      TextView field9Header = ViewBindings.findChildViewById(rootView, id);
      if (field9Header == null) {
        break missingId;
      }

      id = R.id.field9_ll;
      LinearLayout field9Ll = ViewBindings.findChildViewById(rootView, id);
      if (field9Ll == null) {
        break missingId;
      }

      id = R.id.field9_value;
      TextView field9Value = ViewBindings.findChildViewById(rootView, id);
      if (field9Value == null) {
        break missingId;
      }

      // From here the lookups leave the field groups and check the single containers, icons and
      // chart, still in name order.
      id = R.id.fragment_user_graph_layout;
      FrameLayout fragmentUserGraphLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentUserGraphLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.mode_icon;
      ImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeIcon == null) {
        break missingId;
      }

      id = R.id.num_activities;
      TextView numActivities = ViewBindings.findChildViewById(rootView, id);
      if (numActivities == null) {
        break missingId;
      }

      id = R.id.opaque_framelayout;
      FrameLayout opaqueFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (opaqueFramelayout == null) {
        break missingId;
      }

      id = R.id.period_buttons_layout;
      LinearLayout periodButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodButtonsLayout == null) {
        break missingId;
      }

      id = R.id.row1_linear_layout;
      LinearLayout row1LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (row1LinearLayout == null) {
        break missingId;
      }

      id = R.id.row2_linear_layout;
      LinearLayout row2LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (row2LinearLayout == null) {
        break missingId;
      }

      id = R.id.row3_linear_layout;
      LinearLayout row3LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (row3LinearLayout == null) {
        break missingId;
      }

      id = R.id.thin_white_line;
      LinearLayout thinWhiteLine = ViewBindings.findChildViewById(rootView, id);
      if (thinWhiteLine == null) {
        break missingId;
      }

      id = R.id.ultimate_icon_indicator;
      ConstraintLayout ultimateIconIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ultimateIconIndicator == null) {
        break missingId;
      }

      // user_chart is the last child lookup; only after it succeeds is the root cast below.
      id = R.id.user_chart;
      CombinedChart userChart = ViewBindings.findChildViewById(rootView, id);
      if (userChart == null) {
        break missingId;
      }

      // Unlike the other two bindings here, the root is cast only after every child is found. A
      // missing child is therefore reported by name before a root of the wrong type could raise
      // ClassCastException.
      ConstraintLayout userWrapperConstraintLayout = (ConstraintLayout) rootView;

      // The root goes in twice, first as rootView and last as userWrapperConstraintLayout; every
      // other argument follows the constructor's parameter order exactly.
      return new UserGraphItemBinding(userWrapperConstraintLayout, buttonDay, buttonMonth,
          buttonWeek, exerciseDesc, field2Header, field2Ll, field2Value, field3Header, field3Ll,
          field3Value, field4Header, field4Ll, field4Value, field5Header, field5Ll, field5Value,
          field6Header, field6Ll, field6Value, field7Header, field7Ll, field7Value, field8Header,
          field8Ll, field8Value, field9Header, field9Ll, field9Value, fragmentUserGraphLayout, icon,
          likeIcon, modeIcon, numActivities, opaqueFramelayout, periodButtonsLayout, row1LinearLayout,
          row2LinearLayout, row3LinearLayout, thinWhiteLine, ultimateIconIndicator, userChart,
          userWrapperConstraintLayout);
    }
    // Reached only through a break, with id holding the first absent view's ID; getResourceName
    // converts it to a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException instead of a null result, so callers never
    // receive a partly bound item.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
