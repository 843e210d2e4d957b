/*
 * Shows a motivational text card that closes itself 7.5 seconds after its view is created, unless
 * the user has pinned it. Tapping the card closes it only while unpinned. The pin icon flips the
 * pinned state, saves it on the User, tints the icon white (pinned) or grey (unpinned), and
 * cancels or reschedules a 3-second auto-close. Each close request goes to the parent fragment
 * through OnFragmentInteractionListener. Delayed closes run on a main-looper Handler whose
 * callbacks are cleared when the view is destroyed.
 */
package com.galreria.ultimatechallenge;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galreria.ultimatechallenge.databinding.FragmentMotivationalBinding;

public class MotivationalFragment extends Fragment {
    private static final String ARG_MOTIVATIONAL_TEXT = "argMotivationalStr";
    private String mMotivationalText;

    private boolean mPinned;
    private User mUser;
    private Handler closeHandler;

    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void closeMotivationalFragment();
    }

    private FragmentMotivationalBinding mBinding;

    /**
     * Mode 0 handles card taps and mode 1 handles pin taps; any other mode does nothing.
     */
    private class MotivationalClickListener implements View.OnClickListener {
        private final int mode;
        MotivationalClickListener (int mode) {
            this.mode = mode;
        }
        @Override
        public void onClick(View view) {
            switch (mode) {
                case 0 : onCardClick(view); break;
                case 1 : onPinClick(view);
            }
        }
    };

    /**
     * Mode 0 is the 3-second close posted after unpinning, and mode 1 is the 7.5-second close
     * posted at view creation; both end in the same listener call.
     */
    private class MotivationalRunnable implements Runnable {
        private final int mode;
        MotivationalRunnable (int mode) {
            this.mode = mode;
        }
        @Override
        public void run() {
            switch (mode) {
                case 0 : autoCloseFragment(); break;
                case 1 : closeFragment();
            }
        }
    };


    void onCardClick(View view) {
        if (!mPinned) mListener.closeMotivationalFragment();
    }

    void autoCloseFragment() {
        mListener.closeMotivationalFragment();
    }

    void onPinClick(View view) {
        mPinned = !mPinned;
        int colorId = (mPinned) ? R.color.white_color: R.color.grey_500;
        final android.content.res.ColorStateList color = androidx.core.content.ContextCompat.getColorStateList(requireActivity(), colorId);
        // The handler only exists after onCreateView, so a pin tap before then changes state
        // without scheduling anything.
        if (closeHandler != null) {
            // Passing null removes every pending runnable, including the initial 7.5-second close.
            if (mPinned) closeHandler.removeCallbacksAndMessages(null);
            else closeHandler.postDelayed(new MotivationalRunnable(0), 3000);
        }
        mUser.setMotivationPinned(mPinned);
        mBinding.pinIcon.setImageTintList(color);
    }

    void closeFragment() {
        mListener.closeMotivationalFragment();
    }

    public static MotivationalFragment newInstance(String argMotivationalStr) {
        MotivationalFragment fragment = new MotivationalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MOTIVATIONAL_TEXT, argMotivationalStr);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMotivationalText = getArguments().getString(ARG_MOTIVATIONAL_TEXT);
        }
        mUser = User.get(requireActivity());

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentMotivationalBinding.inflate(inflater, container, false);

        // The pinned state is read from User each time the view is built, so it carries over
        // between instances.
        mPinned = mUser.isMotivationPinned();
        final int colorId = (mPinned) ? R.color.white_color: R.color.grey_500;
        android.content.res.ColorStateList color = androidx.core.content.ContextCompat.getColorStateList(requireActivity(), colorId);
        mBinding.pinIcon.setImageTintList(color);

        mBinding.motivationCardview.setOnClickListener(new MotivationalClickListener(0));
        mBinding.motivationText.setText(mMotivationalText);
        mBinding.pinIcon.setOnClickListener(new MotivationalClickListener(1));
        closeHandler = new Handler(Looper.getMainLooper());
        if (!mPinned) {
            closeHandler.postDelayed(new MotivationalRunnable(1), 7500);
        }

        // The listener is taken only from a parent fragment; with no parent, mListener keeps its
        // previous value.
        if (getParentFragment() != null) {
            try {
                mListener = (OnFragmentInteractionListener) getParentFragment();
            } catch (ClassCastException e) {
                FragmentDispatchListener.requireListener(getParentFragment());
                return null;
            }
        }

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing pending closes here keeps a delayed runnable from calling the listener after
        // the view and binding are gone.
        closeHandler.removeCallbacksAndMessages(null);

        mBinding = null;
    }

}
