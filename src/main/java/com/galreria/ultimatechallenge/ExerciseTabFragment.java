/*
 * Keeps one exercise's figures for today on screen and turns every input into a change to
 * mExercise. Plus and minus taps or holds, the extra and set buttons, the rest toggle and
 * child-screen callbacks each update mExercise, redraw through updateViews and, for count and rest
 * changes, send a Firebase update with totals summed over the active exercises. Crossing the
 * target starts a timed sequence on the main-thread Handler; its static steps each return early
 * once the binding has gone. Child screens stack in exercise_container_view on the child back
 * stack, and Back reaches them through onBackPressed. On resume, likes are fetched from the
 * Realtime Database, merged on one shared background thread into local storage, and listed in a
 * bottom sheet back on the main thread.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.ultimatechallenge.brokenview.BrokenView;
import com.galreria.ultimatechallenge.databinding.FragmentExerciseConstraintBinding;
import com.galreria.ultimatechallenge.util.TakeScreenShot;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tyrantgit.explosionfield.ExplosionField;

/**
 * One tab of the main screen: today's count of one exercise against its target, its sets, bank,
 * rest days and streak. Plus and minus (held to repeat) change the latest set; reaching the target
 * plays the "smashed it" sequence, a new record and the streak update. Today's screenshot can be
 * shared, and who liked today's post shows in a sheet.
 */
public class ExerciseTabFragment extends Fragment implements RepsAndSetsFragment.OnFragmentInterationListener,
        CompetitionFragment.OnFragmentInteractionListener, HistoryTabFragment.OnFragmentInteractionListener,
        WorkoutInfoFragment.OnFragmentInteractionListener, ExerciseInfoFragment.OnFragmentInteractionListener,
        MotivationalFragment.OnFragmentInteractionListener {

    /**
     * newInstance stores the icon id under this key and onCreate reads it back with
     * requireArguments, so a fragment built any other way throws in onCreate.
     */
    private static final String ARG_ICON_ID = "icon_id";
    // Hold-to-repeat: the first repeat waits longer, then the steps come faster down to the minimum.
    private static final int REPEAT_FIRST_DELAY_MS = 500;
    /**
     * Each later repeat shortens this by 10 ms per tick already made; recursivePlusMinusTick works
     * out the delay.
     */
    private static final int REPEAT_DELAY_MS = 200;
    private static final int REPEAT_MIN_DELAY_MS = 50;
    /**
     * openYoutubeDemo appends the URL-encoded exercise name and opens the results with
     * ACTION_VIEW.
     */
    private static final String YOUTUBE_SEARCH = "https://www.youtube.com/results?search_query=";
    // One background thread for all the tabs' like fetches.
    private static final ExecutorService LIKES_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Set in onCreateView and nulled in onDestroyView; posted steps can fire after that, so the
     * static helpers check it for null first.
     */
    private FragmentExerciseConstraintBinding mBinding;
    /**
     * Looked up once in onCreate by icon id and kept for the fragment's whole life; every count,
     * set and rest change writes through it.
     */
    private Exercise mExercise;
    /**
     * Non-null only while attached to a host that implements the interface; stays null under any
     * other host.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Wraps the target view and is rebuilt with each new view; smashedIt starts it.
     */
    private BrokenView mBrokenView;
    /**
     * Draws the explosions of the completion sequence; resetExplosionField clears it and restores
     * the views it changed.
     */
    private ExplosionField mExplosionField;
    /**
     * All delayed work posts here: repeat ticks, the completion sequence, the rainbow steps,
     * screenshot steps and the likes result. onDestroyView removes every pending callback at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // The plus or minus button being held, or null.
    private View mHeldButton;
    /**
     * The pending repeat; each tick replaces it, so ACTION_UP and ACTION_CANCEL always remove the
     * latest one.
     */
    private Runnable mRepeatTick;
    /**
     * Set by the first repeat tick; ACTION_UP then skips the click, so a hold does not add one
     * more step on release.
     */
    private boolean mRepeated;
    /**
     * The likes sheet on screen, or null; showLikesIfAny opens at most one at a time and the
     * dismiss listener clears this field.
     */
    private BottomSheetDialog mLikesSheet;
    // The countdown between sets is running and shows in inter_set_fl.
    private boolean mInterSetRunning;

    /**
     * The icon id goes into the arguments Bundle, which outlives recreation of the fragment, so
     * onCreate can find the same exercise again.
     */
    public static ExerciseTabFragment newInstance(int iconId) {
        ExerciseTabFragment fragment = new ExerciseTabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ICON_ID, iconId);
        fragment.setArguments(args);
        return fragment;
    }

    // Accessors for the broken-view callbacks.
    static FragmentExerciseConstraintBinding getBinding(ExerciseTabFragment fragment) {
        // Null after onDestroyView; callers must check it before use.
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

    /**
     * Needs a view to have been created, because mBrokenView is only built in onCreateView.
     */
    static void triggerResetBrokenView(ExerciseTabFragment fragment) {
        fragment.mBrokenView.reset();
    }

    /**
     * Fades over 700 ms from transparent to opaque and leaves the view VISIBLE.
     */
    static void fadeInText(ExerciseTabFragment fragment, View view) {
        fade(view, 0.0f, 1.0f, View.VISIBLE);
    }

    static void fadeOutText(ExerciseTabFragment fragment, View view) {
        fade(view, 1.0f, 0.0f, View.INVISIBLE);
    }

    /**
     * AlphaAnimation only changes how the view is drawn, not its alpha property, so the lasting
     * state is the visibility set straight after the animation starts.
     */
    private static void fade(View view, float from, float to, int visibility) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(700);
        view.startAnimation(animation);
        view.setVisibility(visibility);
    }

    /**
     * Guarded because the sequence can call this after the view is gone.
     */
    static void setSmashedItText(ExerciseTabFragment fragment, String text) {
        if (fragment.mBinding != null) {
            fragment.mBinding.smashedIt.setText(text);
        }
    }

    /**
     * Closes the snackbar whose action was pressed.
     */
    static void onSnackbarClick(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    // The OK actions of snackbars that only need closing.
    static void ignoreClick(View view) {
    }

    static void ignoreSecondClick(View view) {
    }

    /**
     * The listener is taken only when the context implements the interface.
     */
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
        // requireArguments throws if the fragment has no arguments, so newInstance is the only
        // working way to create this tab.
        mExercise = ExerciseHandler.get(requireContext()).getExercise(requireArguments().getInt(ARG_ICON_ID));
        // A screen opened over the tab covers the main screen's Challenges button too.
        getChildFragmentManager().addOnBackStackChangedListener(() -> ((MainActivity) requireActivity())
                .extendedFab(getChildFragmentManager().getBackStackEntryCount() == 0));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root itself; the
        // BrokenView and ExplosionField below are rebuilt with each new view.
        mBinding = FragmentExerciseConstraintBinding.inflate(inflater, container, false);
        mBrokenView = new BrokenView(mBinding.target, new SmashedItBrokenCallback(this));
        mExplosionField = new ExplosionField(requireContext());
        // The two touch listeners carry codes 0 and 1; each press and hold goes through them,
        // while the click listeners below take single steps.
        mBinding.plusButton.setOnTouchListener(new ExerciseTabTouchListener(this, 0));
        mBinding.minusButton.setOnTouchListener(new ExerciseTabTouchListener(this, 1));
        // The step is read from the exercise at every click, so a changed plus/minus value applies
        // without rebuilding the listener; minus sends the same value negated.
        mBinding.plusButton.setOnClickListener(v -> changeCount(mExercise.getPlusMinusButtonValue()));
        mBinding.minusButton.setOnClickListener(v -> changeCount(-mExercise.getPlusMinusButtonValue()));
        // Each button gets its own listener object with a code; set_total and feed share code 15,
        // and inter_set_fl and the timer reset share code 10, so each pair is built with identical
        // arguments.
        mBinding.autocountIncrement.setOnClickListener(new ExerciseTabClickListener(this, 0));
        mBinding.autocountDecrement.setOnClickListener(new ExerciseTabClickListener(this, 1));
        mBinding.autocountCalibrate.setOnClickListener(new ExerciseTabClickListener(this, 2));
        mBinding.closeButton.setOnClickListener(new ExerciseTabClickListener(this, 3));
        mBinding.plusSetButton.setOnClickListener(new ExerciseTabClickListener(this, 4));
        mBinding.minusSetButton.setOnClickListener(new ExerciseTabClickListener(this, 5));
        mBinding.addSetButton.setOnClickListener(new ExerciseTabClickListener(this, 6));
        mBinding.noteIcon.setOnClickListener(new ExerciseTabClickListener(this, 7));
        mBinding.extraPlusButton.setOnClickListener(new ExerciseTabClickListener(this, 8));
        mBinding.extraMinusButton.setOnClickListener(new ExerciseTabClickListener(this, 9));
        mBinding.interSetFl.setOnClickListener(new ExerciseTabClickListener(this, 10));
        mBinding.lightOverrideButton.setOnClickListener(new ExerciseTabClickListener(this, 11));
        mBinding.exerciseInfoHint.setOnClickListener(new ExerciseTabClickListener(this, 12));
        mBinding.shareIcon.setOnClickListener(new ExerciseTabClickListener(this, 13));
        mBinding.completed.setOnClickListener(new ExerciseTabClickListener(this, 14));
        mBinding.setTotal.setOnClickListener(new ExerciseTabClickListener(this, 15));
        mBinding.feed.setOnClickListener(new ExerciseTabClickListener(this, 15));
        mBinding.closeIcon.setOnClickListener(new ExerciseTabClickListener(this, 16));
        mBinding.exerciseStatsIcon.setOnClickListener(new ExerciseTabClickListener(this, 17));
        mBinding.exerciseSettingsIcon.setOnClickListener(new ExerciseTabClickListener(this, 18));
        mBinding.takeRestIcon.setOnClickListener(v -> onTakeRestClick());
        mBinding.youtubeDemo.setOnClickListener(v -> openYoutubeDemo());
        mBinding.competitionIcon.setOnClickListener(v -> openCompetition());
        mBinding.timerPlayPauseButton.setOnClickListener(this::onTimerPlayClick);
        mBinding.timerResetButton.setOnClickListener(new ExerciseTabClickListener(this, 10));
        // Fills the views before the root is returned; this needs mExercise, which onCreate set.
        updateViews();
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called before updateViews so the refresh reads whatever state the day check leaves.
        mExercise.checkForNewDay();
        updateViews();
        // Runs on every resume; it fetches nothing while signed out.
        loadLikes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending runnable and message: repeat ticks, sequence steps,
        // rainbow steps and the likes result.
        mHandler.removeCallbacksAndMessages(null);
        // Any repeat tick that still runs then fails its held-button check and stops.
        mHeldButton = null;
        mBinding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so nothing calls into a host the fragment has left.
        mListener = null;
    }

    /**
     * Redraws every figure from mExercise; every count, set, rest and child-screen change calls
     * it, so it must stay cheap and free of side effects.
     */
    private void updateViews() {
        mBinding.exerciseName.setText(mExercise.getExerciseNameStr());
        mBinding.completed.setText(mExercise.formatOutput(mExercise.getTodaysCompleted()));
        mBinding.target.setText(mExercise.formatOutput(mExercise.getCurrentTargetRIS()));
        // Elapsed days are shown counting from one: 0 elapsed days reads "1".
        mBinding.elapsedDays.setText(String.valueOf(mExercise.getChallengeElapsedDays() + 1));
        mBinding.restDays.setText(String.valueOf(mExercise.getRestDaysAvailable()));
        mBinding.bank.setText(getString(R.string.tab_bank, mExercise.formatOutput(mExercise.getBankBalance())));
        mBinding.bank.setVisibility(mExercise.isHideBank() ? View.GONE : View.VISIBLE);
        mBinding.takeRestIcon.setAlpha(mExercise.isRestToday() ? 0.4f : 1.0f);
        // The latest set, and which target set is current, when the exercise is done in sets.
        ArrayList<Integer> sets = mExercise.getTodaysCompletedRIS();
        // Shows the latest set, or 0 before any set. Example: sets [10, 15] show 15 under the
        // header for set 2.
        mBinding.setTotal.setText(mExercise.formatOutput(sets.isEmpty() ? 0 : sets.get(sets.size() - 1)));
        // Math.max keeps the header at set 1 while the list is still empty.
        mBinding.setTotalHeader.setText(getString(R.string.tab_set_header, Math.max(sets.size(), 1)));
        // Both numbers are zero-based in the exercise and shown one-based: current 0 with last
        // index 2 reads as set 1 of 3.
        mBinding.exerciseIndicator.setText(getString(R.string.tab_target_set,
                mExercise.getCurrentTargetSet() + 1, mExercise.getTodaysTargetSets() + 1));
        // getTodaysTargetSets is the last set's index, 0 with a single set.
        int targetSets = mExercise.getTodaysTargetSets() > 0 ? View.VISIBLE : View.GONE;
        // The set indicator and both set buttons show only when there is more than one target set.
        mBinding.exerciseIndicator.setVisibility(targetSets);
        mBinding.minusSetButton.setVisibility(targetSets);
        mBinding.plusSetButton.setVisibility(targetSets);
        // Both extra buttons show the same value, signed by the text added in front.
        mBinding.extraPlusButton.setText("+" + mExercise.formatPlusMinus(mExercise.getExtraPlusMinusButtonValue()));
        mBinding.extraMinusButton.setText("-" + mExercise.formatPlusMinus(mExercise.getExtraPlusMinusButtonValue()));
        int extra = mExercise.isAdditionalButtons() ? View.VISIBLE : View.GONE;
        mBinding.extraPlusButton.setVisibility(extra);
        mBinding.extraMinusButton.setVisibility(extra);
        // The timer times an exercise recorded in time, or the rest between sets.
        int timer = mExercise.isRecordingModeTime() || mExercise.isInterSetCount() ? View.VISIBLE : View.GONE;
        mBinding.timerPlayPauseButton.setVisibility(timer);
        mBinding.timerResetButton.setVisibility(timer);
        // Notes follow a setting of the user, not of the exercise.
        mBinding.noteIcon.setVisibility(User.get(requireContext()).isEnableNotes() ? View.VISIBLE : View.GONE);
        // Refreshes the feed with the current toggle each time the views are redrawn.
        adjustFeedForCount(this, mExercise.getTotalToggle());
    }

    // Adds delta to the latest set of today (never below zero), saves the day and plays the
    // sequence when the target is reached.
    private void changeCount(int delta) {
        // Read before the change, so the sequence plays only when the count crosses the target.
        // Example: target 100, completed 95, +10 gives 105 and plays it; a further +5 does not.
        boolean targetWasMet = mExercise.getTodaysCompleted() >= mExercise.getTodaysTarget();
        // Read before saving so today's new total is compared with the record as it stood before
        // this change.
        int previousRecord = mExercise.getPreviousDailyRecord();
        // A copy, so the exercise's own list is changed only by setTodaysCompleted.
        ArrayList<Integer> sets = new ArrayList<>(mExercise.getTodaysCompletedRIS());
        // On an empty day a first set of 0 is created, so the step has a set to go into.
        if (sets.isEmpty()) {
            sets.add(0);
        }
        int last = sets.size() - 1;
        // Only the latest set changes, and it stops at zero: 3 minus 5 gives 0, and earlier sets
        // stay as they were.
        sets.set(last, Math.max(sets.get(last) + delta, 0));
        // Weights and times go back unchanged; only the reps list is new.
        mExercise.setTodaysCompleted(sets, mExercise.getTodaysCompletedWIS(), mExercise.getTodaysSetTimes());
        updateViews();
        int completed = mExercise.getTodaysCompleted();
        // No record is claimed while the previous record is 0. Example: previous 120, now 121 with
        // the target just crossed plays the record version.
        if (!targetWasMet && completed >= mExercise.getTodaysTarget()) {
            smashedIt(previousRecord > 0 && completed > previousRecord);
        } else if (completed <= previousRecord) {
            resetRecordState(this);
        }
        // Sent on every step, so a held button sends one update per tick.
        mExercise.firebaseUpdate(createAggregates());
    }

    // The target is reached: the broken-view effect, a yay text, the sounds and vibration, the new
    // record when there is one, then the streak update and the explosions.
    private void smashedIt(boolean newRecord) {
        // The first effects start at once; the rest are posted below with delays of 1.5 s to 4 s
        // from now, and onDestroyView removes any that have not run.
        showYayText(this);
        vibrateLong(this);
        mBrokenView.start();
        if (newRecord) {
            mBinding.newRecord.setVisibility(View.VISIBLE);
            mBinding.newRecordStar.setVisibility(View.VISIBLE);
            mHandler.post(new ExerciseTabIntRunnable(this, 0, 0));
        }
        // Two different sounds: one for a new record, another for reaching the target alone.
        playSound(newRecord ? R.raw.three_tone : R.raw.cool_note);
        mHandler.postDelayed(new ExerciseTabActionRunnable(this, 5), 1500);
        mHandler.postDelayed(new ExerciseTabActionRunnable(this, 10), 1500);
        mHandler.postDelayed(new ExerciseTabActionRunnable(this, 6), 3000);
        mHandler.postDelayed(new ExerciseTabActionRunnable(this, 11), 3500);
        mHandler.postDelayed(new ExerciseTabActionRunnable(this, 12), 4000);
        mHandler.postDelayed(new ExerciseTabActionRunnable(this, 7), 4000);
    }

    /**
     * MediaPlayer.create returns null when the sound cannot be prepared, and then nothing plays;
     * each player frees itself when its sound ends.
     */
    private void playSound(int rawId) {
        MediaPlayer player = MediaPlayer.create(requireContext(), rawId);
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    // ---- Plus and minus, held to repeat ----

    static boolean onPlusButtonTouch(ExerciseTabFragment fragment, View view, MotionEvent event) {
        return fragment.onPlusMinusTouch(view, event, true);
    }

    static boolean onMinusButtonTouch(ExerciseTabFragment fragment, View view, MotionEvent event) {
        return fragment.onPlusMinusTouch(view, event, false);
    }

    // A tap steps once (the click); held, the step repeats until the button is let go.
    private boolean onPlusMinusTouch(View view, MotionEvent event, boolean plus) {
        // getActionMasked keeps the pointer index out of the action, so the cases match with more
        // than one finger on the screen.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The step size is fixed at press time; a setting changed mid-hold does not affect
                // the running repeat.
                mHeldButton = view;
                mRepeated = false;
                view.setPressed(true);
                int step = plus ? mExercise.getPlusMinusButtonValue() : -mExercise.getPlusMinusButtonValue();
                // The same runnable type that recursivePlusMinusTick builds for later ticks, here
                // with a tick count of 0.
                mRepeatTick = new ExerciseTabRunnable(this, plus, step, 0);
                mHandler.postDelayed(mRepeatTick, REPEAT_FIRST_DELAY_MS);
                return true;
            case MotionEvent.ACTION_UP:
                // A release before any repeat counts as a tap and sends one click; after a repeat,
                // or if another button is recorded as held, there is no extra step.
                if (!mRepeated && mHeldButton == view) {
                    view.performClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Cancel, as when a parent takes over the gesture, also ends the chain, but
                // without a click.
                mHandler.removeCallbacks(mRepeatTick);
                view.setPressed(false);
                mHeldButton = null;
                return true;
            default:
                // Every other event is consumed so the button keeps the gesture until it ends.
                return true;
        }
    }

    // One repeat of a held plus or minus: steps again and schedules the next, a little sooner.
    static void recursivePlusMinusTick(ExerciseTabFragment fragment, int reps, int sets, boolean enabled) {
        // Stops the chain when the view is gone or the button is no longer held, which covers a
        // tick that escaped removal.
        if (fragment.mBinding == null
                || fragment.mHeldButton != (enabled ? fragment.mBinding.plusButton : fragment.mBinding.minusButton)) {
            return;
        }
        // Marks the hold so the release adds no click.
        fragment.mRepeated = true;
        fragment.changeCount(reps);
        // Example: tick 0 waits 200 ms, tick 5 waits 150 ms, tick 15 and after wait 50 ms; the
        // first repeat itself comes 500 ms after the press.
        int delay = Math.max(REPEAT_DELAY_MS - sets * 10, REPEAT_MIN_DELAY_MS);
        fragment.mRepeatTick = new ExerciseTabRunnable(fragment, enabled, reps, sets + 1);
        fragment.mHandler.postDelayed(fragment.mRepeatTick, delay);
    }

    // ---- Sets ----

    // A new set starts the countdown between sets when it is on.
    static void addNewSetClick(ExerciseTabFragment fragment, View view) {
        // The new set is made before the redraw so the header already shows the new set number.
        fragment.mExercise.newSet();
        fragment.updateViews();
        if (fragment.mExercise.isInterSetCount()) {
            // Set before the service starts so its ticks show in inter_set_fl rather than
            // count_down; 1000L makes the product a long.
            fragment.mInterSetRunning = true;
            ((MainActivity) fragment.requireActivity()).startCountService(fragment.mExercise,
                    fragment.mExercise.getInterSetCountSec() * 1000L, false);
        }
    }

    static void incrementTargetSetClick(ExerciseTabFragment fragment, View view) {
        // Keeps the current target set from going past the last index.
        if (fragment.mExercise.getCurrentTargetSet() < fragment.mExercise.getTodaysTargetSets()) {
            fragment.mExercise.incrCurrentTargetSet();
        }
        fragment.updateViews();
    }

    static void decrementTargetSetClick(ExerciseTabFragment fragment, View view) {
        fragment.mExercise.decrCurrentTargetSet();
        fragment.updateViews();
    }

    static void onExtraPlusClick(ExerciseTabFragment fragment, View view) {
        // The extra buttons take their own step size but go through the same count path, with the
        // same target and record checks.
        fragment.changeCount(fragment.mExercise.getExtraPlusMinusButtonValue());
    }

    static void onExtraMinusClick(ExerciseTabFragment fragment, View view) {
        fragment.changeCount(-fragment.mExercise.getExtraPlusMinusButtonValue());
    }

    // Cycles what the feed shows through the feed views the user keeps active.
    static void onToggleTotalClick(ExerciseTabFragment fragment, View view) {
        // The toggle only grows; adjustFeedForCount wraps it with a modulo.
        fragment.mExercise.incrementTotalToggle();
        fragment.updateViews();
    }

    // ---- Rest day ----

    // Spends one of the available rest days on today, or gives it back.
    private void onTakeRestClick() {
        // Allowed when undoing today's rest, or when a rest day remains. Example: with 0 available
        // and no rest today, the click changes nothing.
        if (mExercise.isRestToday() || mExercise.getRestDaysAvailable() > 0) {
            mExercise.setRestToday(!mExercise.isRestToday());
            updateViews();
            // Rest changes go to Firebase like count changes.
            mExercise.firebaseUpdate(createAggregates());
        }
    }

    // ---- The completed, record and streak sequence ----

    static void showYayText(ExerciseTabFragment fragment) {
        // Picks one text at random; the array must not be empty, since nextInt(0) throws.
        String[] yays = fragment.getResources().getStringArray(R.array.tab_yay_texts);
        setSmashedItText(fragment, yays[new Random().nextInt(yays.length)]);
    }

    static void resetRecordState(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        fragment.mBinding.newRecord.setVisibility(View.INVISIBLE);
        fragment.mBinding.newRecordStar.setVisibility(View.INVISIBLE);
        // A transparent background also ends the record colouring at once.
        fragment.mBinding.fragmentExerciseConstraintWrapper.setBackgroundColor(Color.TRANSPARENT);
    }

    static void updateStreakText(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        // Fills in the current streak before animateStreakUpdate fades it in.
        fragment.mBinding.streakUpdate.setText(fragment.getString(R.string.tab_streak, fragment.mExercise.getStreak()));
    }

    static void animateStreakUpdate(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        // The fade and the sound start together.
        fadeInText(fragment, fragment.mBinding.streakUpdate);
        fragment.playSound(R.raw.lets_go);
    }

    static void explodeStreakUpdate(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        fragment.mExplosionField.explode(fragment.mBinding.streakUpdate);
    }

    static void resetStreakExplosion(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        // Scale and alpha go back to 1 before the view is hidden, so the next fade-in starts from
        // a full-size, opaque view.
        restore(fragment.mBinding.streakUpdate);
        fragment.mBinding.streakUpdate.setVisibility(View.INVISIBLE);
    }

    static void explodeSmashedIt(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        fragment.mExplosionField.explode(fragment.mBinding.smashedIt);
    }

    static void explodeStatusIcons(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        // The arrow and the star go in one step.
        fragment.mExplosionField.explode(fragment.mBinding.exerciseCompleteArrow);
        fragment.mExplosionField.explode(fragment.mBinding.newRecordStar);
    }

    static void explodeControlButtons(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        fragment.mExplosionField.explode(fragment.mBinding.addSetButton);
        fragment.mExplosionField.explode(fragment.mBinding.takeRestIcon);
    }

    static void explodeTargetViews(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        fragment.mExplosionField.explode(fragment.mBinding.targetHeader);
    }

    // Shows again every view the explosions hid.
    static void resetExplosionField(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        // Clears the field's drawing, then restores each view the explosion steps touch, so the
        // next sequence starts from the normal layout.
        fragment.mExplosionField.clear();
        FragmentExerciseConstraintBinding b = fragment.mBinding;
        for (View view : new View[]{b.smashedIt, b.exerciseCompleteArrow, b.newRecordStar, b.addSetButton,
                b.takeRestIcon, b.targetHeader}) {
            restore(view);
        }
    }

    /**
     * Puts back the scale and alpha an explosion may have changed; visibility is left alone.
     */
    private static void restore(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
    }

    static void fadeOutSmashedIt(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        fadeOutText(fragment, fragment.mBinding.smashedIt);
    }

    static void fadeInSmashedIt(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        fadeInText(fragment, fragment.mBinding.smashedIt);
    }

    static void fadeOutSmashedText(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        fadeOutText(fragment, fragment.mBinding.streakUpdate);
    }

    static void vibrateLong(ExerciseTabFragment fragment) {
        // getSystemService can return null when there is no vibrator; then nothing vibrates.
        Vibrator vibrator = fragment.requireContext().getSystemService(Vibrator.class);
        if (vibrator != null) {
            // One pulse of 500 ms at the device's default strength.
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    // The new-record background steps through the hues, one step per call, ten in all.
    static void animateRainbowBackground(ExerciseTabFragment fragment, int step) {
        if (fragment.mBinding == null) return;
        // Step 10 ends the run and clears the colour.
        if (step >= 10) {
            fragment.mBinding.fragmentExerciseConstraintWrapper.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        // Hue is step × 36 degrees: step 0 is 0, step 5 is 180, step 9 is 324. Alpha 0x40 (64 of
        // 255) keeps the colour translucent.
        fragment.mBinding.fragmentExerciseConstraintWrapper.setBackgroundColor(
                Color.HSVToColor(0x40, new float[]{step * 36f, 1f, 1f}));
        // 150 ms per step, so ten steps take about 1.5 s.
        fragment.mHandler.postDelayed(new ExerciseTabIntRunnable(fragment, step + 1, 0), 150);
    }

    // ---- Timers ----

    static void startCountdownSound(ExerciseTabFragment fragment) {
        fragment.playSound(R.raw.countdown);
    }

    // The countdown between sets, and the timer's reset, stop the running timer.
    static void onStopInterSetClick(ExerciseTabFragment fragment, View view) {
        // Cleared before the service stops, so a late tick does not show the box again.
        fragment.mInterSetRunning = false;
        MainActivity.stopCountService((MainActivity) fragment.requireActivity());
        // Hidden now rather than at the next tick.
        fragment.mBinding.interSetFl.setVisibility(View.GONE);
    }

    static void resetTimersAndRefresh(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        // Both timer boxes hide before the views are redrawn.
        fragment.mBinding.interSetFl.setVisibility(View.GONE);
        fragment.mBinding.countDown.setVisibility(View.GONE);
        fragment.updateViews();
    }

    // ---- Auto count ----

    static void onAutoCountIncrementClick(ExerciseTabFragment fragment, View view) {
        ((MainActivity) fragment.requireActivity()).adjustAutoCountReps(1);
    }

    static void decrementAutoCountClick(ExerciseTabFragment fragment, View view) {
        ((MainActivity) fragment.requireActivity()).adjustAutoCountReps(-1);
    }

    static void onCalibrateClick(ExerciseTabFragment fragment, View view) {
        ((MainActivity) fragment.requireActivity()).openAutoCountCalibration(fragment.mExercise.getIconId());
    }

    static void dismissAutoCountChallenge(ExerciseTabFragment fragment, View view) {
        fragment.mBinding.opaqueFramelayout.setVisibility(View.GONE);
    }

    static void onLightOverrideClick(ExerciseTabFragment fragment, View view) {
        MainActivity.hideLightOverride(fragment);
    }

    // Shows the counted reps one by one up to the total, one step per delay.
    static void autoCountTallyStep(ExerciseTabFragment fragment, int delay, int initialReps, boolean enabled) {
        if (fragment.mBinding == null) return;
        // Shows initialReps as given.
        fragment.mBinding.autocountSum.setText(String.valueOf(initialReps));
    }

    static void dismissShowcaseView(ExerciseTabFragment fragment, View view) {
        fragment.mBinding.closeIcon.setVisibility(View.GONE);
    }

    // ---- Screens opened from the tab's icons ----

    // Today's notes, over the tab; Done or close saves them.
    static void openWorkoutNotes(ExerciseTabFragment fragment, View view) {
        // add, not replace, leaves the tab's own views under the notes; addToBackStack lets
        // popBackStack close them, and the back-stack listener set in onCreate then resizes the
        // Challenges button.
        fragment.getChildFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.exercise_container_view, WorkoutInfoFragment.newInstance(
                        fragment.mExercise.getIconId(), fragment.mExercise.getElapsedDays()))
                .addToBackStack(null)
                .commit();
    }

    // The exercise's info over the tab; its position among the active exercises picks its colour.
    static void openExerciseInfo(ExerciseTabFragment fragment, View view) {
        // indexOf gives -1 when the exercise is not among the active ones, and that value is
        // passed on as the position.
        int position = ExerciseHandler.get(fragment.requireContext()).getActiveExercises().indexOf(fragment.mExercise);
        fragment.getChildFragmentManager().beginTransaction()
                .add(R.id.exercise_container_view,
                        ExerciseInfoFragment.newInstance(fragment.mExercise.getIconId(), position))
                .addToBackStack(null)
                .commit();
    }

    static void onHistoryClick(ExerciseTabFragment fragment, View view) {
        openHistoryFragment(fragment, view);
    }

    // The history and statistics over the tab; Back, while it is on show, closes what it has open,
    // then the history.
    static void openHistoryFragment(ExerciseTabFragment fragment, View view) {
        // The same instance is both added and passed to the Back callback, so the callback acts on
        // the fragment that is on screen.
        HistoryTabFragment history = HistoryTabFragment.newInstance(fragment.mExercise.getIconId());
        fragment.getChildFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.exercise_container_view, history)
                .addToBackStack(null)
                .commit();
        // With history as lifecycle owner, the callback is removed when the history is destroyed
        // and only takes Back while the history is started.
        fragment.requireActivity().getOnBackPressedDispatcher().addCallback(history, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back goes first to passBackOffShow, then to the history's own handling; only
                // when both decline is the history popped.
                if (!MainActivity.passBackOffShow(this, history) && !history.onBackPressed()) {
                    fragment.getChildFragmentManager().popBackStack();
                }
            }
        });
    }

    static void openExerciseSettingsClick(ExerciseTabFragment fragment, View view) {
        fragment.openExerciseSettings(fragment.mExercise.getIconId());
    }

    // The community screen of this exercise opens over the tab as its child.
    private void openCompetition() {
        // Added over the tab and put on the back stack, so Back or popBackStack closes it.
        getChildFragmentManager().beginTransaction()
                .add(R.id.exercise_container_view, CompetitionFragment.newInstance(mExercise.getIconId()))
                .addToBackStack(null)
                .commit();
    }

    private void openYoutubeDemo() {
        // Uri.encode lets spaces and symbols in the name survive in the query string.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(YOUTUBE_SEARCH + Uri.encode(mExercise.getExerciseNameStr()))));
    }

    // ---- Share ----

    // Shares a screenshot of today: the share button hides while the screen is captured.
    static void shareScreenshot(ExerciseTabFragment fragment, View view) {
        // Posted rather than run here, so the capture steps start from a fresh main-thread
        // message.
        fragment.mHandler.post(new ExerciseTabActionRunnable(fragment, 0));
    }

    static void captureScreenshot(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        // The share button is hidden so it does not show in the image, and the feed header is made
        // visible for it.
        fragment.mBinding.shareLayout.setVisibility(View.INVISIBLE);
        showFeedHeader(fragment);
        // The next step runs as a later main-thread message, after this one returns.
        fragment.mHandler.post(new ExerciseTabActionRunnable(fragment, 1));
    }

    static void compressScreenshotAsync(ExerciseTabFragment fragment) {
        // Capture and saving are handed to TakeScreenShot; the consumer with code 0 receives the
        // result.
        TakeScreenShot.capture(fragment.getActivity(), fragment.mExercise.getIconId(),
                new ExerciseTabConsumer(fragment, 0));
    }

    // Called when today's screenshot has been saved: it is then shared.
    static void setImageCompressComplete(ExerciseTabFragment fragment, Boolean complete) {
        // The share button comes back whether or not the capture worked; Boolean.TRUE.equals also
        // copes with a null result.
        fadeInShareLayout(fragment);
        if (Boolean.TRUE.equals(complete) && fragment.isAdded()) {
            TakeScreenShot.share(fragment.requireActivity(), fragment.mExercise.getIconId());
        }
    }

    static void fadeInShareLayout(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        fadeInText(fragment, fragment.mBinding.shareLayout);
    }

    /**
     * VISIBLE fades in; any other value fades out to INVISIBLE.
     */
    static void fadeShareLayout(ExerciseTabFragment fragment, int visibility) {
        if (fragment.mBinding == null) return;
        if (visibility == View.VISIBLE) {
            fadeInText(fragment, fragment.mBinding.shareLayout);
        } else {
            fadeOutText(fragment, fragment.mBinding.shareLayout);
        }
    }

    static void showFeedHeader(ExerciseTabFragment fragment) {
        if (fragment.mBinding == null) return;
        fragment.mBinding.feedHeader.setVisibility(View.VISIBLE);
    }

    // ---- Feed ----

    // Shows the feed view chosen by the toggle: its title in the header, its figure below.
    static void adjustFeedForCount(ExerciseTabFragment fragment, int toggle) {
        // Picks one figure by the toggle; its title comes from tab_feed_titles at the same index.
        if (fragment.mBinding == null) return;
        Exercise e = fragment.mExercise;
        String[] titles = fragment.getResources().getStringArray(R.array.tab_feed_titles);
        // The modulo wraps the growing toggle: a toggle equal to the number of titles gives index
        // 0 again, and every index from 14 up takes the default case.
        int index = toggle % titles.length;
        String value;
        switch (index) {
            case 0: value = String.valueOf(e.getStreak()); break;
            case 1: value = e.formatOutput(e.getSevenDayTotal()); break;
            case 2: value = e.formatOutput(e.getThirtyDayTotal()); break;
            case 3: value = e.formatOutput(e.getWeeklyTotal()); break;
            case 4: value = e.formatOutput(e.getMonthlyTotal()); break;
            case 5: value = e.formatOutput(e.getYearlyTotal()); break;
            case 6: value = e.formatOutput(e.getAllTimeTotal()); break;
            case 7: value = e.formatOutput(e.getChallengeTotal()); break;
            case 8: value = e.formatOutput(e.getSevenDayAve()); break;
            case 9: value = e.formatOutput(e.getThirtyDayAve()); break;
            case 10: value = e.formatOutput(e.getChallengeAve()); break;
            case 11: value = e.formatOutput(e.getDailyRecord()); break;
            case 12: value = String.valueOf(e.getLongestStreak()); break;
            case 13: value = String.valueOf(e.getChallengeActiveDays()); break;
            // The percentage is rounded to a whole number: 87.6 shows as "88%".
            default: value = Math.round(e.getChallengeTargetHitPercentage()) + "%"; break;
        }
        fragment.mBinding.feedHeader.setText(titles[index]);
        fragment.mBinding.feed.setText(value);
        // Posted rather than applied here, carrying the figure's character count.
        fragment.mHandler.post(new ExerciseTabIntRunnable(fragment, value.length(), 3));
    }

    // Long figures get a smaller text so they stay on one line.
    static void adjustFeedTextSize(ExerciseTabFragment fragment, int length) {
        if (fragment.mBinding == null) return;
        // Example: "1,234,567" has 9 characters and gets 20 sp; "12345" gets 28 sp.
        fragment.mBinding.feed.setTextSize(TypedValue.COMPLEX_UNIT_SP, length > 7 ? 20 : 28);
    }

    // ---- Likes ----

    // Signed in, fetches who liked today's post; the likes show when the fetch brought a new one.
    private void loadLikes() {
        // The application context is what LikesStorage and User use on the background thread.
        Context context = requireContext().getApplicationContext();
        // The day is read now, so the merged likes are stored under the day on which the fetch
        // began.
        int day = mExercise.getTodaysDayNumber();
        ExerciseTabConsumer showLikes = new ExerciseTabConsumer(this, 1);
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Nothing is fetched while signed out.
        if (firebaseUser != null) {
            fetchLikes(context, firebaseUser.getUid(), day, showLikes);
        }
    }

    // Fetches the likes of this exercise's post given since the last fetch; those of today's post
    // join the day's stored likes, which then show when the fetch brought one.
    private void fetchLikes(Context context, String uid, int day, ExerciseTabConsumer showLikes) {
        int iconId = mExercise.getIconId();
        User user = User.get(context);
        // Taken before the query and saved only after the merge; startAt is inclusive, so a like
        // stamped during the fetch is read again next time rather than lost.
        long fetchTime = System.currentTimeMillis();
        FirebaseDatabase.getInstance().getReference("likes/" + uid + "/" + iconId)
                .orderByChild("timestamp").startAt(user.getLastLikeFetch(iconId)).get()
                .addOnSuccessListener(fetched -> LIKES_EXECUTOR.execute(() -> {
                    LikesStorage storage = new LikesStorage(context);
                    List<LikeInfo> likes = storage.loadLikes(day);
                    boolean newLike = false;
                    for (DataSnapshot like : fetched.getChildren()) {
                        // Only likes of the day read at the start are merged; likes of other days
                        // are passed over, yet the fetch time still moves past them.
                        if (number(like, "dayNumber") == day) {
                            newLike = true;
                            // The key is the liker's uid; removing the old entry first keeps one
                            // entry per liker, with the newest data.
                            likes.removeIf(known -> known.getUid().equals(like.getKey()));
                            likes.add(new LikeInfo(like.getKey(), like.child("userName").getValue(String.class),
                                    like.child("photoUrl").getValue(String.class), number(like, "photoTs"), day,
                                    (int) -number(like, "elapsedDays"), (int) number(like, "type")));
                        }
                    }
                    // Saved even when nothing new came, together with the new fetch time.
                    storage.saveLikes(day, likes);
                    user.putLastLikeFetch(iconId, fetchTime);
                    if (newLike) {
                        // Back on the main thread, and only when this fetch brought a like for
                        // today.
                        mHandler.post(() -> showLikes.accept(likes));
                    }
                }));
    }

    // A number field of a like, 0 when it is missing.
    private static long number(DataSnapshot like, String field) {
        // Database numbers can arrive as Long or Double; longValue cuts a Double down, so 3.7
        // becomes 3, and anything else counts as 0.
        Object value = like.child(field).getValue();
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    // Lists who liked today's post, if anyone did.
    static void showLikesIfAny(ExerciseTabFragment fragment, List<LikeInfo> likes) {
        // Returns when there is nothing to show, the fragment has left, or a sheet is already
        // open.
        if (likes == null || likes.isEmpty() || !fragment.isAdded() || fragment.mLikesSheet != null) {
            return;
        }
        Context context = fragment.requireContext();
        View sheetView = LayoutInflater.from(context).inflate(R.layout.likes_sheet, null);
        RecyclerView list = sheetView.findViewById(R.id.likes_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // LikesAdapter is an inner class, so it is created on this fragment instance.
        list.setAdapter(fragment.new LikesAdapter(likes));
        BottomSheetDialog likesSheet = new BottomSheetDialog(context);
        likesSheet.setContentView(sheetView);
        sheetView.findViewById(R.id.likes_close).setOnClickListener(new ViewClickDispatcher(likesSheet, 5));
        // Clearing the field on dismissal lets a later fetch open a new sheet.
        likesSheet.setOnDismissListener(d -> fragment.mLikesSheet = null);
        // Set before show, so a second call made at once finds the sheet already open.
        fragment.mLikesSheet = likesSheet;
        likesSheet.show();
    }

    static void dismissLikesSheet(BottomSheetDialog likesSheet, View view) {
        likesSheet.dismiss();
    }

    // ---- Listeners of the child screens ----

    @Override
    public void repsAndSetsUpdate(ArrayList<Integer> ris, ArrayList<Integer> wis, ArrayList<Integer> times,
                                  String idTag, boolean isPositiveAffirmation) {
        // Saved even when the tab's view is gone; the redraw is skipped then, because the child
        // can report after onDestroyView.
        mExercise.setTodaysCompleted(ris, wis, times);
        if (mBinding != null) {
            updateViews();
        }
    }

    // Today's figures summed over all active exercises, for the combined post of icon 0.
    @Override
    public Aggregates createAggregates() {
        // Sums every active exercise, not only this tab's, for the combined post.
        long allTime = 0;
        String days = "", weeks = "", months = "", years = "";
        for (Exercise e : ExerciseHandler.get(requireContext()).getActiveExercises()) {
            allTime += e.getAllTimeTotal();
            // Starting from "", the first exercise's lists come back with rest days turned into 0.
            days = sumLists(days, e.getDays());
            weeks = sumLists(weeks, e.getWeeks());
            months = sumLists(months, e.getMonths());
            years = sumLists(years, e.getYears());
        }
        return new Aggregates(allTime, days, weeks, months, years);
    }

    // Adds two comma lists of figures place by place; a rest day (-1) adds nothing.
    private static String sumLists(String a, String b) {
        // An empty string gives no entries, because "".split(",") yields one empty element that
        // Long.parseLong would reject.
        String[] x = a.isEmpty() ? new String[0] : a.split(",");
        String[] y = b.isEmpty() ? new String[0] : b.split(",");
        StringBuilder sum = new StringBuilder();
        // Runs to the longer list. Example: "5,-1,3" and "2,4" give "7,4,3".
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long v = (i < x.length ? Math.max(Long.parseLong(x[i]), 0) : 0)
                    + (i < y.length ? Math.max(Long.parseLong(y[i]), 0) : 0);
            sum.append(i == 0 ? "" : ",").append(v);
        }
        return sum.toString();
    }

    // The world map covers the community screen; nothing on the tab changes with it.
    @Override
    public void onWorldMapFragInteraction(boolean showing) {
    }

    // The community screen's sign-in button: the main screen's sign-in.
    @Override
    public void onCompFragSignIn(int rc) {
        ((MainActivity) requireActivity()).forceSignIn(rc);
    }

    public interface OnFragmentInteractionListener {
        void onSmashedItComplete(float activeDaysPercentage, int activeDays);
    }

    // The info screen closes; a name saved there shows on the tab.
    @Override
    public void closeExerciseInfoFragment(int iconId) {
        // Popped before the redraw; the icon id passed in is not used.
        getChildFragmentManager().popBackStack();
        updateViews();
    }

    /** The users who liked today's post. */
    public class LikesAdapter extends RecyclerView.Adapter<LikesAdapter.ViewHolder> {
        /**
         * Holds the list it was given, not a copy.
         */
        private final List<LikeInfo> mLikes;

        LikesAdapter(List<LikeInfo> likes) {
            mLikes = likes;
        }

        // Opens the profile of the user who liked.
        static void onLikeInfoClicked(LikesAdapter adapter, LikeInfo like, View view) {
            // The sheet closes first, since a dialog would otherwise stay above the profile.
            ExerciseTabFragment fragment = adapter.owner();
            if (fragment.mLikesSheet != null) {
                fragment.mLikesSheet.dismiss();
            }
            // Goes through the tab's parent manager into main_container_view, on that manager's
            // back stack rather than the tab's.
            fragment.getParentFragmentManager().beginTransaction()
                    .add(R.id.main_container_view, UserInfoFragment.newInstance(like.username, like.uid,
                            like.photoUrl, like.photoTs, null, null, 0, false, false))
                    .addToBackStack(null)
                    .commit();
        }

        // Likes back the liker's post of today, when it is among the loaded posts.
        static void onLikeClick(LikesAdapter adapter, LikeInfo like, ViewHolder holder, View view) {
            ExerciseTabFragment fragment = adapter.owner();
            Context context = fragment.requireContext();
            int iconId = fragment.mExercise.getIconId();
            // The liker's post is found by uid among the posts loaded for this exercise; when it
            // is not there, nothing happens.
            Post post = ExerciseHandler.get(context).getPostListsMap(iconId).get(like.uid);
            if (post != null) {
                LikeInfo.sendLike(post, iconId, User.get(context), FirebaseAnalytics.getInstance(context),
                        FirebaseDatabase.getInstance(), context, true);
                // Drawn from post.liked as it stands after sendLike: full when non-zero, dimmed at
                // 0.4 otherwise.
                holder.likeBack.setAlpha(post.liked != 0 ? 1f : 0.4f);
            }
        }

        private ExerciseTabFragment owner() {
            // Gives the static helpers the fragment that owns this adapter.
            return ExerciseTabFragment.this;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each row sets new listeners, so a recycled row acts on its current like.
            LikeInfo like = mLikes.get(position);
            holder.name.setText(like.username);
            holder.name.setOnClickListener(new ViewClickRouter(3, this, like));
            holder.likeBack.setOnClickListener(new TripleArgClickListener(this, like, holder, 2));
        }

        @Override
        public int getItemCount() {
            return mLikes.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final View likeBack;

            ViewHolder(View itemView) {
                super(itemView);
                // Both views are looked up once per holder, not at each bind.
                name = itemView.findViewById(R.id.like_user_name);
                likeBack = itemView.findViewById(R.id.like_back);
            }
        }
    }

    // The history may have changed today's entry.
    @Override
    public void onHTFInteraction() {
        // Skipped when the tab has no view.
        if (mBinding != null) {
            updateViews();
        }
    }

    @Override
    public void closeWorkoutInfoFragment() {
        // Popped first, then today's notes are saved from the exercise's entry for today.
        getChildFragmentManager().popBackStack();
        mExercise.updateNotesDatabase(mExercise.getTodaysExercise());
    }

    // ---- Timers and the motivational card (MainActivity's duties) ----

    static final String MOTIVATIONAL_TAG = "motivational";
    // A count-up runs for at most an hour.
    private static final long TIMER_COUNT_UP_MSEC = 60 * 60 * 1000L;

    // With the inter-set countdown on (inter_set_countdown), play counts down its time
    // (inter_set_time); otherwise it counts up.
    private void onTimerPlayClick(View view) {
        // Play clears the inter-set flag, so its ticks show in count_down even when it counts down
        // the inter-set time.
        mInterSetRunning = false;
        // The last argument is true only for a count-up.
        boolean countDown = mExercise.isInterSetCount();
        ((MainActivity) requireActivity()).startCountService(mExercise,
                countDown ? mExercise.getInterSetCountSec() * 1000L : TIMER_COUNT_UP_MSEC, !countDown);
    }

    // CountService's tick for this exercise: the time left (countdown) or gone (count-up).
    void onTimerBroadcast(Intent intent) {
        // Ticks can arrive after the view is gone.
        if (mBinding == null) {
            return;
        }
        // Running means a running flag is set and no finished or stop flag came with it.
        boolean countUp = intent.getBooleanExtra(CountService.COUNTUP_TIMER_RUNNING, false);
        boolean running = (countUp || intent.getBooleanExtra(CountService.COUNTDOWN_TIMER_RUNNING, false))
                && !intent.getBooleanExtra(CountService.COUNTDOWN_TIMER_FINISHED, false)
                && !intent.getBooleanExtra(CountService.COUNTUP_TIMER_FINISHED, false)
                && !intent.getBooleanExtra(CountService.COUNTDOWN_STOP_TIMERS, false)
                && !intent.getBooleanExtra(CountService.COUNTUP_STOP_TIMERS, false);
        if (running) {
            int tick = intent.getIntExtra(CountService.COUNTDOWN_COUNTER_TICK, 0);
            // A count-up tick is divided by 10 (tick 125 gives 12 s); a countdown tick is rounded
            // up to whole seconds (4001 gives 5, 4000 gives 4, 1 gives 1).
            long seconds = countUp ? tick / 10 : (tick + 999) / 1000;
            // formatElapsedTime writes minutes and seconds: 75 becomes "01:15".
            mBinding.countDown.setText(DateUtils.formatElapsedTime(seconds));
            mBinding.interSet.setText(DateUtils.formatElapsedTime(seconds));
        }
        // The countdown between sets shows in its own box until it ends, any other timer in count_down.
        mInterSetRunning &= !intent.getBooleanExtra(CountService.COUNTDOWN_TIMER_FINISHED, false);
        // While a timer runs, exactly one of the two boxes shows; when it stops, both hide.
        mBinding.countDown.setVisibility(running && !mInterSetRunning ? View.VISIBLE : View.GONE);
        mBinding.interSetFl.setVisibility(running && mInterSetRunning ? View.VISIBLE : View.GONE);
    }

    // The card's time may end after the tab has gone, or while another screen covers the app.
    @Override
    public void closeMotivationalFragment() {
        // The card can end after the tab has left its activity; then there is nothing to remove.
        if (!isAdded()) {
            return;
        }
        Fragment motivational = getChildFragmentManager().findFragmentByTag(MOTIVATIONAL_TAG);
        if (motivational != null) {
            // commitAllowingStateLoss lets the removal go through even after the state has been
            // saved.
            getChildFragmentManager().beginTransaction().remove(motivational).commitAllowingStateLoss();
        }
    }

    // Back over the tab closes the screen on top as its own close does; false on the bare tab.
    boolean onBackPressed() {
        // The fragment now shown in the tab's container, the most recently added one.
        Fragment top = getChildFragmentManager().findFragmentById(R.id.exercise_container_view);
        if (top instanceof WorkoutInfoFragment) {
            closeWorkoutInfoFragment();
            return true;
        }
        if (top instanceof ExerciseInfoFragment) {
            closeExerciseInfoFragment(mExercise.getIconId());
            return true;
        }
        // && binds before ||: a competition screen may take Back itself; if it declines, or
        // another screen is on top, the innermost back stack is popped.
        return top instanceof CompetitionFragment && ((CompetitionFragment) top).onBackPressed()
                || popInnermost(getChildFragmentManager());
    }

    // The innermost screen opened with a back stack closes first (the board's join-group screen
    // and the products screen over it).
    private static boolean popInnermost(FragmentManager fragmentManager) {
        // Searches depth first from the last fragment added, only through visible ones, so the
        // deepest stack with entries is popped before those above it.
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible() && popInnermost(fragments.get(i).getChildFragmentManager())) {
                return true;
            }
        }
        // False when nothing can be popped, so Back is left to the caller.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        fragmentManager.popBackStack();
        return true;
    }

    // The settings icon and RepsAndSetsFragment's settings button open this exercise's settings.
    @Override
    public void openExerciseSettings(int exerciseIconId) {
        ((MainActivity) requireActivity()).openExerciseSettings(exerciseIconId);
    }
}
