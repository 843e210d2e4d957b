/*
 * Shows another user's public profile: name, photo and activity count come in through the fragment
 * arguments, and country, links, start date, age and bio are read once from users/<id> in the
 * Firebase Realtime Database. onCreate reads the arguments and builds a back-press callback.
 * onCreateView registers that callback, starts the read and fills the views with whatever the
 * fields hold, and the read's result fills them again. The Instagram and Strava buttons try the
 * matching app first, then any URL viewer. Closing, by button or back press, goes through
 * OnFragmentInteractionListener, taken from the host or, when nested, the parent fragment.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;
import com.galreria.ultimatechallenge.databinding.FragmentUserProfileBinding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class UserProfileFragment extends Fragment {

    private static final String ARG_USERNAME = "argUsername";
    private static final String ARG_PROFILE_URL = "argProfile";
    private static final String ARG_PHOTO_TS = "argPhotoTs";
    private static final String ARG_USER_ID = "argUserId";
    private static final String ARG_ACTIVITIES = "argActivities";

    public interface OnFragmentInteractionListener {
        void closeUserProfileFragment();
    }

    /**
     * Set in onAttach when the host implements the interface, replaced by the parent fragment in
     * onCreateView, and cleared in onDetach; the back-press callback checks it for null before
     * use.
     */
    private OnFragmentInteractionListener mListener;

    private Context mContext;
    private OnBackPressedCallback mOnBackPressedCallback;

    private String mUsernameStr;
    private String mProfileImageUrl;
    private long mPhotoTs;
    private String mUserId;
    /**
     * Country name code for the picker; null, empty or the literal "unset" all hide the picker in
     * updateViews.
     */
    private String mCountryCode;
    private String mInstagramUrl;
    private String mStravaUrl;
    /**
     * Milliseconds since the epoch, as fed to Calendar.setTimeInMillis; 0 means no start date and
     * hides the start-date row.
     */
    private long mStartDateMsec;
    private int mTotalActivities;

    private String mBio = "";

    /**
     * Age from the profile record; -1 means unknown and hides the age row in updateViews.
     */
    private long mAge;

    private User mUser;

    private FirebaseAnalytics mFirebaseAnalytics;
    private FragmentUserProfileBinding mBinding;

    public UserProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // A host that doesn't implement the interface is handed to
            // FragmentDispatchListener.requireListener, and mListener stays null here in that
            // case.
            FragmentDispatchListener.requireListener(context);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments each of these fields keeps its default (null or 0), so the fragment is
        // meant to be built through newInstance.
        if (getArguments() != null) {
            mUsernameStr = getArguments().getString(ARG_USERNAME);
            mUserId = getArguments().getString(ARG_USER_ID);
            mProfileImageUrl = getArguments().getString(ARG_PROFILE_URL);
            mPhotoTs = getArguments().getLong(ARG_PHOTO_TS);
            mTotalActivities = getArguments().getInt(ARG_ACTIVITIES);
        }

        // The activity context is kept for the analytics instance, the User lookup, resource
        // strings and intent resolution.
        mContext = requireActivity();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mUser = User.get(mContext);

        // The callback is enabled from the start, so back presses go to the listener instead of
        // the default handling until the callback is removed, while the profile is on show
        // (MainActivity passes them on otherwise).
        mOnBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!MainActivity.passBackOffShow(this, UserProfileFragment.this) && mListener != null) {
                    mListener.closeUserProfileFragment();
                }
            }
        };
    }

    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentUserProfileBinding.inflate(inflater, container, false);

        // Added on each view creation and removed in onDestroyView, so the callback is registered
        // only while this fragment has a view; it has no lifecycle owner, so removal is manual.
        requireActivity().getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);

        // Reset before updateViews runs below, so a recreated view hides the age row until the new
        // read sets the age again.
        mAge = -1;
        // Needs mBinding already inflated, since updateUserPhoto writes to the binding without a
        // null check.
        updateUserPhoto();

        showProgressBar();

        // A single read: the listener is not kept, so later changes to the record don't reach the
        // screen. Both outcomes hide the progress bar shown just above, and that call itself skips
        // a destroyed view.
        FirebaseDatabase.getInstance().getReference()
                .child("users")
                .child(mUserId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(final DataSnapshot dataSnapshot) {
                        // Mapped onto PublicUser by the database client; a missing record gives
                        // null, and then only the progress bar is hidden.
                        final PublicUser publicUser = dataSnapshot.getValue(PublicUser.class);

                        if (publicUser != null) {
                            // The fetched fields are applied only while the fragment is attached
                            // and its view exists. A result after the view is gone is dropped.
                            if ((getActivity() != null) && (mBinding != null)) {
                                mInstagramUrl = publicUser.instagramUrl;
                                mStravaUrl = publicUser.stravaUrl;
                                mCountryCode = publicUser.countryCode;
                                mStartDateMsec = publicUser.startDateMsec;
                                mAge = publicUser.age;
                                mBio = publicUser.bio;
                                updateViews();
                            }
                        }

                        hideProgressBar();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        hideProgressBar();
                    }
                });

        // Hiding the selected-country text and disabling clicks leaves the picker as a display of
        // the country, not an input.
        CountryCodePicker countryCode = mBinding.countryCodePicker;
        countryCode.getTextView_selectedCountry().setVisibility(View.GONE);
        mBinding.countryCodePicker.setCcpClickable(false);

        mBinding.instagramButton2.setOnClickListener(this::onInstagramButtonClick);
        mBinding.stravaButton2.setOnClickListener(this::onStravaButtonClick);
        mBinding.closeButton.setOnClickListener(this::onCloseButtonClick);

        // Runs before the read returns: on first creation the country, links, start date and age
        // are unset, so the picker and the links, start-date and age rows all start hidden.
        updateViews();

        // When nested in another fragment, that parent replaces whatever listener onAttach found;
        // the cast throws ClassCastException if the parent doesn't implement the interface.
        if (getParentFragment() != null) {
            mListener = (OnFragmentInteractionListener) getParentFragment();
        }

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Called before mBinding is cleared, since hideProgressBar does nothing once it is null.
        hideProgressBar();

        // The fetch callback checks for a null binding, so a result arriving after this point only
        // reaches hideProgressBar, which also skips.
        mBinding = null;

        // Stops routing back presses here; a new view adds the callback again in onCreateView.
        if (mOnBackPressedCallback != null) mOnBackPressedCallback.remove();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The back-press callback checks for null, so after detach a back press no longer reaches
        // the listener.
        mListener = null;
    }

    /**
     * Packs the arguments under the same keys onCreate reads; the photo timestamp travels as a
     * long and the activity count as an int.
     */
    public static UserProfileFragment newInstance(String username, String userId, String profileUrl, long photoTs, int activities) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USERNAME, username);
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_PROFILE_URL, profileUrl);
        args.putLong(ARG_PHOTO_TS, photoTs);
        args.putInt(ARG_ACTIVITIES, activities);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // GlobalApp.logScreenView is called on every resume, not only on first display.
        GlobalApp.logScreenView(mFirebaseAnalytics, "UserProfileFragment");
    }

    private void showProgressBar() {
        if (mBinding != null) {
            mBinding.progressbar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (mBinding != null) {
            mBinding.progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * The first drawable of each pair is used for a null or empty link and the second for a set
     * one, matching the checks the click handlers make before opening anything.
     */
    private void updateLinks() {
        if (mBinding != null) {
            mBinding.instagramButton2.setImageResource(
                    ((mInstagramUrl == null) || (mInstagramUrl.isEmpty())) ? R.drawable.ic_instagram_gs48 : R.drawable.ic_instagram_132);
            mBinding.stravaButton2.setImageResource(
                    ((mStravaUrl == null) || (mStravaUrl.isEmpty())) ? R.drawable.ic_strava_gs48 : R.drawable.ic_strava_132);
        }
    }

    private void updateUserPhoto() {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(8f);
        circularProgressDrawable.setCenterRadius(40f);
        circularProgressDrawable.start();

        mBinding.userName.setText(mUsernameStr);

        CompetitionFragment.loadUserPhoto(requireContext(),
                mProfileImageUrl,
                mPhotoTs,
                mUserId,
                mUsernameStr,
                mBinding.profileImage,
                mBinding.profileLetter,
                true);
    }

    /**
     * Does nothing for a null or empty link, the same case that shows the first Instagram
     * drawable.
     */
    void onInstagramButtonClick(View view) {
        if ((mInstagramUrl != null) && !mInstagramUrl.isEmpty()) {
            checkInstagramUrl(mInstagramUrl);
        }
    }

    private void checkInstagramUrl(String link) {
        link = link != null ? link : "";

        if (!link.contains("https://")) {
            link = mContext.getString(R.string.instagram_link_base) + link;
        }

        // The app package is tried first; if no activity in it resolves the intent, the same URL
        // is opened with an unrestricted ACTION_VIEW, letting the system pick any handler.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage("com.instagram.android");

        if (isIntentAvailable(mContext, intent)) {
            startActivity(intent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    void onStravaButtonClick(View v) {
        if ((mStravaUrl != null) && !mStravaUrl.isEmpty()) {
            checkStravaUrl(mStravaUrl);
        }
    }

    /**
     * Unlike the Instagram path, the stored value is always appended to the strava_link_base
     * string, with no check for an existing scheme.
     */
    private void checkStravaUrl(String user) {
        StringBuilder uri = new StringBuilder(mContext.getString(R.string.strava_link_base));
        uri.append(user != null ? user : "");

        Uri link = Uri.parse(uri.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        // Same two-step launch as Instagram: the app package first, then any viewer of the URL.
        intent.setPackage("com.strava.android");

        if (isIntentAvailable(mContext, intent)) {
            startActivity(intent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())));
        }
    }

    void onCloseButtonClick(View view) {
        // Closing is delegated to the same listener method the back-press callback calls.
        mListener.closeUserProfileFragment();
    }

    /**
     * MATCH_DEFAULT_ONLY limits the query to activities accepting CATEGORY_DEFAULT, which
     * startActivity needs for an implicit intent; one match is enough to return true.
     */
    private boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager mgr = ctx.getPackageManager();
        List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }

    /**
     * Writes every field into the views, so it needs a live mBinding; onCreateView calls it right
     * after inflating and the fetch callback only after its null check.
     */
    private void updateViews() {
        boolean countryCodeExists = mCountryCode != null
                && !mCountryCode.isEmpty()
                && !mCountryCode.equals("unset");

        if (countryCodeExists) {
            // The code is set as default and then reset to it, so the picker displays that
            // country.
            mBinding.countryCodePicker.setDefaultCountryUsingNameCode(mCountryCode);
            mBinding.countryCodePicker.resetToDefaultCountry();
        }
        mBinding.countryCodePicker.setVisibility(countryCodeExists ? View.VISIBLE : View.GONE);

        mBinding.profileActivities.setText(String.valueOf(mTotalActivities));

        // This hiding is overridden below, where the row's visibility is recomputed from the start
        // date and the activity count together.
        if (mTotalActivities == 0) {
            mBinding.userProfileLinearLayout.setVisibility(View.GONE);
        }

        // With a start date of 0 the previous text stays in place, and the row holding it is
        // hidden below.
        if (mStartDateMsec != 0) {
            Calendar startDate = new GregorianCalendar();
            startDate.setTimeInMillis(mStartDateMsec);

            // Formatted with the user's chosen pattern in the device locale; GregorianCalendar
            // uses the default time zone, so the shown day follows the device zone.
            String dateFormat = mUser.getDateFormatStr();

            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
            String startDateStr = sdf.format(startDate.getTime());

            mBinding.profileStartDate.setText(startDateStr);
        }

        // Shown only when both a start date and at least one activity exist; e.g. 12 activities
        // with start date 0 stays hidden.
        mBinding.userProfileLinearLayout.setVisibility(((mStartDateMsec == 0) || (mTotalActivities == 0)) ? View.GONE : View.VISIBLE);

        if (mAge != -1) {
            // With a known age the separate title is hidden and label and number share one text,
            // e.g. the age label followed by ": 34".
            mBinding.profileAgeTitle.setVisibility(View.GONE);
            mBinding.profileAge.setText(String.format(Locale.getDefault(), "%s: %d", getString(R.string.age), mAge));
        }

        mBinding.profileAgeLinearLayout.setVisibility(mAge == -1 ? View.GONE : View.VISIBLE);

        mBinding.userBio.setText(mBio);

        // Hidden only when both links are null; an empty string still shows the row, with the
        // missing-link drawable that updateLinks picks.
        mBinding.userLinearLayout.setVisibility((mInstagramUrl == null) && (mStravaUrl == null) ? View.GONE : View.VISIBLE);

        updateLinks();
    }

}
