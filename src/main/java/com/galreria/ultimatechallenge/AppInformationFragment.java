/*
 * Builds the static app-information screen and wires its links. onCreate reads the optional int
 * argument and fetches the analytics and User instances that the later callbacks rely on.
 * onCreateView fills each section from formatted string resources, makes the link-bearing text
 * views clickable with LinkMovementMethod, and shows or hides whole sections. The demo link is
 * built from the User, and tapping the version text opens SplashActivity. onResume logs a screen
 * view every time the fragment comes back to the foreground.
 */
package com.galreria.ultimatechallenge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.databinding.FragmentAppInformationBinding;

@SuppressWarnings("SameParameterValue")
public class AppInformationFragment extends Fragment {

    /**
     * Bundle key that newInstance writes the int under and that onCreate reads back.
     */
    private static final String ARG_FREE_EXERCISES = "free_exercises";
    // fragments require an empty constructor
    public AppInformationFragment(){}

    /**
     * Set from the arguments in onCreate and left at 0 when the fragment was created without an
     * arguments bundle.
     */
    private int mFreeExercises;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Fetched in onCreate, which the fragment lifecycle runs before onCreateView reads it to build
     * the demo link.
     */
    private User mUser;
    // newInstance constructor for creating fragment with arguments
    public static AppInformationFragment newInstance(int eIconId){
        // The value travels in the arguments Bundle rather than a constructor so that it survives
        // the system recreating the fragment through the empty constructor.
        AppInformationFragment fragment = new AppInformationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FREE_EXERCISES, eIconId);
        fragment.setArguments(args);
        return fragment;
    }
    @SuppressWarnings("Constant Conditions")
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // getArguments is null when the fragment is built with the bare constructor instead of
        // newInstance.
        if (getArguments() != null){
            mFreeExercises = getArguments().getInt(ARG_FREE_EXERCISES);
        }
        // requireActivity throws IllegalStateException if the fragment is not attached; by
        // onCreate it already is.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        mUser = User.get(requireActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The binding is kept local because nothing outside this method touches the views after
        // they are set up.
        FragmentAppInformationBinding mBinding = FragmentAppInformationBinding.inflate(inflater, container, false);
        (mBinding.appOverview).setText(getString(R.string.app_brief_overview, getString(R.string.app_name), ""));
        (mBinding.appOverview).setMovementMethod(LinkMovementMethod.getInstance()); //need this to make links clickable

        // additions for scrollbar fading delay
        mBinding.appInfoScrollView.setScrollBarDefaultDelayBeforeFade(1000);
        // The scrollbar stays visible for 1000 ms after scrolling stops, then fades out over 500
        // ms.
        mBinding.appInfoScrollView.setScrollBarFadeDuration(500);

        (mBinding.backstory).setText(getString(R.string.backstory_text, getString(R.string.app_name)) + "");
        (mBinding.backstory).setMovementMethod(LinkMovementMethod.getInstance());
        (mBinding.backstoryHeader).setVisibility(View.VISIBLE);
        (mBinding.backstory).setVisibility(View.VISIBLE);
        (mBinding.backstoryImage).setVisibility(View.VISIBLE);

        // The exercise at index 0 supplies the name fragment for the showcase text, and the last
        // format argument is an empty string.
        String autocountString = getString(R.string.showcase_autocount, getString(R.string.showcase_pushups_extra),
                ExerciseHandler.get(requireContext()).getExercise(0).getExerciseNamePostStr(), "");
        (mBinding.autocountDemo).setVisibility(View.VISIBLE);
        (mBinding.autocountDivider).setVisibility(View.VISIBLE);
        (mBinding.autocountHeader).setVisibility(View.VISIBLE);
        (mBinding.autocountInfo).setVisibility(View.VISIBLE);
        (mBinding.autocountInfo).setText(autocountString);
        // Wraps the user's demo text for index 0 in an HTML anchor; Html.fromHtml turns it into a
        // clickable span, and the movement method set below makes a tap follow it.
        String demoVideoStr = "<a href=\"" + mUser.getDemoText(0) + "\">"
                + getString(R.string.demo_video) + "</a> ";
        (mBinding.autocountDemo).setText(Html.fromHtml(demoVideoStr, Html.FROM_HTML_MODE_LEGACY));
        (mBinding.autocountDemo).setMovementMethod(LinkMovementMethod.getInstance());

        (mBinding.appVersion).setText(getString(R.string.version, getString(R.string.app_name), "5.52", 552));
        (mBinding.appVersion).setOnClickListener(this::launchSplash);
        (mBinding.appLegals).setText(getString(R.string.app_legals, getString(R.string.email_address)));
        (mBinding.privacyPolicy).setText(R.string.privacy_policy);
        (mBinding.privacyPolicy).setMovementMethod(LinkMovementMethod.getInstance());

        // make the libraries clickable
        mBinding.timber.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.mpandroidchart.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.showcase.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.brokenview.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.andColorChart.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.androidCountryPicker.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.playStoreIcons.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.ucrop.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.touchimageview.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.glide.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.explosionView.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.blurry.setMovementMethod(LinkMovementMethod.getInstance());

        // flatIcon info here
        mBinding.flatIcon.setVisibility(View.VISIBLE);
        mBinding.flatIcon.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.flatIcon.setText(getString(R.string.freepik_legals));
        mBinding.flatIconDivider.setVisibility(View.VISIBLE);
        // hide renew.music info
        mBinding.renewMusic.setVisibility(View.GONE);
        mBinding.renewMusicDivider.setVisibility(View.GONE);

        // Only the root view is returned; the binding itself is not kept after this method.
        return mBinding.getRoot();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume, so coming back from another screen logs a second view.
        GlobalApp.logScreenView(mFirebaseAnalytics, "AppInformationFragment");
    }

    /**
     * The View parameter is unused; it is there so the method matches OnClickListener and can be
     * passed as a method reference.
     */
    void launchSplash(View v) {
        startActivity(new Intent(getActivity(), SplashActivity.class));
    }
}
