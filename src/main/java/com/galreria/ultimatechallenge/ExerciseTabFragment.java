package com.galreria.ultimatechallenge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
        CompetitionFragment.OnFragmentInteractionListener {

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
        mBinding.competitionIcon.setOnClickListener(v -> openCompetition());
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

    // The community screen of this exercise opens over the tab as its child.
    private void openCompetition() {
        getChildFragmentManager().beginTransaction()
                .add(R.id.exercise_container_view, CompetitionFragment.newInstance(mExercise.getIconId()))
                .addToBackStack(null)
                .commit();
    }

    /**
     * The user's figures summed over every shared exercise (not private, not a duplicate icon):
     * the all-time total, and the day, week, month and year lists added up position by position
     * (newest first; a rest day counts as nothing).
     */
    @Override
    public Aggregates createAggregates() {
        long allTime = 0;
        List<List<Long>> sums = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            sums.add(new ArrayList<>());
        }
        for (Exercise exercise : ExerciseHandler.get(requireContext()).getActiveExercises()) {
            if (exercise.isKeepPrivate() || exercise.isDuplicateIcon()) {
                continue;
            }
            allTime += exercise.getAllTimeTotal();
            String[] lists = {exercise.getDays(), exercise.getWeeks(), exercise.getMonths(), exercise.getYears()};
            for (int i = 0; i < 4; i++) {
                String[] values = lists[i].isEmpty() ? new String[0] : lists[i].split(",");
                for (int j = 0; j < values.length; j++) {
                    if (sums.get(i).size() <= j) {
                        sums.get(i).add(0L);
                    }
                    sums.get(i).set(j, sums.get(i).get(j) + Math.max(Long.parseLong(values[j]), 0));
                }
            }
        }
        return new Aggregates(allTime, TextUtils.join(",", sums.get(0)), TextUtils.join(",", sums.get(1)),
                TextUtils.join(",", sums.get(2)), TextUtils.join(",", sums.get(3)));
    }

    @Override
    public void onWorldMapFragInteraction(boolean showing) {
    }

    @Override
    public void onCompFragSignIn(int rc) {
    }

    public interface OnFragmentInteractionListener {
        void onSmashedItComplete(float activeDaysPercentage, int activeDays);
    }
}
