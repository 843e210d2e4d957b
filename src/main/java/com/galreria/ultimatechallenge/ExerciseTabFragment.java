package com.galreria.ultimatechallenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galreria.ultimatechallenge.brokenview.BrokenView;
import com.galreria.ultimatechallenge.databinding.FragmentExerciseConstraintBinding;
import com.galreria.ultimatechallenge.util.TakeScreenShot;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the main screen: today's count of one exercise against its target. The plus and
 * minus buttons change the latest set; reaching the target plays the "smashed it" effect.
 */
public class ExerciseTabFragment extends Fragment implements RepsAndSetsFragment.OnFragmentInterationListener,
        MotivationalFragment.OnFragmentInteractionListener {

    private static final String ARG_ICON_ID = "icon_id";

    private FragmentExerciseConstraintBinding mBinding;
    private Exercise mExercise;
    private OnFragmentInteractionListener mListener;
    private BrokenView mBrokenView;

    public static ExerciseTabFragment newInstance(int iconId) {
        ExerciseTabFragment fragment = new ExerciseTabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ICON_ID, iconId);
        fragment.setArguments(args);
        return fragment;
    }

    // Accessors for the broken-view callbacks.
    static FragmentExerciseConstraintBinding getBinding(ExerciseTabFragment fragment) {
        return fragment.mBinding;
    }

    static BrokenView getBrokenView(ExerciseTabFragment fragment) {
        return fragment.mBrokenView;
    }

    static OnFragmentInteractionListener getListener(ExerciseTabFragment fragment) {
        return fragment.mListener;
    }

    static Exercise getExercise(ExerciseTabFragment fragment) {
        return fragment.mExercise;
    }

    static void triggerResetBrokenView(ExerciseTabFragment fragment) {
        fragment.mBrokenView.reset();
    }

    static void fadeInText(ExerciseTabFragment fragment, View view) {
        fade(view, 0.0f, 1.0f, View.VISIBLE);
    }

    static void fadeOutText(ExerciseTabFragment fragment, View view) {
        fade(view, 1.0f, 0.0f, View.INVISIBLE);
    }

    private static void fade(View view, float from, float to, int visibility) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(700);
        view.startAnimation(animation);
        view.setVisibility(visibility);
    }

    static void setSmashedItText(ExerciseTabFragment fragment, String text) {
        if (fragment.mBinding != null) {
            fragment.mBinding.smashedIt.setText(text);
        }
    }

    static void onSnackbarClick(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    // The OK actions of snackbars that only need closing.
    static void ignoreClick(View view) {
    }

    static void ignoreSecondClick(View view) {
    }

    // Called when today's screenshot has been saved: it is then shared.
    static void setImageCompressComplete(ExerciseTabFragment fragment, Boolean complete) {
        if (Boolean.TRUE.equals(complete) && fragment.isAdded()) {
            TakeScreenShot.share(fragment.requireActivity(), fragment.mExercise.getIconId());
        }
    }

    // Lists who liked today's post, if anyone did.
    static void showLikesIfAny(ExerciseTabFragment fragment, List<LikeInfo> likes) {
        if (likes == null || likes.isEmpty() || !fragment.isAdded()) {
            return;
        }
        Context context = fragment.requireContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (LikeInfo like : likes) {
            TextView name = new TextView(context);
            name.setText(like.username);
            list.addView(name);
        }
        BottomSheetDialog likesSheet = new BottomSheetDialog(context);
        likesSheet.setContentView(list);
        likesSheet.show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExercise = ExerciseHandler.get(requireContext()).getExercise(requireArguments().getInt(ARG_ICON_ID));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentExerciseConstraintBinding.inflate(inflater, container, false);
        mBrokenView = new BrokenView(mBinding.target, new ExerciseTabFragment$3(this));
        mBinding.plusButton.setOnClickListener(v -> changeCount(mExercise.getPlusMinusButtonValue()));
        mBinding.minusButton.setOnClickListener(v -> changeCount(-mExercise.getPlusMinusButtonValue()));
        mBinding.timerPlayPauseButton.setOnClickListener(this::onTimerPlayClick);
        mBinding.timerResetButton.setOnClickListener(v -> MainActivity.stopCountService((MainActivity) requireActivity()));
        updateViews();
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        mExercise.checkForNewDay();
        updateViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void updateViews() {
        mBinding.exerciseName.setText(mExercise.getExerciseNameStr());
        mBinding.completed.setText(mExercise.formatOutput(mExercise.getTodaysCompleted()));
        mBinding.target.setText(mExercise.formatOutput(mExercise.getTodaysTarget()));
        mBinding.elapsedDays.setText(String.valueOf(mExercise.getChallengeElapsedDays() + 1));
        mBinding.restDays.setText(String.valueOf(mExercise.getRestDaysAvailable()));
    }

    // Adds delta to the latest set of today (never below zero) and saves the day.
    private void changeCount(int delta) {
        boolean targetWasMet = mExercise.getTodaysCompleted() >= mExercise.getTodaysTarget();
        ArrayList<Integer> sets = new ArrayList<>(mExercise.getTodaysCompletedRIS());
        if (sets.isEmpty()) {
            sets.add(0);
        }
        int last = sets.size() - 1;
        sets.set(last, Math.max(sets.get(last) + delta, 0));
        mExercise.setTodaysCompleted(sets, mExercise.getTodaysCompletedWIS(), mExercise.getTodaysSetTimes());
        updateViews();
        if (!targetWasMet && mExercise.getTodaysCompleted() >= mExercise.getTodaysTarget()) {
            mBrokenView.start();
        }
    }

    @Override
    public void repsAndSetsUpdate(ArrayList<Integer> ris, ArrayList<Integer> wis, ArrayList<Integer> times,
                                  String idTag, boolean isPositiveAffirmation) {
        mExercise.setTodaysCompleted(ris, wis, times);
        if (mBinding != null) {
            updateViews();
        }
    }

    public interface OnFragmentInteractionListener {
        void onSmashedItComplete(float activeDaysPercentage, int activeDays);
    }

    // ---- Timers and the motivational card (MainActivity's duties) ----

    static final String MOTIVATIONAL_TAG = "motivational";
    // A count-up runs for at most an hour.
    private static final long TIMER_COUNT_UP_MSEC = 60 * 60 * 1000L;

    // With the inter-set countdown on (inter_set_countdown), play counts down its time
    // (inter_set_time); otherwise it counts up.
    private void onTimerPlayClick(View view) {
        boolean countDown = mExercise.isInterSetCount();
        ((MainActivity) requireActivity()).startCountService(mExercise,
                countDown ? mExercise.getInterSetCountSec() * 1000L : TIMER_COUNT_UP_MSEC, !countDown);
    }

    // CountService's tick for this exercise: the time left (countdown) or gone (count-up).
    void onTimerBroadcast(Intent intent) {
        if (mBinding == null) {
            return;
        }
        boolean countUp = intent.getBooleanExtra(CountService.COUNTUP_TIMER_RUNNING, false);
        boolean running = (countUp || intent.getBooleanExtra(CountService.COUNTDOWN_TIMER_RUNNING, false))
                && !intent.getBooleanExtra(CountService.COUNTDOWN_TIMER_FINISHED, false)
                && !intent.getBooleanExtra(CountService.COUNTUP_TIMER_FINISHED, false)
                && !intent.getBooleanExtra(CountService.COUNTDOWN_STOP_TIMERS, false)
                && !intent.getBooleanExtra(CountService.COUNTUP_STOP_TIMERS, false);
        if (running) {
            int tick = intent.getIntExtra(CountService.COUNTDOWN_COUNTER_TICK, 0);
            long seconds = countUp ? tick / 10 : (tick + 999) / 1000;
            mBinding.countDown.setText(DateUtils.formatElapsedTime(seconds));
        }
        mBinding.countDown.setVisibility(running ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeMotivationalFragment() {
        Fragment motivational = getChildFragmentManager().findFragmentByTag(MOTIVATIONAL_TAG);
        if (motivational != null && !getChildFragmentManager().isStateSaved()) {
            getChildFragmentManager().beginTransaction().remove(motivational).commit();
        }
    }
}
