/*
 * Lets the user enter exercise history for a span of past days ending today, and records it when
 * Done is pressed. The user can give it as a total, or as a daily average plus an optional daily
 * increment. Edits arrive through three callbacks: repsAndSetsUpdate from the reps editor,
 * numberPickerFragmentListener from the increment picker and onDateSet from the date picker. Each
 * one recomputes the total, the average or both from mBackfillTotal, mBackfillElapsed and
 * mBackfillIncrement, stores the result in mExercisePerformed and then calls updateViews.
 * updateExercise checks the entry, passes it to Exercise.backfillHistory and closes through the
 * listener, which is the parent fragment when there is one and otherwise the host activity.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.databinding.FragmentBackfillBinding;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Serves as the date dialog's listener (passed as this in showDateDialog) and as the click
 * listener for the total, increment and average fields.
 */
public class BackFillFragment extends Fragment implements NumberPickerFragment.OnNumberDialogDoneFragmentListener,
        RepsAndSetsFragment.OnFragmentInterationListener, DatePickerDialog.OnDateSetListener, View.OnClickListener {

    /**
     * Implemented by whatever removes this fragment. dataUpdated is true only after updateExercise
     * has written history, and false on back, close or cancel.
     */
    public interface OnFragmentInteractionListener {
        void closeBackFillFragment(boolean dataUpdated);
    }

    private OnFragmentInteractionListener mFragmentListener;
    private FragmentBackfillBinding mBinding;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * TARGETS and COMPLETED tag the reps editor so repsAndSetsUpdate can tell which value came
     * back; BACKFILL_INCREMENT tags the increment picker.
     */
    private static final String ARG_ICON_ID = "iconId";
    private static final String TARGETS = "TARGETS";
    private static final String COMPLETED = "COMPLETED";
    private static final String BACKFILL_INCREMENT = "BACKFILL_INCREMENT";

    private static final String REPS_IN_SETS_TAG = "RISFragmentTag";

    private int mIconId;
    /**
     * True when the average editor was opened most recently and false after the total editor.
     * onDateSet uses it to decide whether the total or the average is kept when the span changes.
     */
    private boolean mDailyAverageLastSet = false;
    /**
     * Start of the back fill span. It begins as the current moment and is replaced by the picked
     * date.
     */
    private Calendar mDate;
    private Exercise mExercise;
    /**
     * Entry being built. Its target reps hold the daily average or starting value. Its completed
     * reps hold the span total as one element, except after a total edit, when they hold the reps
     * the editor returned.
     */
    private ExercisePerformed mExercisePerformed;
    private User mUser;
    private OnBackPressedCallback mOnBackPressedCallback;

    private long mBackfillTotal; /// total for this back fill exercise
    private int mBackfillElapsed; /// numbr os days in back fill exercise
    private int mBackfillIncrement = 0; /// increment between back fill days

    public BackFillFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment
     * using the provided parameters.
     *
     * @param iconId exercise index
     * @return A new instance of fragment BackFillFragment.
     */
    public static BackFillFragment newInstance(int iconId) {
        BackFillFragment fragment = new BackFillFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ICON_ID, iconId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mFragmentListener = (OnFragmentInteractionListener)context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIconId = getArguments().getInt(ARG_ICON_ID);
        }

        // The exercise is looked up by mIconId, so the argument must be read first; with no
        // arguments mIconId stays 0.
        mExercise = ExerciseHandler.get(requireActivity()).getExercise(mIconId);
        mUser = User.get(requireActivity());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());

        // A back press always closes without saving, passing false; the close and cancel buttons
        // reuse this path.
        mOnBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                getFragmentListener(BackFillFragment.this).closeBackFillFragment(false);
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);

        // Starts dated today in the exercise's time zone; onDateSet later overwrites the date.
        mExercisePerformed = new ExercisePerformed(mIconId,
                mExercise.getTodaysDate().getTimeInMillis(),
                mExercise.getTodaysDate().getTimeZone().getID(),
                "0","0",0);

        mDate = new GregorianCalendar();

        // Runs after onAttach, so a parent fragment's listener replaces one taken from the
        // activity.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            onAttachParentFragment(parentFragment);
        }

    }

    // Interface error checking method
    private void onAttachParentFragment(@NonNull Fragment parentFragment) {
        try {
            mFragmentListener = (OnFragmentInteractionListener) parentFragment;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the parent, so a missing interface fails at creation
            // rather than on close.
            throw new ClassCastException(parentFragment + " must implement OnFragmentInteractionListener");
        }
    }

    // Total over the elapsed days, the daily target growing by the increment each day
    private long calcTotal() {
        int target = mExercisePerformed.getTarget();
        int elapsed = mBackfillElapsed;
        long total = 0;
        // Example: target 10, increment 2 and 3 elapsed days give 10 + 12 + 14 = 36. With
        // increment 0 this is target × days, and zero or fewer days give 0.
        while (elapsed > 0) {
            total += target;
            target = target + mBackfillIncrement;
            --elapsed;
        }
        return total;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment using View Binding
        mBinding = FragmentBackfillBinding.inflate(inflater, container, false);

        // These three fields go through onClick, which opens the matching editor.
        mBinding.total.setOnClickListener(this);
        mBinding.dailyIncrement.setOnClickListener(this);
        mBinding.average.setOnClickListener(this);

        mBinding.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDateClick(v);
            }
        });

        mBinding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDoneClick(v);
            }
        });

        mBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCancelClick(v);
            }
        });

        mBinding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCloseClick(v);
            }
        });

        // The span is one more than Exercise.daysBetween reports, so a daysBetween of 0 gives one
        // day. updateViews divides by this value.
        mBackfillElapsed = Exercise.daysBetween(mDate, mExercise.getTodaysDate())+1;

        updateViews();

        return mBinding.getRoot();
    }

    private void showDateDialog() {

        int year = mDate.get(Calendar.YEAR);
        int month = mDate.get(Calendar.MONTH);
        int day = mDate.get(Calendar.DAY_OF_MONTH);
        long today = mExercise.getTodaysDate().getTimeInMillis();
        // 788400000000 ms is 365 days × 25 × 86400000 ms, so the earliest choice is 25 years of
        // 365 days before today. The latest choice is one day before today, which keeps today
        // itself out of reach.
        long minDateMs = today - 788400000000L; // 25 years
        long maxDateMs = today - 86400000L; // One day

        // getActivity is null once the fragment is detached, and then no dialog is shown.
        if (getActivity() != null) {
            DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                    this, year, month, day);
            DatePicker dPicker = dialog.getDatePicker();
            dPicker.setMinDate(minDateMs);
            dPicker.setMaxDate(maxDateMs);
            dialog.show();
        }

    }

    private void updateViews() {
        // Callbacks can arrive after onDestroyView has nulled the binding or after detach; in that
        // case nothing is drawn.
        if (mBinding==null || getActivity()==null) return;

        // Try setting format date and time based on user settings
        String dateFormat = mUser.getDateFormatStr();
        DateFormat date = new SimpleDateFormat(dateFormat, Locale.getDefault());
        // Formatted in the entry's own time zone so the shown day matches the stored one.
        date.setTimeZone(mExercisePerformed.getTimeZone());
        mBinding.date.setText(date.format(mDate.getTime()));
        mBinding.date.setTypeface(mBinding.date.getTypeface(), Typeface.BOLD);

        // With an increment, the average field shows the first day's target under a "starting at"
        // header. Without one, it shows the float quotient of total over days; for example, 100
        // over 3 days passes 33.333 to formatOutput.
        if (mBackfillIncrement > 0) {
            mBinding.averageHeader.setText(getString(R.string.starting_at).toUpperCase(Locale.getDefault()));
        } else {
            mBinding.averageHeader.setText(getString(R.string.daily_average).toUpperCase());
        }
        mBinding.totalHeader.setText(getString(R.string.total).toUpperCase());

        mBinding.dailyIncrement.setText(mExercise.formatOutput(mBackfillIncrement));
        mBinding.elapsedDays.setText(getString(R.string.day_number_header,mBackfillElapsed));

        mBinding.average.setText(mBackfillIncrement > 0 ?
                mExercise.formatOutput(mExercisePerformed.getTarget()) :
                mExercise.formatOutput((float)mBackfillTotal / (float)mBackfillElapsed));

        mBinding.total.setText(mExercise.formatOutput(mBackfillTotal));
    }

    /**
     * Receives the chosen increment without checking the tag. The target stays as it is, and the
     * total is recomputed from it and stored as the single completed value.
     */
    @Override
    public void numberPickerFragmentListener(int selection, String tag) {
        //== user has selected a new increment ==//

        mBackfillIncrement = selection;

        // Set calculated total & average
        mBackfillTotal = calcTotal();

        ArrayList<Integer> completed = new ArrayList<>();
        completed.add((int)mBackfillTotal);
        mExercisePerformed.setCompletedRIS(completed);

        // update the views
        updateViews();
    }

    /**
     * No-op handlers, because the Snackbar closes itself when its action is pressed.
     */
    private static void dateSnackbarDismissed(View v) {
        // OK action of the date snackbar does nothing more
    }

    private static void emptySnackbarDismissed(View v) {
        // OK action of the empty snackbar does nothing more
    }

    /**
     * Public static entry points for the snackbar OK actions, each delegating to the private no-op
     * above.
     */
    public static void dismissEmptySnackbar(View v) {
        emptySnackbarDismissed(v);
    }

    public static void dismissDateSnackbar(View v) {
        dateSnackbarDismissed(v);
    }

    private void updateExercise() {
        if (isAdded() && getActivity() != null) {
            Calendar today = Calendar.getInstance();
            Calendar exerciseDate = new GregorianCalendar();
            exerciseDate.setTimeInMillis(mExercisePerformed.getDateMsec());
            // Compared with the device's current day rather than mExercise.getTodaysDate, by day
            // of year and year, so the time within the day is ignored.
            boolean dateIsToday = (exerciseDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) &&
                    (exerciseDate.get(Calendar.YEAR) == today.get(Calendar.YEAR));

            // Completed is checked first, so an empty entry reports that it is empty even when
            // dated today. Duration 0 is Snackbar.LENGTH_LONG.
            if (mExercisePerformed.getCompleted() == 0) {
                Snackbar temp = Snackbar.make(getActivity().findViewById(android.R.id.content),
                        getString(R.string.backfill_empty), 0);
                temp.setAction(R.string.ok,new StaticClickDispatcher(1));
                temp.setTextMaxLines(8);
                temp.show();

            } else if (dateIsToday) {
                // Duration -2 is Snackbar.LENGTH_INDEFINITE, so this message stays until OK is
                // pressed.
                Snackbar temp = Snackbar.make(getActivity().findViewById(android.R.id.content),
                        getString(R.string.backfill_date), -2);
                temp.setAction(R.string.ok,new StaticClickDispatcher(2));
                temp.setTextMaxLines(8);
                temp.show();

            } else {
                // With no listener, as after onDetach, nothing is written, so history is never
                // saved without a host to close this fragment.
                if (mFragmentListener != null) {
                    mExercise.backfillHistory(mExercisePerformed.getDateMsec(),
                            mExercisePerformed.getTargetRIS(),
                            mExercisePerformed.getCompletedRIS(),
                            mBackfillIncrement);

                    mFragmentListener.closeBackFillFragment(true);
                }
            }
        }
    }

    void handleDoneClick(@SuppressWarnings("unused") View view) {
        updateExercise();
    }

    void handleCloseClick(@SuppressWarnings("unused") View view) {
        // Close and cancel share the back press path and leave without saving.
        mOnBackPressedCallback.handleOnBackPressed();
    }

    void handleCancelClick(@SuppressWarnings("unused") View view) {
        mOnBackPressedCallback.handleOnBackPressed();
    }

    void handleDateClick(@SuppressWarnings("unused") View view) {
        showDateDialog();
    }

    @Override
    public void onClick(View view) {

        int vid = view.getId();

        // Editors do not open while the entry is paused.
        if (!mExercisePerformed.isPaused()) {

            RepsAndSetsFragment repsFragment = null;

            // remove current repsInSets fragment (if present)
            FragmentManager fm = getChildFragmentManager();
            Fragment repsInSetsFragment = fm.findFragmentByTag(REPS_IN_SETS_TAG);

            // Removed and flushed synchronously so that the editor added below under the same tag
            // is the only one found by that tag.
            if (repsInSetsFragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(repsInSetsFragment);
                transaction.commit();
                getChildFragmentManager().executePendingTransactions();
            }

            if (vid == R.id.total) {

                // Records which value was edited last. It is set when the editor opens, even if
                // the editor is then dismissed.
                mDailyAverageLastSet = false;

                repsFragment = RepsAndSetsFragment.newInstance(mExercisePerformed.getCompletedRIS(), mExercisePerformed.getCompletedWIS(),
                        mExercisePerformed.getSetTimes(), mIconId, COMPLETED, getString(R.string.total), false, true);

            } else if (vid == R.id.average) {

                mDailyAverageLastSet = true;

                repsFragment = RepsAndSetsFragment.newInstance(mExercisePerformed.getTargetRIS(), mExercisePerformed.getTargetWIS(),
                        mExercisePerformed.getSetTimes(), mIconId, TARGETS, getString(R.string.daily_average),
                        true, true);

            } else if (vid == R.id.daily_increment) {

                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction ft1 = manager.beginTransaction();
                ft1.setReorderingAllowed(true);
                ft1.addToBackStack(null);
                // The dialog starts at the current increment and goes on its own back stack entry.
                NumberPickerFragment np = NumberPickerFragment.newInstance(1, mBackfillIncrement, BACKFILL_INCREMENT,
                        getString(R.string.daily_increment), mExercise.getRecordingMode().getValue(), mExercise.getRecordingUnit(), false);
                np.show(ft1, "HtiNumberPicker");
            }

            if (repsFragment != null) {
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction ft2 = manager.beginTransaction();
                ft2.setReorderingAllowed(true);
                ft2.add(R.id.fragment_container_view, repsFragment, REPS_IN_SETS_TAG);
                // The tagged back stack entry lets repsAndSetsUpdate close the editor with
                // popBackStack.
                ft2.addToBackStack(REPS_IN_SETS_TAG);
                ft2.commit();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that updateExercise skips writing once the fragment is detached.
        mFragmentListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mBinding = null;

        if (mOnBackPressedCallback != null) {
            // Stops the back press callback from acting for a fragment that has no view.
            mOnBackPressedCallback.remove();
        }
    }

    /**
     * Date picker callback
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // A new GregorianCalendar keeps the current time of day; only the year, month and day come
        // from the picker.
        Calendar newDate =  new GregorianCalendar();
        newDate.set(year, month, dayOfMonth);

        mDate.setTimeInMillis(newDate.getTimeInMillis());
        mExercisePerformed.setDateMsec(newDate.getTimeInMillis());
        mBackfillElapsed = Exercise.daysBetween(mDate, mExercise.getTodaysDate())+1;

        // If the average was edited last, it is kept and the total is recomputed; otherwise the
        // total is kept and spread over the new span.
        if (mDailyAverageLastSet) {
            mBackfillTotal = calcTotal();
            ArrayList<Integer> completed = new ArrayList<>();
            completed.add((int) mBackfillTotal);
            mExercisePerformed.setCompletedRIS(completed);

        } else {

            // A zero total is first derived from the target, so the average has a base.
            if (mBackfillTotal == 0L) mBackfillTotal = calcTotal();

            // Example: a total of 300 over 7 days gives 42.857, which the int cast stores as
            // target 42.
            float averageValue = (float)mBackfillTotal/(float)(mBackfillElapsed);
            ArrayList<Integer> average = new ArrayList<>();
            average.add((int) averageValue);
            mExercisePerformed.setTargetRIS(average);
        }

        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen by name each time it resumes.
        GlobalApp.logScreenView(mFirebaseAnalytics, "BackFillFragment");
    }

    /**
     * Static accessor used by the back callback; it returns null after onDetach.
     */
    public static OnFragmentInteractionListener getFragmentListener(BackFillFragment fragment) {
        return fragment.mFragmentListener;
    }

    // Dialog fragment callback method to set targets and completed count from single targets & completed fragment
    @Override
    public void repsAndSetsUpdate(ArrayList<Integer> reps, ArrayList<Integer> weights,
                                  ArrayList<Integer> setTimes, String TAG, boolean hide) {

        // Closes the reps editor before the figures change.
        getChildFragmentManager().popBackStack();

        // COMPLETED carries an edited total and TARGETS an edited daily value; any other tag only
        // refreshes the views.
        switch (TAG) {
            case COMPLETED:
                // A total entry drops the increment, so the average is the total divided by days
                // using long division; for example, 100 over 3 days stores 33.
                mBackfillIncrement = 0;
                mBackfillTotal = Exercise.sumRIS(reps);
                ArrayList<Integer> average = new ArrayList<>();
                average.add((int)(mBackfillTotal/(long)mBackfillElapsed));
                mExercisePerformed.setCompletedRIS(reps);
                mExercisePerformed.setCompletedWIS(weights);
                mExercisePerformed.setTargetRIS(average);
                mExercisePerformed.setTargetWIS(weights);
                mExercisePerformed.setSetTimes(setTimes);
                break;
            case TARGETS:
                // In both cases the returned weights go to both the completed and the target
                // lists.
                mExercisePerformed.setCompletedWIS(weights);
                mExercisePerformed.setTargetRIS(reps);
                mExercisePerformed.setTargetWIS(weights);

                // Set calculated total
                mBackfillTotal = calcTotal();

                ArrayList<Integer> completed = new ArrayList<>();
                completed.add((int)mBackfillTotal);
                mExercisePerformed.setCompletedRIS(completed);
                break;
        }
        updateViews();
    }
}
