/*
 * Shows and edits one day's record of an exercise: completed and target counts, optional weights,
 * rest or pause state, date, time and notes, with controls to step, swipe or pick another day.
 * onCreate reads the icon id and day from the arguments and loads the Exercise, the User and that
 * day's ExercisePerformed. onCreateView wires the controls, and after most edits updateViews
 * redraws from the ExercisePerformed. The notes and the per-set reps editor open as child
 * fragments in fragment_container_view and report back through the two child listener interfaces.
 * Moving to another day or saving is left to the OnFragmentInteractionListener, which
 * updateExercise calls with the record, a code and the day.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;
import com.galreria.ultimatechallenge.databinding.FragmentExerciseHistoryBinding;


import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;

import timber.log.Timber;

public class HistoryTabItemFragment extends Fragment implements RepsAndSetsFragment.OnFragmentInterationListener, DatePickerDialog.OnDateSetListener, WorkoutInfoFragment.OnFragmentInteractionListener, View.OnClickListener {
    private static final String ARG_ICON_ID = "iconId";
    private static final String ARG_ELAPSED_DAYS = "elapsedDays";
    private static final String ARG_SHOW_NAV_LEFT = "showNavLeft";
    private static final String ARG_SHOW_NAV_RIGHT = "showNavRight";
    /**
     * Horizontal distance, in the pixels MotionEvent.getX reports, that a touch must cover between
     * down and up to count as a swipe.
     */
    private final static int MIN_SWIPE_DISTANCE = 150;
    private final static String WORKOUT_NOTES_TAG = "workoutNotesFragment";
    private final static String REPS_IN_SETS_TAG = "RISFragmentTag";
    /**
     * Source keys passed to the reps-and-sets editor when it opens; repsAndSetsUpdate gets one
     * back and uses it to tell which list was edited.
     */
    private static final String TARGETS = "TARGETS";
    private static final String COMPLETED = "COMPLETED";
    /**
     * The day's date and time in the performed record's own time zone, built in onCreateView; the
     * time dialog edits it and the date label formats it once the day is a week or more back.
     */
    private Calendar mDate;
    /**
     * Set on a plus or minus ACTION_DOWN and cleared on ACTION_UP, ACTION_CANCEL, Back or detach;
     * each queued repeat tick reads it before acting, so clearing it ends the repeat.
     */
    private boolean mPlusMinusButtonPressed;
    private FragmentExerciseHistoryBinding mBinding;
    private Exercise mExercise;
    private ExercisePerformed mExercisePerformed;
    private User mUser;
    private OnFragmentInteractionListener mFragmentListener;
    private int mIconId;
    private int mElapsedDays;
    private boolean mShowNavLeft;
    private boolean mShowNavRight;
    /**
     * Zero-based indices of the set shown on the completed and target circles; set to 0 when the
     * view is built, and kept below the set counts by incrCurrentSet.
     */
    private int mCurrentCompletedSet;
    private int mCurrentTargetSet;
    private Vibrator mVibrator;
    private OnBackPressedCallback mOnBackPressedCallback;
    private float mX1, mX2; //used to track swiping left or right.

    public HistoryTabItemFragment () {
    }

    /**
     * Shrinks the weight part of a "reps / weight unit" string: from the slash up to the last
     * three characters at 0.6 size, and the last three at 0.4. For "12 / 20 kg" (length 10) the
     * slash is at 3, so "/ 20" is at 0.6 and " kg" at 0.4. The string must hold a slash before its
     * last three characters, which updateViews ensures by calling it only when weights were
     * appended.
     */
    private SpannableStringBuilder SpannableStringBuilder(String completedMax) {
        RelativeSizeSpan largeText = new RelativeSizeSpan(0.6f);
        RelativeSizeSpan tinyText = new RelativeSizeSpan(0.4f);
        SpannableStringBuilder result = new SpannableStringBuilder(completedMax);
        result.setSpan(largeText, completedMax.indexOf('/'), completedMax.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(tinyText, completedMax.length() - 3, completedMax.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Adds the notes on top of this day with their own back-stack entry, so
     * closeWorkoutInfoFragment or Back can pop them off again; the notes fragment gets the same
     * icon id and day as this one.
     */
    void onNotesClick(View v) {
        Fragment notesFragment = WorkoutInfoFragment.newInstance(mExercise.getIconId(), mElapsedDays);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.add(R.id.fragment_container_view, notesFragment, WORKOUT_NOTES_TAG);
        transaction.addToBackStack(WORKOUT_NOTES_TAG);
        transaction.commit();
    }

    void onDateLabelClick(View ignoredV) {
        showDateDialog();
    }

    /**
     * Pops the notes off first, then redraws so the note tint and hint follow the record, and last
     * writes the day's notes through the Exercise.
     */
    @Override
    public void closeWorkoutInfoFragment() {
        getChildFragmentManager().popBackStack();
        updateViews();
        mExercise.updateNotesDatabase(mExercisePerformed);
    }

    /**
     * The rest snackbar's OK action; it only ever sets rest on and is a no-op if the record is
     * missing.
     */
    void onRestClick(View v) {
        if (mExercisePerformed != null) {
            mExercise.setRest(mExercisePerformed, true);
            updateViews();
        }
    }

    /**
     * Tracks a horizontal swipe from down to up. A rightward move over the minimum sends -2 if the
     * left chevron is shown, a leftward one sends -3 if the right chevron is shown. For example,
     * down at 400 and up at 200 gives a delta of -200, past 150, so -3 is sent; a 100-pixel move
     * sends nothing. It always returns true, taking the whole gesture.
     */
    boolean onSwipeTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX1 = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                mX2 = event.getX();
                float deltaX = mX2 - mX1;
                if (Math.abs(deltaX) > MIN_SWIPE_DISTANCE) {
                    if (mX2 > mX1) {
                        if (mShowNavLeft) {
                            updateExercise(-2);
                        }
                    } else {
                        if (mShowNavRight) {
                            updateExercise(-3);
                        }
                    }
                }
                // Every up is also reported as a click, so the view's click and accessibility
                // handling still run while this listener takes the touches.
                view.performClick();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Does nothing while the day is paused. With no rest days left, only an existing rest day can
     * be toggled; turning rest on is refused with a toast. A day with completed work needs the
     * snackbar's OK before it becomes rest; otherwise the rest state flips at once.
     */
    void onRestToggleClick(View ignoredV) {
        if (getActivity() != null && !mExercisePerformed.isPaused()) {
            if (mExercise.getRestDaysAvailable() <= 0 && !mExercisePerformed.isRest()) {
                int	duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(requireActivity().getApplicationContext(), getString(R.string.no_rest_days_available), duration);
                toast.show();
            } else {
                if (mExercisePerformed.getCompleted() > 0 && getActivity() != null) {
                    Snackbar restSnack = Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.rest_day_check), Snackbar.LENGTH_LONG);
                    restSnack.setAction(R.string.ok, this::onRestClick);
                    restSnack.show();
                } else {
                    mExercise.setRest(mExercisePerformed, !mExercisePerformed.isRest());
                    updateViews();
                }
            }
        }
    }

    /**
     * Fills the current target set in one tap. If the target has more sets than the completed side
     * has reached, a new completed set is opened first. Then the reps still missing from the
     * target set are added, along with that set's target weight, and both set indices move on.
     */
    void onSetIncrementClick(View ignoredV) {
        if (mCurrentTargetSet > mCurrentCompletedSet) {
            mCurrentCompletedSet++;
            mExercisePerformed.newSet();
        }
        // With a target of 10 and a latest set of 4, 6 are added; with a latest set of 12 the
        // difference floors at 0, so a full 10 are added as a new amount.
        int currentTarget = Math.max(mExercisePerformed.getTargetRIS(mCurrentTargetSet) - mExercisePerformed.getLatestRIS(), 0);
        if (currentTarget == 0) {
            currentTarget = mExercisePerformed.getTargetRIS(mCurrentTargetSet);
        }
        mExercise.sumCompleted(mExercisePerformed, currentTarget);
        mExercise.setLatestWIS(mExercisePerformed, mExercisePerformed.getTargetWIS(mCurrentTargetSet));
        incrCurrentSet();
        updateViews();
    }

    void onTimeLabelClick(View ignoredV) {
        showTimeDialog();
    }

    void onTimeClick(View ignoredV) {
        showTimeDialog();
    }

    /**
     * Done, refresh and Back send this exercise's own icon id rather than one of the negative
     * codes.
     */
    void onIconClick(View ignoredV) {
        updateExercise(mIconId);
    }

    /**
     * Same code as a rightward swipe; the next chevron and a leftward swipe send -3, and a picked
     * date sends -4.
     */
    void onPreviousClick(View ignoredV) {
        updateExercise(-2);
    }

    void onDateButtonClick(View ignoredV) {
        showDateDialog();
    }

    /**
     * Applies one step on press and marks the button held; returning false lets the view still
     * detect the long press that starts the repeat.
     */
    boolean onPlusTouch(View ignoredV, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPlusMinusButtonPressed = true;
            plusMinusButtonPressed(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mPlusMinusButtonPressed = false;
        }
        return false;
    }

    /**
     * A long press adds one more step and starts the repeat at a 260 ms delay, which runs while
     * the button stays held.
     */
    boolean onPlusLongClick(View ignoredV) {
        plusMinusButtonPressed(true);
        recursiveUpdatePlusMinusButton(true, 260);
        return true;
    }

    boolean onMinusTouch(View ignoredV, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPlusMinusButtonPressed = true;
            plusMinusButtonPressed(false);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mPlusMinusButtonPressed = false;
        }
        return false;
    }

    boolean onMinusLongClick(View ignoredV) {
        plusMinusButtonPressed(false);
        recursiveUpdatePlusMinusButton(false, 260);
        return true;
    }

    /**
     * One repeat tick: while the button is still held it applies a step and queues the next tick
     * 40 ms sooner, down to 60 ms, so the delays run 260, 220, 180, 140, 100, 60, 60 and on.
     */
    private void repeatPlusMinusButton(boolean increase, int updateFrequency) {
        if (mPlusMinusButtonPressed) {
            plusMinusButtonPressed(increase);
            recursiveUpdatePlusMinusButton(increase, Math.max(updateFrequency - 40, 60));
        }
    }

    /**
     * Opens one day of the exercise in the host's container, in place of the day open under the
     * tag. The removal is committed separately and not added to the back stack, so back goes past
     * it to the screen below. isPast is false on the challenge's first day (0); isNotToday is false
     * on the current day.
     */
    static void openDay(Fragment host, int containerId, String tag, Exercise exercise, int elapsedDays) {
        FragmentManager fragmentManager = host.getChildFragmentManager();
        Fragment oldFragment = fragmentManager.findFragmentByTag(tag);
        if (oldFragment != null) {
            fragmentManager.beginTransaction().remove(oldFragment).commit();
        }
        boolean isPast = elapsedDays > 0;
        boolean isNotToday = elapsedDays != exercise.getElapsedDays();
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(containerId, newInstance(exercise.getIconId(), elapsedDays, isPast, isNotToday), tag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The arguments are read back in onCreate, so a recreated fragment keeps its exercise, day and
     * chevrons.
     */
    public static HistoryTabItemFragment newInstance(int iconId, int elapsedDays, boolean showNavLeft, boolean showNavRight) {
        HistoryTabItemFragment fragment = new HistoryTabItemFragment();
        Bundle iconIdBundle = new Bundle();
        iconIdBundle.putInt(ARG_ICON_ID, iconId);
        iconIdBundle.putInt(ARG_ELAPSED_DAYS, elapsedDays);
        iconIdBundle.putBoolean(ARG_SHOW_NAV_LEFT, showNavLeft);
        iconIdBundle.putBoolean(ARG_SHOW_NAV_RIGHT, showNavRight);
        fragment.setArguments(iconIdBundle);
        return fragment;
    }

    void onNextClick(View view) {
        updateExercise(-3);
    }

    void onRefreshClick(View ignoredV) {
        if (mExercise != null) {
            updateExercise(mIconId);
            updateViews();
        }
    }

    /**
     * Takes the activity as the listener when it implements the interface; onCreate replaces it
     * with the parent fragment when there is one.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mFragmentListener = (OnFragmentInteractionListener) context;
        }
    }

    /**
     * A parent fragment that does not implement the interface makes onCreate fail with a
     * ClassCastException that names it.
     */
    private void onAttachParentFragment(Fragment fragment) {
        try {
            mFragmentListener = (OnFragmentInteractionListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Adds or subtracts the exercise's plus/minus step from the completed amount, redraws, and
     * gives a click vibration.
     */
    private void plusMinusButtonPressed (boolean increase) {
        int incrementValue = mExercise.getPlusMinusButtonValue();
        mExercise.sumCompleted(mExercisePerformed, !increase ? -incrementValue : incrementValue);
        updateViews();
        // Predefined vibration effects exist from API 29, so older devices get no feedback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mVibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
        }
    }

    /**
     * A new main-looper Handler is made per tick and queued ticks are never removed, so the repeat
     * stops only when mPlusMinusButtonPressed is cleared, on ACTION_UP or ACTION_CANCEL, a back
     * press or detach.
     */
    private void recursiveUpdatePlusMinusButton (boolean increase, int updateFrequency) {
        Handler alertHandler = new Handler(Looper.getMainLooper());
        alertHandler.postDelayed(() -> repeatPlusMinusButton(increase, updateFrequency), updateFrequency);
    }

    /**
     * Opens on the exercise's today and limits picks to the range from the start date to today;
     * the pick comes back through onDateSet.
     */
    private void showDateDialog () {
        Calendar today = mExercise.getTodaysDate();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);

        if (isAdded() && getActivity() != null) {
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);

            DatePicker datePicker = dialog.getDatePicker();
            datePicker.setMinDate(mExercise.getStartDate().getTimeInMillis());
            datePicker.setMaxDate(mExercise.getTodaysDate().getTimeInMillis());

            dialog.show();
        }
    }

    /**
     * Only year, month and day come from the picker; the calendar keeps the current time of day
     * and the default zone. The day count from the start date replaces mElapsedDays, then -4 is
     * sent along with it.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = new GregorianCalendar();
        cal.set(year, monthOfYear, dayOfMonth);
        mElapsedDays = Exercise.daysBetween(mExercise.getStartDate(), cal);
        updateExercise(-4);
    }

    /**
     * Starts at the record's hour and minute and follows the system 12- or 24-hour setting; a pick
     * is written into mDate and the record's time in milliseconds.
     */
    private void showTimeDialog () {
        boolean is24HourFormat = DateFormat.is24HourFormat(getActivity());

        TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(),
                (timePicker, selectedHour, selectedMinute) -> {
                    mDate.set(Calendar.HOUR_OF_DAY, selectedHour);
                    mDate.set(Calendar.MINUTE, selectedMinute);
                    mExercisePerformed.setDateMsec(mDate.getTimeInMillis());
                    updateTimeDisplay();
                }
                , mDate.get(Calendar.HOUR_OF_DAY)
                , mDate.get(Calendar.MINUTE)
                , is24HourFormat);
        mTimePicker.show();
    }

    /**
     * Labels the day by its distance from the exercise's today: 0 is today, 1 yesterday, 2 to 6
     * the weekday name in the record's zone (3 days back from a Thursday gives MONDAY), and 7 or
     * more the date in the user's format. Every label but the last is upper-cased in the default
     * locale.
     */
    private void updateDateDisplay () {
        //calendar may be from a different timezone, so any comparisons done after converting to the same timezone as the exercise
        Calendar compareCal = new GregorianCalendar(mExercisePerformed.getTimeZone());
        compareCal.setTimeInMillis(mExercisePerformed.getDateMsec());
        int cal2Diff = Exercise.daysBetween(compareCal, mExercise.getTodaysDate());
        String relativeDate;
        if (cal2Diff == 0) {
            relativeDate = getString(R.string.today).toUpperCase(Locale.getDefault());
        } else if (cal2Diff == 1) {
            relativeDate = getString(R.string.yesterday).toUpperCase(Locale.getDefault());
        } else if (cal2Diff < 7) {
            relativeDate = Instant.ofEpochMilli(mExercisePerformed.getDateMsec()).atZone(mExercisePerformed.getTimeZone().toZoneId()).toLocalDate().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()).toUpperCase(Locale.getDefault());
        } else {
            String dateFormat = mUser.getDateFormatStr();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
            relativeDate = simpleDateFormat.format(mDate.getTime());
        }
        mBinding.date.setText(relativeDate);
    }

    /**
     * With no listener, as after onDetach, nothing is sent. The iconId is either this exercise's
     * id or one of the negative codes, and the listener gets it with the record and mElapsedDays.
     */
    private void updateExercise (int iconId) {
        if (mFragmentListener != null) {
            mFragmentListener.useResultFromHistoryTabItemFragment(mExercisePerformed, iconId, mElapsedDays);
        }
    }

    /**
     * Formats with a calendar in the device's default zone and the system time format; skipped
     * once the view is gone.
     */
    private void updateTimeDisplay() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(mExercisePerformed.getDateMsec());
        if (mBinding != null) {
            String time = DateFormat.getTimeFormat(getActivity()).format(calendar.getTime());
            mBinding.time.setText(time);
        }
    }

    /**
     * Builds the day's view from the record loaded in onCreate and adds the Back callback, which
     * onDestroyView removes again.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle ignoredSavedInstanceState) {
        mBinding = FragmentExerciseHistoryBinding.inflate(inflater, container, false);

        requireActivity().getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);

        mVibrator = requireContext().getSystemService(Vibrator.class);
        // The icon index is mIconId masked with MAX_ICONS_MASK; any failure to load or tint the
        // icon is logged and the screen is built without it.
        try (TypedArray resources = getResources().obtainTypedArray(R.array.exercise_icons_transparent)) {
            Drawable exIcon = requireActivity().getDrawable(resources.getResourceId(mIconId & TabChooserActivity.MAX_ICONS_MASK, -1));
            Objects.requireNonNull(exIcon);
            exIcon = exIcon.mutate();
            exIcon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(requireActivity().getColor(R.color.grey_200), BlendModeCompat.SRC_IN));
            mBinding.exerciseIcon.setImageDrawable(exIcon);
        } catch (Exception e) {
            Timber.e(e);
        }
        mBinding.exerciseIcon.setContentDescription(getString(R.string.exercise_icon_description, mExercise.getExerciseNameStr()));
        // Hidden when the completed amount has reached the target and the day either has no target
        // sets or is paused; updateViews then sets it again from the pause state alone.
        mBinding.historyExerciseCompleteArrow.setVisibility(mExercisePerformed.getCompleted() >= mExercisePerformed.getTarget() && (mExercisePerformed.getTargetSets() <= 0 || mExercisePerformed.isPaused()) ? View.INVISIBLE : View.VISIBLE);
        mBinding.target.setOnClickListener(this);
        mBinding.completed.setOnClickListener(this);

        mBinding.noteIcon.setOnClickListener(this::onNotesClick);
        mBinding.noteIcon.setVisibility(mUser.isPremium() ? View.VISIBLE : View.INVISIBLE);
        showWord(R.id.note_word, mBinding.noteIcon);
        mBinding.noteHint.setVisibility(!mExercisePerformed.getNotes().isEmpty() && mUser.isPremium() ? View.VISIBLE : View.GONE);
        mBinding.date.setOnClickListener(this::onDateLabelClick);
        // The day number opens the date picker only when there is a chevron to show, so a day
        // opened without navigation cannot jump days.
        if (mShowNavRight || mShowNavLeft) {
            mBinding.elapsedDays.setOnClickListener(this::onDateButtonClick);
        }
        mBinding.time.setOnClickListener(this::onTimeLabelClick);
        // Built in the record's own zone, so hour and minute edits and the date label use the time
        // of day the record was saved with.
        mDate = new GregorianCalendar(mExercisePerformed.getTimeZone());
        mDate.setTimeInMillis(mExercisePerformed.getDateMsec());
        mCurrentCompletedSet = 0;
        mCurrentTargetSet = 0;

        // A rest day shows no time.
        if (!mExercisePerformed.isRest()) {
            updateTimeDisplay();
        }
        mBinding.restIcon.setOnClickListener(this::onRestToggleClick);
        mBinding.historyExerciseCompleteArrow.setOnClickListener(this::onSetIncrementClick);

        if (!mExercisePerformed.isRest()) {
            mBinding.time.setOnClickListener(this::onTimeClick);
        }
        updateDateDisplay();

        mBinding.doneButton.setOnClickListener(this::onIconClick);

        mBinding.leftChevron.setOnClickListener(this::onPreviousClick);
        mBinding.leftChevron.setVisibility(mShowNavLeft ? View.VISIBLE : View.INVISIBLE);
        showWord(R.id.left_chevron_word, mBinding.leftChevron);

        mBinding.rightChevron.setOnClickListener(this::onNextClick);
        mBinding.rightChevron.setVisibility(mShowNavRight ? View.VISIBLE : View.INVISIBLE);
        showWord(R.id.right_chevron_word, mBinding.rightChevron);

        mBinding.plusButton.setOnTouchListener(this::onPlusTouch);
        mBinding.minusButton.setOnTouchListener(this::onMinusTouch);
        mBinding.plusButton.setOnLongClickListener(this::onPlusLongClick);
        mBinding.minusButton.setOnLongClickListener(this::onMinusLongClick);
        mBinding.plusButton.setText("+" + mExercise.formatPlusMinus(mExercise.getPlusMinusButtonValue()));
        mBinding.minusButton.setText("-" + mExercise.formatPlusMinus(mExercise.getPlusMinusButtonValue()));
        mBinding.closeButton.setOnClickListener(this::onRefreshClick);
        // Draws the circles, headers and colours before the view is returned, so the first frame
        // shows the day's values.
        updateViews();
        // Swiping is wired only when a chevron is shown, so its checks on mShowNavLeft and
        // mShowNavRight only decide which way works.
        if (mShowNavLeft || mShowNavRight) {
            mBinding.getRoot().setOnTouchListener(this::onSwipeTouch);
            // The day's scroller (a small screen) takes the touches: it passes them on for the
            // swipe too and still scrolls.
            mBinding.getRoot().findViewById(R.id.history_day_scroll).setOnTouchListener((v, event) -> {
                onSwipeTouch(v, event);
                return false;
            });
        }
        return mBinding.getRoot();
    }

    // While a day of a tab's history is open on the page on show (only that page's fragments are
    // resumed) the main screen's pager keeps its tab, also for a drag that starts on one of the
    // day's controls. The overview's days, over the pager, leave it as it is.
    @Override
    public void onResume() {
        super.onResume();
        setPagerInput(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        setPagerInput(true);
    }

    // The main screen's exercise pager, where there is one, takes horizontal drags or not.
    private void setPagerInput(boolean enabled) {
        ViewPager2 pager = requireActivity().findViewById(R.id.overview_viewpager);
        if (pager != null && !(getParentFragment() instanceof OverviewGraphFragment)) {
            pager.setUserInputEnabled(enabled);
        }
    }

    // An icon's word shows and hides with its icon.
    private void showWord(int wordId, View icon) {
        mBinding.getRoot().findViewById(wordId).setVisibility(icon.getVisibility());
    }

    /**
     * Clearing the binding makes updateViews and updateTimeDisplay do nothing after the view is
     * gone, and removing the callback gives Back back to the activity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
        if (mOnBackPressedCallback != null) {
            mOnBackPressedCallback.remove();
        }
    }

    /**
     * Redraws every label, tint and size from the record and the two set indices. It does nothing
     * without a view or an activity, so it is safe to call from callbacks that may come late.
     */
    private void updateViews() {
        if (mBinding != null && getActivity() != null) {
            mBinding.completedHeader.setText(getModeHeader(false).toUpperCase(Locale.getDefault()));
            mBinding.targetHeader.setText(getModeHeader(true));
            mBinding.completedHeader.setText(getModeHeader(false).toUpperCase(Locale.getDefault()));
            mBinding.historyExerciseCompleteArrow.setVisibility(mExercisePerformed.isPaused() ? View.INVISIBLE : View.VISIBLE);
            showWord(R.id.complete_word, mBinding.historyExerciseCompleteArrow);
            int noteIconTint = getActivity().getColor(mExercisePerformed.getNotes().isEmpty() ? R.color.grey_500 : R.color.grey_100);
            mBinding.noteIcon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(noteIconTint, BlendModeCompat.SRC_IN));
            mBinding.noteHint.setVisibility(!mExercisePerformed.getNotes().isEmpty() && mUser.isPremium() ? View.VISIBLE : View.GONE);
            // Clamps the completed set index into the weight list: with three weights and set 4,
            // min(4, 2) gives index 2, so the last weight is reused.
            int listWISIndex = Math.max(Math.min(mCurrentCompletedSet, mExercisePerformed.getCompletedWIS().size() - 1),0);
            int completedWIS = mExercisePerformed.getCompletedWIS().get(listWISIndex);
            if (mExercisePerformed.isPaused()) {
                mBinding.completed.setText(R.string.pause_caps);
                mBinding.target.setText(R.string.pause_caps);
                mBinding.restIcon.setVisibility(View.INVISIBLE);
                showWord(R.id.rest_word, mBinding.restIcon);
            } else {
                if (mExercisePerformed.isRest()) {
                    mBinding.completed.setText(R.string.rest);
                    mBinding.target.setText(R.string.rest);
                } else {
                    StringBuilder completedMax = new StringBuilder();
                    StringBuilder targetMax = new StringBuilder();
                    completedMax.append(mExercise.formatOutput(mExercisePerformed.getCompleted()));
                    targetMax.append(mExercise.formatOutput(mExercisePerformed.getTargetRIS().get(mCurrentTargetSet)));
                    // Weights show only when the completed set has a positive weight; the target
                    // then shows its own set's weight, clamped the same way.
                    if (completedWIS > 0) {
                        completedMax.append(" / ");
                        completedMax.append(mExercise.formatWeights(completedWIS));
                        completedMax.append(" ");
                        completedMax.append(mUser.getWeightFormatStr());
                        mBinding.completed.setText(SpannableStringBuilder(completedMax.toString()));
                        int listWISTargetIndex = Math.max(Math.min(mCurrentTargetSet, mExercisePerformed.getTargetWIS().size() - 1),0);
                        targetMax.append(" / ");
                        targetMax.append(mExercise.formatWeights(mExercisePerformed.getTargetWIS().get(listWISTargetIndex)));
                        targetMax.append(" ");
                        targetMax.append(mUser.getWeightFormatStr());
                        mBinding.target.setText(SpannableStringBuilder(targetMax.toString()));
                    } else {
                        mBinding.completed.setText(completedMax.toString());
                        mBinding.target.setText(targetMax.toString());
                    }
                }
                mBinding.restDays.setText(String.valueOf(mExercise.getRestDaysAvailable()));
                // The day number is 1-based: a challenge day count of 0 shows as day 1.
                mBinding.elapsedDays.setText(getString(R.string.day_number_header, mExercise.calculateChallengeElapsedDays(mExercisePerformed.getElapsedDays()) + 1));
            }

            if (getActivity() != null) {
                GradientDrawable mainCircleFill = (GradientDrawable) mBinding.completed.getBackground();
                int paddingSize = getResources().getDimensionPixelSize(R.dimen.main_circle_padding);

                // The completed circle is outlined purple while below the target and green once
                // the target is reached or passed.
                if (mExercisePerformed.getCompleted() < mExercisePerformed.getTarget()) {
                    mainCircleFill.setStroke(paddingSize, getActivity().getColor(R.color.purple_300));
                } else {
                    mainCircleFill.setStroke(paddingSize, getActivity().getColor(R.color.green_500));
                }
            }
            float completedTextSize = getResources().getDimension(R.dimen.funky_music2_text);
            float targetTextSize = getResources().getDimension(R.dimen.funky_music1c_text);
            // Time mode and a shown weight each take 5 sp off the completed text and 2 sp off the
            // target text; a day with both is 10 sp and 4 sp smaller, converted to pixels by the
            // display metrics.
            if (mExercise.isRecordingModeTime()) {
                completedTextSize -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, getResources().getDisplayMetrics());
                targetTextSize -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics());
            }
            if (completedWIS > 0) {
                completedTextSize -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, getResources().getDisplayMetrics());
                targetTextSize -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics());
            }
            mBinding.completed.setTextSize(TypedValue.COMPLEX_UNIT_PX, completedTextSize);
            mBinding.target.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        }
    }

    /**
     * Only reps mode tells the two circles apart: the target shows "Set n" (1-based) when there is
     * more than one target set, else the target word, and the completed circle shows the completed
     * word upper-cased.
     */
    public String getModeHeader(boolean dailyTarget) {
        switch (mExercise.getRecordingMode()) {
            case DISTANCE ->  {
                return getString(R.string.distance);
            }
            case TIME ->  {
                return getString(R.string.time);
            }
            case REPS ->  {
                if (dailyTarget) {
                    if (mExercisePerformed.getTargetRepsSets() > 1) {
                        return getString(R.string.set_number, mCurrentTargetSet + 1);
                    } else {
                        return getString(R.string.target);
                    }
                } else {
                    return getString(R.string.completed).toUpperCase(Locale.getDefault());
                }
            }
            case FLOORS ->  {
                return getString(R.string.floors);
            }
            default ->  {
                return getString(R.string.steps);
            }
        }
    }

    /**
     * Moves both indices on by one but never past the last set: with three target sets the target
     * index goes 0, 1, 2, 2.
     */
    public void incrCurrentSet() {
        mCurrentCompletedSet = Math.min(++mCurrentCompletedSet,mExercisePerformed.getCompletedRepsSets() - 1);
        mCurrentTargetSet = Math.min(++mCurrentTargetSet,mExercisePerformed.getTargetRepsSets() - 1);
    }

    /**
     * Clearing the listener stops updateExercise from reporting, and clearing the pressed flag
     * ends any queued plus/minus repeat at its next tick.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentListener = null;
        mPlusMinusButtonPressed = false;
    }

    /**
     * The editor is popped first, then its lists are stored according to the source key it
     * returns. New targets restart both indices at 0; new completed sets move the completed index
     * to the last set.
     */
    @Override
    public void repsAndSetsUpdate (ArrayList<Integer> counts, ArrayList<Integer>  weights, ArrayList<Integer> durations, String source, boolean ignoredIsReminder) {
        getChildFragmentManager().popBackStack();

        switch (source) {
            case TARGETS -> {
                mExercise.setTargets(mExercisePerformed, counts, weights);
                mCurrentCompletedSet = 0;
                mCurrentTargetSet = 0;
            }
            case COMPLETED -> {
                // Entering any nonzero reps ends a pause; an all-zero list leaves the day paused.
                if (mExercisePerformed.isPaused() && Exercise.sumRIS(counts) != 0) {
                    mExercisePerformed.clearPaused();
                }
                mExercise.setCompleted(mExercisePerformed, counts, weights, durations);
                mCurrentCompletedSet = mExercisePerformed.getCompletedRepsSets() - 1;
             }
        }
        updateViews();
    }

    /**
     * Opens the reps-and-sets editor for the completed or the target circle. The completed editor
     * starts at the last set with its set times; the target editor starts at set 0 with no times
     * and a flag that differs from the completed one.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        RepsAndSetsFragment fragmentTarget = null;
        // Any editor already open is removed and its back-stack entry popped, so only one editor
        // is open at a time.
        Fragment ris = getChildFragmentManager().findFragmentByTag(REPS_IN_SETS_TAG);
        if (ris != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().remove(ris).commit();
            getChildFragmentManager().popBackStack();
        }
        if (id == R.id.completed) {
            // When the record is the exercise's current day, the editor is made with newToday
            // rather than newInstance.
            if (mExercisePerformed.getElapsedDays() == mExercise.getElapsedDays()) {
                fragmentTarget = RepsAndSetsFragment.newToday(mExercisePerformed.getCompletedRIS(), mExercisePerformed.getCompletedWIS(),
                        mExercisePerformed.getSetTimes(), mIconId, mExercisePerformed.getCompletedRepsSets() - 1, COMPLETED, getString(R.string.reps), false);
            } else {
                fragmentTarget = RepsAndSetsFragment.newInstance(mExercisePerformed.getCompletedRIS(), mExercisePerformed.getCompletedWIS(),
                        mExercisePerformed.getSetTimes(), mIconId, mExercisePerformed.getCompletedRepsSets() - 1, COMPLETED, getString(R.string.reps), false);
            }
        } else if (id == R.id.target) {
            fragmentTarget = RepsAndSetsFragment.newInstance(mExercisePerformed.getTargetRIS(), mExercisePerformed.getTargetWIS(), null, mIconId, 0, TARGETS, getString(R.string.target), true);
        }
        if (fragmentTarget != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setReorderingAllowed(true);
            transaction.add(R.id.fragment_container_view, fragmentTarget, REPS_IN_SETS_TAG);
            transaction.addToBackStack(REPS_IN_SETS_TAG);
            transaction.commit();
        }
    }

    /**
     * The arguments must be read first: the icon id picks the Exercise and the day picks the
     * record loaded below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIconId = getArguments().getInt(ARG_ICON_ID);
            mElapsedDays = getArguments().getInt(ARG_ELAPSED_DAYS);
            mShowNavLeft = getArguments().getBoolean(ARG_SHOW_NAV_LEFT);
            mShowNavRight = getArguments().getBoolean(ARG_SHOW_NAV_RIGHT);
        }
        mExercise = ExerciseHandler.get(requireActivity()).getExercise(mIconId);
        mUser = User.get(requireActivity());
        // Back closes the day's notes as their Close does; else it stops any plus/minus repeat and
        // sends the current result up. It takes Back only while the day is on show (MainActivity
        // passes it on otherwise), until it is removed in onDestroyView.
        mOnBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (MainActivity.passBackOffShow(this, HistoryTabItemFragment.this)) {
                    return;
                }
                if (getChildFragmentManager().findFragmentByTag(WORKOUT_NOTES_TAG) != null) {
                    closeWorkoutInfoFragment();
                } else if (mExercise != null) {
                    mPlusMinusButtonPressed = false;
                    updateExercise(mIconId);
                    updateViews();
                }
            }
        };
        // Loaded after the Exercise is found; onCreateView and updateViews read this record
        // throughout.
        mExercisePerformed = mExercise.getExercisePerformed(mElapsedDays);

        // A parent fragment, when present, replaces the activity set in onAttach as the listener.
        Fragment parent = getParentFragment();
        if (parent != null) {
            onAttachParentFragment(parent);
        }
    }

    /**
     * Receives the day's record, an icon id (this exercise's own, or -2, -3 or -4 for the previous
     * day, next day and picked date) and the day shown.
     */
    public interface OnFragmentInteractionListener {
        void useResultFromHistoryTabItemFragment(ExercisePerformed mExercisePerformed, int iconId, int elapsedDays);
    }

    // DeferredRunnable's hook: the held plus/minus button repeats.
    static void repeatPlusMinusButton(HistoryTabItemFragment fragment, boolean increase, int updateFrequency) {
        fragment.repeatPlusMinusButton(increase, updateFrequency);
    }
}
