/*
 * Settings page that sets which feeds are active for one exercise, chosen by the icon id passed to
 * newInstance. onCreate looks up the exercise and user. onCreateView inflates the binding, copies
 * the fifteen stored flags onto switches and attaches listeners, and each switch click writes its
 * state back through setFeedActive. The applies-to-all toggle stores its own flag and then either
 * replays every switch or reloads them all. The done button tells the parent fragment, which must
 * implement OnFragmentInteractionListener, that the user is finished.
 */
package com.galreria.ultimatechallenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.databinding.FragmentUserFeedBinding;

public class UserFeedFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the icon id, so the id survives fragment
     * recreation.
     */
    private static final String ARG_ICON_ID = "argIconId";

    /**
     * The parent fragment, cast in onCreate; null when this fragment isn't nested in another.
     */
    private OnFragmentInteractionListener mFragmentListener;
    private int mIconId;
    /**
     * Exercise whose feed flags the switches read and write; looked up again on each onCreate.
     */
    private Exercise mExercise;
    private User mUser;
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private FragmentUserFeedBinding mBinding;
    private FirebaseAnalytics mFirebaseAnalytics;

    public UserFeedFragment() {
        // Required empty public constructor
    }

    /**
     * Implemented by the hosting parent fragment to learn that the user pressed done.
     */
    public interface OnFragmentInteractionListener {
        void userFeedFragmentListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mIconId stays 0, so exercise 0 is edited.
        if (getArguments() != null) {
            mIconId = getArguments().getInt(ARG_ICON_ID);
        }
        mExercise = ExerciseHandler.get(requireActivity()).getExercise(mIconId);
        mUser = User.get(requireActivity());
        // A parent that doesn't implement the interface throws ClassCastException here.
        mFragmentListener = (OnFragmentInteractionListener) getParentFragment();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        mBinding = FragmentUserFeedBinding.inflate(inflater, container, false);

        mBinding.doneButton.setOnClickListener(view -> {
            handleDone(view);
        });
        setupSwitches();
        // In single-screen mode the applies-to-all toggle is hidden and its checked state is never
        // loaded.
        if(mUser.isSingleScreenApp()){
            mBinding.appliesToAll.setVisibility(View.GONE);
        }else{
            mBinding.appliesToAll.setChecked(mExercise.isFeedAppliesToAll());
        }
        setUpViews();
        return mBinding.getRoot();
    }

    void handleDone(View view) {
        // Does nothing when there is no parent fragment.
        if(mFragmentListener != null){
            mFragmentListener.userFeedFragmentListener();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy isn't held; binding calls after this
        // would throw.
        mBinding = null;
    }

    /**
     * Copies flags 0 to 14 from the exercise onto the matching switches; setChecked doesn't fire
     * the click listeners, so nothing is written back.
     */
    private void setupSwitches() {
        mBinding.switch0.setChecked(mExercise.isFeedActive(0));
        mBinding.switch1.setChecked(mExercise.isFeedActive(1));
        mBinding.switch2.setChecked(mExercise.isFeedActive(2));
        mBinding.switch3.setChecked(mExercise.isFeedActive(3));
        mBinding.switch4.setChecked(mExercise.isFeedActive(4));
        mBinding.switch5.setChecked(mExercise.isFeedActive(5));
        mBinding.switch6.setChecked(mExercise.isFeedActive(6));
        mBinding.switch7.setChecked(mExercise.isFeedActive(7));
        mBinding.switch8.setChecked(mExercise.isFeedActive(8));
        mBinding.switch9.setChecked(mExercise.isFeedActive(9));
        mBinding.switch10.setChecked(mExercise.isFeedActive(10));
        mBinding.switch11.setChecked(mExercise.isFeedActive(11));
        mBinding.switch12.setChecked(mExercise.isFeedActive(12));
        mBinding.switch13.setChecked(mExercise.isFeedActive(13));
        mBinding.switch14.setChecked(mExercise.isFeedActive(14));
    }

    /**
     * Each applySwitchN writes the current checked state of switch N to feed index N; the clicked
     * view is not read.
     */
    void applySwitch0(View view) {
        mExercise.setFeedActive(0,mBinding.switch0.isChecked());
    }
    void applySwitch1(View view) {
        mExercise.setFeedActive(1,mBinding.switch1.isChecked());
    }
    void applySwitch2(View view) {
        mExercise.setFeedActive(2,mBinding.switch2.isChecked());
    }
    void applySwitch3(View view) {
        mExercise.setFeedActive(3,mBinding.switch3.isChecked());
    }
    void applySwitch4(View view) {
        mExercise.setFeedActive(4,mBinding.switch4.isChecked());
    }
    void applySwitch5(View view) {
        mExercise.setFeedActive(5,mBinding.switch5.isChecked());
    }
    void applySwitch6(View view) {
        mExercise.setFeedActive(6,mBinding.switch6.isChecked());
    }
    void applySwitch7(View view) {
        mExercise.setFeedActive(7,mBinding.switch7.isChecked());
    }
    void applySwitch8(View view) {
        mExercise.setFeedActive(8,mBinding.switch8.isChecked());
    }
    void applySwitch9(View view) {
        mExercise.setFeedActive(9,mBinding.switch9.isChecked());
    }
    void applySwitch10(View view) { mExercise.setFeedActive(10,mBinding.switch10.isChecked()); }
    void applySwitch11(View view) { mExercise.setFeedActive(11,mBinding.switch11.isChecked()); }
    void applySwitch12(View view) { mExercise.setFeedActive(12,mBinding.switch12.isChecked()); }
    void applySwitch13(View view) { mExercise.setFeedActive(13,mBinding.switch13.isChecked()); }
    void applySwitch14(View view) { mExercise.setFeedActive(14,mBinding.switch14.isChecked()); }

    /**
     * Example: checking the toggle stores true, then callOnClick runs each switch's listener
     * without flipping it, so all fifteen current states are written again through setFeedActive;
     * unchecking stores false and reloads the switches from the exercise.
     */
    void applyToAll(View view) {
        mExercise.setFeedAppliesToAll(mBinding.appliesToAll.isChecked());
        if(mBinding.appliesToAll.isChecked()){
            mBinding.switch0.callOnClick();
            mBinding.switch1.callOnClick();
            mBinding.switch2.callOnClick();
            mBinding.switch3.callOnClick();
            mBinding.switch4.callOnClick();
            mBinding.switch5.callOnClick();
            mBinding.switch6.callOnClick();
            mBinding.switch7.callOnClick();
            mBinding.switch8.callOnClick();
            mBinding.switch9.callOnClick();
            mBinding.switch10.callOnClick();
            mBinding.switch11.callOnClick();
            mBinding.switch12.callOnClick();
            mBinding.switch13.callOnClick();
            mBinding.switch14.callOnClick();
        }else {
            setupSwitches();
        }
    }

    /**
     * Preferred way to create the fragment, since the system recreates it through the empty
     * constructor and restores only its arguments.
     */
    public static UserFeedFragment newInstance(int iconId) {
        UserFeedFragment fragment = new UserFeedFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ICON_ID, iconId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning to the page counts as another view.
        GlobalApp.logScreenView(mFirebaseAnalytics,"UserFeedFragment");
    }

    /**
     * applyToAll's callOnClick calls rely on these listeners, because without one a switch's
     * callOnClick does nothing.
     */
    private void setUpViews() {
        // Listeners for switch icon toggles
        mBinding.switch0.setOnClickListener(view -> {applySwitch0(view);});
        mBinding.switch1.setOnClickListener(view -> {applySwitch1(view);});
        mBinding.switch2.setOnClickListener(view -> {applySwitch2(view);});
        mBinding.switch3.setOnClickListener(view -> {applySwitch3(view);});
        mBinding.switch4.setOnClickListener(view -> {applySwitch4(view);});
        mBinding.switch5.setOnClickListener(view -> {applySwitch5(view);});
        mBinding.switch6.setOnClickListener(view -> {applySwitch6(view);});
        mBinding.switch7.setOnClickListener(view -> {applySwitch7(view);});
        mBinding.switch8.setOnClickListener(view -> {applySwitch8(view);});
        mBinding.switch9.setOnClickListener(view -> {applySwitch9(view);});
        mBinding.switch10.setOnClickListener(view -> {applySwitch10(view);});
        mBinding.switch11.setOnClickListener(view -> {applySwitch11(view);});
        mBinding.switch12.setOnClickListener(view -> {applySwitch12(view);});
        mBinding.switch13.setOnClickListener(view -> {applySwitch13(view);});
        mBinding.switch14.setOnClickListener(view -> {applySwitch14(view);});
        mBinding.appliesToAll.setOnClickListener(view -> {applyToAll(view);});
    }
}
