/*
 * Edits an exercise's sets as three parallel lists and hands them back to a listener when done.
 * The lists hold one value per set (reps, seconds, distance units or steps, depending on the
 * recording mode), a weight per set and a seconds-of-day stamp per set. onCreate reads the lists
 * from the arguments, pads them to one length, picks the starting set, value and weight, and fixes
 * how many dials the recording mode needs; onCreateView then wires the views, and updateViews
 * chooses between the on-screen number pad and the number pickers. Numpad keys, dial turns, weight
 * dialogs and the set cards all write into the same list objects that SetsItemAdapter displays, so
 * edits are followed by an adapter notify and a refresh of the total. Settings chosen in
 * NumberPickerFragment dialogs come back through numberPickerFragmentListener, keyed by the
 * purpose tag each dialog was shown under, and handleDoneButton reports the lists and whether the
 * total grew.
 */
package com.galreria.ultimatechallenge;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.ultimatechallenge.databinding.FragmentRepsAndSetsBinding;
import com.galreria.ultimatechallenge.databinding.ItemSetsBinding;

import timber.log.Timber;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Fragment that shows a number pad, number picker and options to enter the number of reps, the
 * weight used and the number of sets from 1 set upwards.
 * <p>
 * Uses child number picker fragments for distance units, weight format and maximum reps in a set,
 * and allows entry of numeric sets and weight
 * <p>
 * Sets of reps are entered on an on-screen number pad, everything else on the number pickers. When
 * entering sets total reps this value is updated from set sub totals and vice versa. Some settings
 * based on mode
 */
public class RepsAndSetsFragment extends Fragment
        implements NumberPicker.OnValueChangeListener,
                   View.OnClickListener,
                   NumberPickerFragment.OnNumberDialogDoneFragmentListener {

    /**
     * Bundle keys for the factory arguments; every newInstance variant and newToday writes this
     * first group, and onCreate reads them back.
     */
    private static final String ARG_risInput = "risInput",
                                ARG_wisInput = "wisInput",
                                ARG_timesInput = "timesInput",
                                ARG_iconId = "iconId",
                                ARG_currentSet = "currentSet",
                                ARG_titleString = "titleString",
                                ARG_idTag = "idTag",
                                ARG_forTarget = "forTarget",
                                ARG_today = "isToday";
    /**
     * Optional flags read with a default of false, so factories that omit them (newToday leaves
     * out hideSets and disableSettings, for instance) get false.
     */
    private static final String ARG_showSettings = "showSettings";
    private static final String ARG_hideSets = "hideSets";
    private static final String ARG_disableSettings = "disableSettings";
    /**
     * Keys for the scalar editing state saved in onSaveInstanceState; when present in onCreate
     * they replace the values that would otherwise be derived from the lists.
     */
    private static final String STATE_REPS_VALUE = "stateRepsValue";
    private static final String STATE_WEIGHTS_VALUE = "stateWeightsValue";
    private static final String STATE_CURRENT_SET = "stateCurrentSet";
    private static final String STATE_STARTING_REPS_VALUE = "stateStartingRepsValue";

    /**
     * Each tag serves twice: as the fragment tag the NumberPickerFragment dialog is shown under,
     * and as the purpose string handed back to numberPickerFragmentListener, which finds the
     * dialog by that tag to dismiss it and then switches on it to decide what the result updates.
     */
    private static final String UPDATE_MAX_REPS_IN_A_SET = "UpdateMaxRepsSet";
    public static final String UPDATE_WEIGHT_FORMAT = "UpdateWeightFormat";
    private static final String UPDATE_DISTANCE_FORMAT = "UpdateDistanceFormat";
    /**
     * Per-set values indexed by set number; mRepsIS, mWeightsIS and mTimes run in parallel, so an
     * add or remove has to touch all three (mTimes only when it is non-null). The same list
     * objects go to SetsItemAdapter and back to the listener in handleDoneButton.
     */
    private ArrayList<Integer> mRepsIS;
    private ArrayList<Integer> mWeightsIS;
    /**
     * Seconds of the day for each set, where 0 means no time recorded; onCreate replaces this with
     * the argument list, which can be null, and every later use checks for null first.
     */
    private ArrayList<Integer> mTimes = new ArrayList<>();
    private String titleString,
                    idTag;
    /**
     * mIsShowSets is recomputed by updateViews on each refresh and decides whether
     * mCurrentRepsValue is the selected set's value or the total of all sets; mBackfill is set
     * only when the current-set argument is -1.
     */
    private boolean mIsShowSets,
                    mIsTarget,
                    mShowSettings,
                    mDisableSettings,
                    mHideSetsButton,
                    mBackfill,
                    mIsToday;

    /**
     * mCurrentSet indexes the three lists and is clamped to the last index before most writes;
     * mCurrentRepsValue is what the dials and numpad show and edit; mStartingRepsValue is the
     * total when editing began, compared with the final total in handleDoneButton.
     */
    private int mCurrentSet,
                mCurrentWeightsValue,
                mCurrentRepsValue,
                mStartingRepsValue;

    /**
     * Dial state per picker slot: lastValue holds the digit each dial currently shows while
     * animating, and magnitudeOfChange the signed number of one-digit steps still to go, negative
     * meaning downwards.
     */
    private NumberPicker[] numPickers;
    private int[] lastValue, magnitudeOfChange;
    /**
     * Starts with a single handler; onCreateView replaces it with five, one per dial, so each
     * dial's animation can be posted and cancelled on its own.
     */
    private Handler[] taskHandler = {
            new Handler(Looper.getMainLooper())
    };
    private Runnable[] runnableArray;
    /**
     * How many of the five pickers are in use, fixed in onCreate from the recording mode and
     * flags; updateNumberPickers shows only slots 0 to numDials - 1, and getValue and getDistance
     * read only those.
     */
    private int numDials;


    private Exercise mExercise;
    private User mUser;
    private FragmentRepsAndSetsBinding mBinding;
    private SetsItemAdapter mSetsItemAdapter;
    private OnFragmentInterationListener mFragmentListener;
    private OnBackPressedCallback mOnBackPressedCallback;
    private Fragment mParentFragment;
    private Vibrator mVibrator;


    /**
     * Builds an editor that starts on set 0, shows no settings icon and is not for today;
     * basicInput is stored as the target flag and showButtons as the hide-sets flag.
     */
    public static RepsAndSetsFragment newInstance(ArrayList<Integer> ris, ArrayList<Integer> wis, ArrayList<Integer> times,
                                                  int iconId, String idTag, String timerName, boolean basicInput, boolean showButtons) {
        RepsAndSetsFragment fragment = new RepsAndSetsFragment();

        Bundle args = new Bundle();

        args.putIntegerArrayList(ARG_risInput, ris);
        args.putIntegerArrayList(ARG_wisInput, wis);
        args.putSerializable(ARG_timesInput, times);
        args.putInt(ARG_iconId, iconId);
        args.putInt(ARG_currentSet, 0);
        args.putString(ARG_idTag, idTag);
        args.putString(ARG_titleString, timerName);
        args.putBoolean(ARG_forTarget, basicInput);
        args.putBoolean(ARG_showSettings, false);
        args.putBoolean(ARG_hideSets, showButtons);
        args.putBoolean(ARG_today, false);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Marks the editor as today's, so padded and added sets and later edits stamp the current time
     * of day; passing -1 as currentSet makes onCreate treat the entry as a backfill.
     */
    public static RepsAndSetsFragment newToday(ArrayList<Integer> ris, ArrayList<Integer> wis, ArrayList<Integer> times,
                                               int iconId, int currentSet, String idTag, String timerName, boolean basicInput) {
        RepsAndSetsFragment fragment = new RepsAndSetsFragment();

        Bundle args = new Bundle();

        args.putIntegerArrayList(ARG_risInput, ris);
        args.putIntegerArrayList(ARG_wisInput, wis);
        args.putSerializable(ARG_timesInput, times);
        args.putInt(ARG_iconId, iconId);
        args.putInt(ARG_currentSet, currentSet);
        args.putString(ARG_idTag, idTag);
        args.putString(ARG_titleString, timerName);
        args.putBoolean(ARG_forTarget, basicInput);
        args.putBoolean(ARG_showSettings, false);
        args.putBoolean(ARG_today, true);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Same as the eight-argument variant without showButtons, but lets the caller show the
     * settings icon.
     */
    public static RepsAndSetsFragment newInstance(ArrayList<Integer> ris, ArrayList<Integer> wis, ArrayList<Integer> times,
                                                  int iconId, int currentSet, String idTag, String timerName, boolean basicInput,
                                                  boolean showSettings) {
        RepsAndSetsFragment fragment = new RepsAndSetsFragment();

        Bundle args = new Bundle();

        args.putIntegerArrayList(ARG_risInput, ris);
        args.putIntegerArrayList(ARG_wisInput, wis);
        args.putSerializable(ARG_timesInput, times);
        args.putInt(ARG_iconId, iconId);
        args.putInt(ARG_currentSet, currentSet);
        args.putString(ARG_idTag, idTag);
        args.putString(ARG_titleString, timerName);
        args.putBoolean(ARG_forTarget, basicInput);
        args.putBoolean(ARG_showSettings, showSettings);
        args.putBoolean(ARG_today, false);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Neither today's nor with settings shown, so times given to padded or added sets are 0.
     */
    public static RepsAndSetsFragment newInstance(ArrayList<Integer> ris, ArrayList<Integer> wis, ArrayList<Integer> times,
                                                  int iconId, int currentSet, String idTag, String timerName, boolean basicInput) {
        RepsAndSetsFragment fragment = new RepsAndSetsFragment();

        Bundle args = new Bundle();

        args.putIntegerArrayList(ARG_risInput, ris);
        args.putIntegerArrayList(ARG_wisInput, wis);
        args.putSerializable(ARG_timesInput, times);
        args.putInt(ARG_iconId, iconId);
        args.putInt(ARG_currentSet, currentSet);
        args.putString(ARG_idTag, idTag);
        args.putString(ARG_titleString, timerName);
        args.putBoolean(ARG_forTarget, basicInput);
        args.putBoolean(ARG_showSettings, false);
        args.putBoolean(ARG_today, false);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Always a target editor with the settings icon shown but disabled, so tapping the icon does
     * nothing; the set index starts at 0.
     */
    public static RepsAndSetsFragment newInstance(ArrayList<Integer> ris, ArrayList<Integer> wis, ArrayList<Integer> times,
                                                  int iconId, String idTag, String timerName, boolean showButtons) {
        RepsAndSetsFragment fragment = new RepsAndSetsFragment();

        Bundle args = new Bundle();

        args.putIntegerArrayList(ARG_risInput, ris);
        args.putIntegerArrayList(ARG_wisInput, wis);
        args.putSerializable(ARG_timesInput, times);
        args.putInt(ARG_iconId, iconId);
        args.putInt(ARG_currentSet, 0);
        args.putString(ARG_idTag, idTag);
        args.putString(ARG_titleString, timerName);
        args.putBoolean(ARG_forTarget, true);
        args.putBoolean(ARG_showSettings, true);
        args.putBoolean(ARG_hideSets, showButtons);
        args.putBoolean(ARG_disableSettings, true);
        args.putBoolean(ARG_today, false);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Falls back to MainActivity's current exercise fragment as listener only when none is set;
     * onCreate runs later and replaces it with the parent fragment when that parent implements the
     * listener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mFragmentListener == null && context instanceof MainActivity)
            mFragmentListener = ((MainActivity) context).getCurrentExerciseFragment();
    }


    /**
     * Reads arguments, normalises the lists, restores or derives the editing state, then picks
     * dial count and title from the recording mode; the back callback is created here but only
     * registered in onCreateView.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mRepsIS = getArguments().getIntegerArrayList(ARG_risInput);
            mWeightsIS = getArguments().getIntegerArrayList(ARG_wisInput);
            mTimes = getArguments().getIntegerArrayList(ARG_timesInput);
            titleString = getArguments().getString(ARG_titleString);
            int exerciseIconId = getArguments().getInt(ARG_iconId, 0);
            mCurrentSet = getArguments().getInt(ARG_currentSet, 0);
            idTag = getArguments().getString(ARG_idTag);

            mIsTarget = getArguments().getBoolean(ARG_forTarget);
            mShowSettings = getArguments().getBoolean(ARG_showSettings, false);
            mDisableSettings = getArguments().getBoolean(ARG_disableSettings, false);
            mHideSetsButton = getArguments().getBoolean(ARG_hideSets, false);
            mIsToday = getArguments().getBoolean(ARG_today, false);

            // The exercise is looked up by its icon id, and every later mode check and settings
            // write goes through it.
            mExercise = ExerciseHandler.get(requireActivity()).getExercise(exerciseIconId);
            mUser = User.get(requireActivity());
        }

        // Pad the reps, weights and times lists to the same length
        while (mWeightsIS.size() < mRepsIS.size()) {
            Timber.d("SHSH increasing mWeightIS");
            // For example reps [5, 8] with weights [20] become weights [20, 0]; the loop below
            // covers the opposite case.
            mWeightsIS.add(0);
        }
        while (mRepsIS.size() < mWeightsIS.size()) {
            Timber.d("SHSH increasing mRis");
            mRepsIS.add(0);
        }

        if(mTimes != null ) {
            while (mTimes.size() < mWeightsIS.size()) {
                Timber.d("SHSH increasing mTimes");
                int currentTime = LocalTime.now().toSecondOfDay();
                // Only today's sets get a time of day; zero is kept for "no time"
                currentTime = mIsToday ? (currentTime == 0 ? 1 : currentTime) : 0;
                // A stamp taken at exactly midnight would be 0, the no-time marker, so it is
                // nudged to 1 second to stay a real time.
                mTimes.add(currentTime);
            }
        }
        // A current set of -1 marks a backfill
        if (mCurrentSet == -1) {
            // A backfill starts on set 0; later code gives backfilled reps five dials and
            // updateViews hides the weights row for it.
            mBackfill = true;
            mCurrentSet = 0;
        }

        if (savedInstanceState != null) {
            // Saved values win over anything derived from the lists, so a rotation keeps a
            // half-typed value.
            mCurrentRepsValue = savedInstanceState.getInt(STATE_REPS_VALUE);
            mCurrentWeightsValue = savedInstanceState.getInt(STATE_WEIGHTS_VALUE);
            mCurrentSet = savedInstanceState.getInt(STATE_CURRENT_SET);
            mStartingRepsValue = savedInstanceState.getInt(STATE_STARTING_REPS_VALUE);
            // Clamped because the restored index may point past the end of lists rebuilt from the
            // arguments.
            mCurrentSet = Math.min(mCurrentSet, mRepsIS.size() - 1);
        } else {
            mCurrentSet = Math.min(mCurrentSet, mRepsIS.size() - 1);
            // Shows either the selected set's value or the total, per the exercise's
            // completed-sets setting; with reps [10, 12, 8] and set 1 that is 12 or 30.
            mCurrentRepsValue = mExercise.isShowCompletedSets() ? mRepsIS.get(mCurrentSet) : Exercise.sumRIS(mRepsIS);
            mStartingRepsValue = Exercise.sumRIS(mRepsIS);
            // Use the current set's weight, else the last non-zero weight, else the exercise's last weight
            mCurrentWeightsValue = 0;
            // Scans every weight so the value ends as the last non-zero one; with weights [20, 0,
            // 25, 0] and current set 0 this gives 25, then the next line swaps in 20 because set 0
            // has its own weight.
            for (int w : mWeightsIS)
                mCurrentWeightsValue = (w > 0) ? w : mCurrentWeightsValue;

            mCurrentWeightsValue = (mWeightsIS.get(mCurrentSet) > 0) ? mWeightsIS.get(mCurrentSet) : mCurrentWeightsValue;

            mCurrentWeightsValue = mCurrentWeightsValue > 0 ? mCurrentWeightsValue : mExercise.getLastWeightsValue();
        }

        // The dial count fits the value's shape: three dials for hours, minutes and seconds, five
        // digits for steps, four for floors, distance and other modes; outside target editing the
        // title becomes the mode's name.
        switch (mExercise.getRecordingMode()) {
            case TIME:
                numDials = 3;
                this.titleString = mIsTarget ? titleString : getString(R.string.time).toUpperCase(Locale.getDefault());
                break;
            case STEPS:
                numDials = 5;
                this.titleString = mIsTarget ? titleString : getString(R.string.steps).toUpperCase(Locale.getDefault());
                break;
            case FLOORS:
                numDials = 4;
                this.titleString = mIsTarget ? titleString : getString(R.string.floors).toUpperCase(Locale.getDefault());
                break;
            case DISTANCE:
                numDials = 4;
                this.titleString = mIsTarget ? titleString : getString(R.string.distance).toUpperCase(Locale.getDefault());
                break;
            default:
                numDials = 4;
        }

        // Backfilled reps get five dials
        numDials = (mBackfill && mExercise.getRecordingMode() == ExerciseHandler.RecordingMode.REPS) ? 5 : numDials;


        // Flex-mode targets use five dials, or two when recording a time
        if (mIsTarget && mExercise.isChallengeFlexMode())
            numDials = !mExercise.isRecordingModeTime() ? 5 : 2;

        mParentFragment = getParentFragment();
        // A parent fragment that implements the listener takes over from whatever onAttach set.
        if (mParentFragment != null) onAttachParentFragment(mParentFragment);

        // Back is treated as Done, so the entered sets are reported, while the editor is on show
        // (MainActivity passes it on otherwise). The callback is removed again in onDestroyView.
        mOnBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!MainActivity.passBackOffShow(this, RepsAndSetsFragment.this)) {
                    handleDoneButton();
                }
            }
        };
    }


    /**
     * Only the four scalars are saved; the lists are read from the arguments again in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(STATE_REPS_VALUE, mCurrentRepsValue);
        savedInstanceState.putInt(STATE_WEIGHTS_VALUE, mCurrentWeightsValue);
        savedInstanceState.putInt(STATE_CURRENT_SET, mCurrentSet);
        savedInstanceState.putInt(STATE_STARTING_REPS_VALUE, mStartingRepsValue);
    }


    /**
     * Wires every control to its handler and ends with updateViews, which sets visibility and dial
     * values from the state built in onCreate.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding = FragmentRepsAndSetsBinding.inflate(inflater, container, false);

        // Add the callback to the back pressed dispatcher.
        requireActivity().getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);

        mVibrator = requireContext().getSystemService(Vibrator.class);
        // The adapter holds the fragment's own list objects, so in-place edits show after a notify
        // call without handing it new data.
        mSetsItemAdapter = new SetsItemAdapter(mRepsIS, mWeightsIS, mTimes);
        RecyclerView setsRecyclerView = mBinding.setsRecyclerView;
        setsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL,
                false));
        setsRecyclerView.setAdapter(mSetsItemAdapter);
        setsRecyclerView.setHasFixedSize(true);
        // Bring the current set into view
        setsRecyclerView.scrollToPosition(mCurrentSet);

        // Arrays are sized for all five pickers whatever numDials is; the handlers use the main
        // looper so dial animation runs on the UI thread alongside the view updates.
        numPickers = new NumberPicker[5];
        lastValue = new int[5];
        magnitudeOfChange = new int[5];
        taskHandler = new Handler[5];
        runnableArray = new Runnable[5];
        for (int j = 0; j < 5; j++)
            taskHandler[j] = new Handler(Looper.getMainLooper());

        // Time mode maps slot 0 to numberPicker1, hours first; other modes reverse the order so
        // slot 0, the units digit in getValue, is numberPicker5.
        if (mExercise.isRecordingModeTime()) {
            numPickers[0] = mBinding.numberPicker1;
            numPickers[1] = mBinding.numberPicker2;
            numPickers[2] = mBinding.numberPicker3;
            numPickers[3] = mBinding.numberPicker4;
            numPickers[4] = mBinding.numberPicker5;
        } else {
            numPickers[0] = mBinding.numberPicker5;
            numPickers[1] = mBinding.numberPicker4;
            numPickers[2] = mBinding.numberPicker3;
            numPickers[3] = mBinding.numberPicker2;
            numPickers[4] = mBinding.numberPicker1;
        }
        // All five pickers get the listener, including ones hidden for this mode.
        for (int i = 0; i < 5; i++) numPickers[i].setOnValueChangedListener(this);

        mBinding.numberPickerDecimalPoint.setVisibility(mExercise.isRecordingModeDistance() ? VISIBLE : GONE);

        mBinding.numpad0.setOnClickListener(this::enterDigit0);
        mBinding.numpad1.setOnClickListener(this::enterDigit1);
        mBinding.numpad2.setOnClickListener(this::enterDigit2);
        mBinding.numpad3.setOnClickListener(this::enterDigit3);
        mBinding.numpad4.setOnClickListener(this::enterDigit4);
        mBinding.numpad5.setOnClickListener(this::enterDigit5);
        mBinding.numpad6.setOnClickListener(this::enterDigit6);
        mBinding.numpad7.setOnClickListener(this::enterDigit7);
        mBinding.numpad8.setOnClickListener(this::enterDigit8);
        mBinding.numpad9.setOnClickListener(this::enterDigit9);

        mBinding.numpadBackspace.setOnClickListener(this::backspaceSetReps);
        // The combine key is handled by this fragment's onClick.
        mBinding.numpadCombine.setOnClickListener(this);
        mBinding.closeButton.setOnClickListener(this::onDoneTapped);
        mBinding.doneButton.setOnClickListener(this::onDoneTapped);
        mBinding.doneButton2.setOnClickListener(this::onDoneSecondTapped);
        mBinding.settingsIcon.setOnClickListener(this::openSettings);

        if (mIsTarget) mBinding.setsSwitch.setText(R.string.sets);
        mBinding.settingsIcon.setVisibility(mShowSettings ? VISIBLE : INVISIBLE);
        mBinding.title.setVisibility(mShowSettings ? INVISIBLE : VISIBLE);
        // The count-in and count-up switches only apply to timed targets.
        mBinding.countInSwitch.setVisibility((mIsTarget && mExercise.isRecordingModeTime()) ? VISIBLE : GONE);
        // setModeText and updateDistanceFormat need mBinding, so they run after inflation.
        setModeText();
        updateDistanceFormat();
        mBinding.distanceFormat.setVisibility(mExercise.isRecordingModeDistance() ? VISIBLE : GONE);
        mBinding.distanceFormat.setOnClickListener(this::openDistanceUnitDialog);
        mBinding.weightsFormat.setText(mUser.getWeightFormatStr());
        mBinding.weightsFormat.setOnClickListener(this::openWeightFormatDialog);
        mBinding.setsSwitch.setOnClickListener(this::onSetsSwitchChanged);

        mBinding.calculateSets.setOnClickListener(this::createSetsFromTarget);
        mBinding.setsSettings.setOnClickListener(this::openMaxRepsDialog);

        mBinding.removeWeightsButton.setOnClickListener(this::clearSetWeight);
        mBinding.addWeightsButton.setOnClickListener(this::applyWeightsToSet);

        mBinding.countUpTimerSwitch.setVisibility(
                (mExercise.isRecordingModeTime() && mIsTarget) ? View.VISIBLE : View.GONE);
        mBinding.countUpTimerSwitch.setChecked(mExercise.timerCountsUpwards());
        mBinding.countUpTimerSwitch.setOnClickListener(this::onCountUpSwitchChanged);

        mBinding.countInSwitch.setChecked(mExercise.isTimerCountIn());
        mBinding.countInSwitch.setOnClickListener(this::onCountInSwitchChanged);
        // The recycler view is passed in so the new set can be scrolled into view.
        mBinding.addSetButton.setOnClickListener(view1 -> onAddSetClicked(setsRecyclerView, view1));

        mBinding.weightsValue.setOnClickListener(this::openWeightDialog);
        // Tapping anywhere in the weights row is forwarded to the weight value's click handler,
        // which opens the weight dialog.
        mBinding.weightsPickerLl.setOnClickListener(this::clickWeightsValue);

        // Runs last, once every listener and the adapter are in place.
        updateViews();

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The binding is dropped with the view, which is why updateViews and updateWeightsValue check
     * for null; removing the back callback stops back presses from reporting sets once the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
        if (mOnBackPressedCallback != null) mOnBackPressedCallback.remove();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentListener = null;
        mParentFragment = null;
    }


    /**
     * Merges every set into one: the single set holds the sum of all reps and the sum of all
     * weights, and only the last time stamp is kept. With reps [10, 12] and weights [20, 20] the
     * result is reps [22] and weights [40].
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View v) {
        int repsValue = 0, weightsValue = 0;
        mCurrentSet = 0;
        repsValue = Exercise.sumRIS(mRepsIS);
        weightsValue = Exercise.sumRIS(mWeightsIS);
        mRepsIS.clear();
        mRepsIS.add(repsValue);
        mWeightsIS.clear();
        mWeightsIS.add(weightsValue);
        // Clearing the sublist up to the last index leaves just the final element.
        if (mTimes != null) mTimes.subList(0, mTimes.size() - 1).clear();
        mCurrentRepsValue = repsValue;
        mSetsItemAdapter.notifyDataSetChanged();
        updateViews();
    }


    /**
     * Reads the dials back in the mode's units: seconds for time, distance units for distance, a
     * plain decimal number otherwise; changes are ignored while the fragment is not added.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (!isAdded()) {
            return;
        }

        if (mExercise.isRecordingModeTime()) {
            mCurrentRepsValue = getDuration();
        } else if (mExercise.isRecordingModeDistance()) {
            mCurrentRepsValue = getDistance();
        } else {
            mCurrentRepsValue = getValue();
        }
        mCurrentSet = Math.min(mCurrentSet, mRepsIS.size() - 1);
        // With sets shown the value is the set's own; otherwise the dials show the total, so the
        // set receives the new total less Exercise.partialSumRIS of the list.
        mRepsIS.set(mCurrentSet, (mIsShowSets) ? mCurrentRepsValue : mCurrentRepsValue - Exercise.partialSumRIS(mRepsIS));

        // If it's the last set, update the time
        if(mTimes != null && mCurrentSet == mRepsIS.size() - 1 && mIsToday) {
            int currentTime = LocalTime.now().toSecondOfDay();
            // A timestamp of 0 seconds means "no time"
            mTimes.set(mCurrentSet, (currentTime == 0 ? 1 : currentTime));
        }
        mSetsItemAdapter.notifyItemChanged(mCurrentSet);
        updateTotal();


        possiblySwitchModes();

        // Records the digits now on the dials so the next animation in updateNumberPickers starts
        // from them instead of stepping from stale positions.
        for (int i = (numDials - 1); i >= 0; i--) {
            lastValue[i] = getDigit(mCurrentRepsValue, i);
        }
    }


    /**
     * Returns the decimal digit x places from the right: value 3572 with x = 2 divides by 100 to
     * get 35, then 35 % 10 = 5.
     */
    private int getDigit(int value, int x) {
        int j = 1;
        for (; x > 0; x--) {
            j *= 10;
        }
        return ((value / j) % 10);
    }


    /**
     * Treats slot i as the 10^i digit, so slots 0 to 3 holding 2, 7, 5, 3 give 3572; slots from
     * numDials upwards are ignored.
     */
    private int getValue() {
        int value = 0;
        for (int i = 0, j = 1; i < numDials; i++) {
            value += j * numPickers[i].getValue();
            j *= 10;
        }
        return value;
    }


    /**
     * Slots are hours, minutes, seconds: 1, 2, 3 give 3600 + 120 + 3 = 3723 seconds.
     */
    private int getDuration() {
        return 3600 * numPickers[0].getValue() +
                60 * numPickers[1].getValue() +
                numPickers[2].getValue();
    }


    /**
     * The first dial holds two decimal digits, the rest one digit each.
     *
     * @return the distance entered on the dials
     */
    private int getDistance() {
        // The multiplier starts at a tenth of the exercise's distance multiplier and the first
        // dial's value is divided by ten again, making that dial hundredths; with a multiplier of
        // 100, dial 0 at 25 and dial 1 at 3 give 25 + 300 = 325. Each term is truncated to an int
        // as it is added.
        float multiplier = mExercise.getDistanceMultiplier() / 10f;
        int distance = 0;
        for (int i = 0; i < numDials; i++) {
            distance += (int) ((i == 0) ? multiplier * numPickers[i].getValue() / 10 : multiplier * numPickers[i].getValue());
            multiplier *= 10;
        }
        return distance;
    }


    /**
     * Inverse of getDistance for one dial: updateNumberPickers passes ten times the value and the
     * multiplier as y. Dial 0 scales the value by ten again and takes it modulo 100; other dials
     * grow y tenfold per place. With a multiplier of 100 and value 325, dial 0 gets 32500 / 100 %
     * 100 = 25 and dial 1 gets 3250 / 1000 % 10 = 3.
     */
    private int getDistanceDigit(int value, int x, int y) {
        int modulus = (x == 0) ? 100 : 10;
        value = (x == 0) ? 10 * value : value;
        for (; x > 0; x--) {
            y *= 10;
        }
        return ((value / y) % modulus);
    }


    /**
     * Editing a value while the exercise is in ultimate challenge mode with settings on show
     * switches it to fixed-target mode and relabels the settings icon.
     */
    private void possiblySwitchModes() {
        if (mExercise.isChallengeModeUltimate() && mShowSettings) {
            mExercise.setChallengeMode(ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_FIXED_TARGET);
            setModeText();
        }
    }

    /**
     * The sorted mode-name array is indexed by the mode's value, so its order has to follow the
     * enum's values.
     */
    private void setModeText() {
        String[] modes = getResources().getStringArray(R.array.challengeModeSorted);
        mBinding.settingsIcon.setText(modes[mExercise.getChallengeMode().getValue()].toUpperCase());
    }

    /**
     * Appends a digit calculator-style: 12 followed by 7 becomes 127. The check is on the value
     * times ten before the digit, against 250000 for steps or the user's maximum otherwise, so
     * with a cap of 1000 the value 100 refuses more digits while 99 still takes one. The set, its
     * time, the dials, the total and the card are refreshed, and a click vibration plays on API 29
     * and above.
     */
    private void updateCurrentValueFromNumpad(int x) {
        int mMaxValueIs = mExercise.isRecordingModeSteps()
                ? 250000
                : mUser.getMaxRepsValue();
        int temp = mCurrentRepsValue * 10;

        if (temp < mMaxValueIs) {
            mCurrentRepsValue = temp + x;
            mCurrentSet = Math.min(mCurrentSet, mRepsIS.size() - 1);
            mRepsIS.set(mCurrentSet, (mIsShowSets) ? mCurrentRepsValue : mCurrentRepsValue - Exercise.partialSumRIS(mRepsIS));

            // Update the time of the current set
            if(mTimes != null  && mIsToday) {
                int currentTime = LocalTime.now().toSecondOfDay();
                // A timestamp of 0 seconds means "no time"
                mTimes.set(mCurrentSet, (currentTime == 0 ? 1 : currentTime));
            }

            updateNumberPickers();
            updateTotal();
            mSetsItemAdapter.notifyItemChanged(mCurrentSet);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mVibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
            }
        }

        // Runs even when the digit was refused.
        possiblySwitchModes();
    }


    /**
     * Each numpad key only forwards its digit.
     */
    private void enterDigit0(View view) {
        updateCurrentValueFromNumpad(0);
    }


    private void enterDigit1(View view) {
        updateCurrentValueFromNumpad(1);
    }


    private void enterDigit2(View view) {
        updateCurrentValueFromNumpad(2);
    }


    private void enterDigit3(View view) {
        updateCurrentValueFromNumpad(3);
    }


    private void enterDigit4(View view) {
        updateCurrentValueFromNumpad(4);
    }


    private void enterDigit5(View view) {
        updateCurrentValueFromNumpad(5);
    }


    private void enterDigit6(View view) {
        updateCurrentValueFromNumpad(6);
    }


    private void enterDigit7(View view) {
        updateCurrentValueFromNumpad(7);
    }


    private void enterDigit8(View view) {
        updateCurrentValueFromNumpad(8);
    }


    private void enterDigit9(View view) {
        updateCurrentValueFromNumpad(9);
    }


    /**
     * Removes the last digit by integer division, so 127 becomes 12 and 0 stays 0; unlike digit
     * entry there is no cap check and no vibration.
     */
    private void backspaceSetReps(View view) {
        mCurrentRepsValue /= 10;
        mCurrentSet = Math.min(mCurrentSet, mRepsIS.size() - 1);
        mRepsIS.set(mCurrentSet, (mIsShowSets) ? mCurrentRepsValue : mCurrentRepsValue - Exercise.partialSumRIS(mRepsIS));

        // Update the time of the current set
        if(mTimes != null  && mIsToday) {
            int currentTime = LocalTime.now().toSecondOfDay();
            mTimes.set(mCurrentSet, (currentTime == 0 ? 1 : currentTime));
        }

        updateNumberPickers();
        updateTotal();

        mSetsItemAdapter.notifyItemChanged(mCurrentSet);
    }


    /**
     * The close button and both done buttons all end in handleDoneButton.
     */
    private void onDoneTapped(View view) {
        handleDoneButton();
    }


    private void onDoneSecondTapped(View view) {
        handleDoneButton();
    }


    /**
     * Asks the listener to open the exercise's settings and then reports the sets as if done;
     * nothing happens when settings are disabled.
     */
    private void openSettings(View view) {
        if (!mDisableSettings) {
            mFragmentListener.openExerciseSettings(mExercise.getIconId());
            handleDoneButton();
        }
    }


    /**
     * Uses the child fragment manager so numberPickerFragmentListener can find the dialog again by
     * tag; the tag doubles as the purpose the result is filed under.
     */
    private void openDistanceUnitDialog(View view) {

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.addToBackStack(null);
        NumberPickerFragment dialogFragment = NumberPickerFragment.newInstance(
                mExercise.getRecordingUnit(),
                2,
                getString(R.string.recording_units_title),
                UPDATE_DISTANCE_FORMAT);

        dialogFragment.show(transaction, UPDATE_DISTANCE_FORMAT);

    }


    /**
     * Same dialog flow for the user's weight format, starting from the current format.
     */
    private void openWeightFormatDialog(View view) {

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.addToBackStack(null);
        NumberPickerFragment dialogFragment = NumberPickerFragment.newInstance(
                mUser.getWeightFormat(),
                1,
                getString(R.string.weight_format_title),
                UPDATE_WEIGHT_FORMAT);

        dialogFragment.show(transaction, UPDATE_WEIGHT_FORMAT);
    }


    /**
     * Toggling sets stores the choice on the exercise, as its target-sets or completed-sets
     * setting. For a target, turning sets off folds the list into one set holding the total reps
     * and the summed weights.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void onSetsSwitchChanged(View view) {
        boolean isSetsShown = mBinding.setsSwitch.isChecked();
        if (mIsTarget) {
            mExercise.setShowTargetSets(isSetsShown);
            if (!isSetsShown) {
                // Collapse the target into a single set
                mCurrentSet = 0;
                int repsValue = Exercise.sumRIS(mRepsIS);
                int weightsValue = Exercise.sumRIS(mWeightsIS);
                mRepsIS.clear();

               mRepsIS.add(repsValue);

                mWeightsIS.clear();
                mWeightsIS.add(weightsValue);

            }
        } else
            mExercise.setShowCompletedSets(isSetsShown);

        mIsShowSets = isSetsShown;
        // Turning sets on selects the last set and shows its value; turning them off shows the
        // total.
        mCurrentSet = isSetsShown ? mRepsIS.size() - 1 : Math.min(mCurrentSet, mRepsIS.size() - 1);
        mCurrentRepsValue = isSetsShown ? mRepsIS.get(mRepsIS.size() - 1) : Exercise.sumRIS(mRepsIS);
        if (mIsTarget)
            mExercise.setSetsSettings(isSetsShown);
        mSetsItemAdapter.notifyDataSetChanged();
        // Time, distance and hidden-sets entries never get an automatic new set.
        boolean noSets = mExercise.isRecordingModeTime() ||
                mExercise.isRecordingModeDistance() ||
                mHideSetsButton;

        // A new set is only added when the last set isn't empty
        if (isSetsShown && !noSets && mRepsIS.get(mRepsIS.size() - 1) != 0) addSet();

        updateViews();
    }


    /**
     * Lets Exercise.createSets work on mRepsIS, then rebuilds the weights to match its new length,
     * each a copy of the current set's weight, which is read before the clear that would discard
     * it; the last set becomes current.
     */
    private void createSetsFromTarget(View view) {
        mExercise.createSets(mRepsIS);
        int weightsValue = mWeightsIS.get(mCurrentSet);
        mWeightsIS.clear();
        for (int i = 0; i < mRepsIS.size(); i++)
            mWeightsIS.add(weightsValue);
        mCurrentSet = mRepsIS.size() - 1;
        mCurrentRepsValue = mRepsIS.get(mCurrentSet);
        mCurrentWeightsValue = mWeightsIS.get(mCurrentSet);
        mBinding.calcSetsText.setVisibility(GONE);
        mBinding.setsSettings.setVisibility(GONE);
        mBinding.repsTotal.setVisibility(VISIBLE);
        mSetsItemAdapter.notifyDataSetChanged();
        updateViews();
    }


    /**
     * The message chooses between reps and set-length wording; the dialog also receives the
     * recording mode and unit.
     */
    private void openMaxRepsDialog(View view) {

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.addToBackStack(null);

        String msgString = getString(mExercise.isRecordingModeReps() ? R.string.max_reps_in_set : R.string.max_set_length);

        NumberPickerFragment dialogFragment = NumberPickerFragment.newInstance(
                3,
                mExercise.getMaxRepsInSet(),
                UPDATE_MAX_REPS_IN_A_SET,
                msgString,
                mExercise.getRecordingMode().getValue(),
                mExercise.getRecordingUnit(),
                false);
        dialogFragment.show(transaction, UPDATE_MAX_REPS_IN_A_SET);
    }


    /**
     * Dismisses the dialog found under the purpose tag before applying the result. A new weight
     * format relabels the unit and redraws the stored weight through the user's divider; a new
     * distance unit redraws the dials, since updateNumberPickers reads the exercise's distance
     * multiplier, and the unit label.
     */
    @Override
    public void numberPickerFragmentListener(int result, String purpose) {
        DialogFragment dialogFragment = (DialogFragment) getChildFragmentManager().findFragmentByTag(purpose);
        if (dialogFragment != null) dialogFragment.dismiss();

        switch (purpose) {
            case UPDATE_MAX_REPS_IN_A_SET:
                mExercise.setMaxRepsInSet(result);
                break;
            case UPDATE_WEIGHT_FORMAT:
                mUser.setWeightFormat(result);
                mBinding.weightsFormat.setText(mUser.getWeightFormatStr());
                updateWeightsValue();
                break;
            case UPDATE_DISTANCE_FORMAT:
                mExercise.setRecodingUnit(result);
                updateNumberPickers();
                updateDistanceFormat();
                break;
        }
    }


    /**
     * Removes only the set's stored weight; the entered weight is kept, so updateViews then offers
     * the add button for reapplying it.
     */
    private void clearSetWeight(View view) {
        mCurrentSet = Math.min(mCurrentSet, mRepsIS.size() - 1);
        mWeightsIS.set(mCurrentSet, 0);
        mSetsItemAdapter.notifyDataSetChanged();
        updateViews();
    }


    /**
     * Copies the entered weight onto the selected set, after which updateViews swaps the add
     * button for the remove button.
     */
    private void applyWeightsToSet(View view) {
        mCurrentSet = Math.min(mCurrentSet, mRepsIS.size() - 1);
        mWeightsIS.set(mCurrentSet, mCurrentWeightsValue);
        mSetsItemAdapter.notifyDataSetChanged();
        updateViews();
    }


    /**
     * Written straight to the exercise with no further refresh; the count-in switch below works
     * the same way.
     */
    private void onCountUpSwitchChanged(View view) {
        boolean countsUpwards = mBinding.countUpTimerSwitch.isChecked();
        mExercise.setTimerCountsUpwards(countsUpwards);
    }

    private void onCountInSwitchChanged(View view) {
        boolean countsUpwards = mBinding.countInSwitch.isChecked();
        mExercise.setTimerCountIn(countsUpwards);
    }


    /**
     * Target sets may always be added; for completed sets the selected set must hold a positive
     * value first, otherwise a toast explains why.
     */
    void onAddSetClicked(RecyclerView recyclerView, View view) {
        // Completed sets need some activity in the current set before another is added
        if (mRepsIS.get(Math.min(mCurrentSet, mRepsIS.size() - 1)) <= 0 && !mIsTarget) {
            if (getActivity() != null) {
                Toast.makeText(getActivity().getApplicationContext(),
                        getString(R.string.post_some_activity_first),
                        Toast.LENGTH_SHORT).show();
            }
            return;
        }
        addSet();
        recyclerView.scrollToPosition(mCurrentSet);
        // A second set exists now, so the calculate-sets controls give way to the total.
        mBinding.setsSettings.setVisibility(GONE);
        mBinding.repsTotal.setVisibility(VISIBLE);
    }


    /**
     * The new empty set copies the previous last weight and, if times are kept, gets the current
     * time for today or 0 otherwise; it becomes the selected set and the dials reset to 0.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void addSet() {
        mCurrentRepsValue = 0;
        mRepsIS.add(0);

        // A new set starts with the weight of the last set
        Integer weightsValue = mWeightsIS.get(Math.max(mWeightsIS.size() - 1, 0));
        mWeightsIS.add(weightsValue);
        if (mTimes != null) {
            int currentTime = LocalTime.now().toSecondOfDay();
            // A timestamp of 0 seconds means "no time"
            currentTime = mIsToday ? (currentTime == 0 ? 1 : currentTime) : 0;
            mTimes.add(currentTime);
        }
        mCurrentSet = mRepsIS.size() - 1;

        mSetsItemAdapter.notifyDataSetChanged();
        updateViews();
    }


    /**
     * Central refresh after each change: recomputes mIsShowSets, picks number pad or dials, sets
     * the done buttons, title, weights row and calculate-sets controls, then redraws total, dials
     * and weight text; returns at once when there is no view.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void updateViews() {
        if (mBinding == null) {
            return;
        }
        boolean hideSetsButton = (mExercise.isChallengeFlexMode() && mIsTarget) || mHideSetsButton;
        boolean showOnScreenNumberPad = mExercise.isRecordingModeTime() ||
                mExercise.isRecordingModeDistance() ||
                mHideSetsButton;
        // Sets are shown for completed entries when the completed-sets setting is on, for targets
        // when the target-sets setting is on or more than one set exists, and never when the sets
        // button is hidden (flex-mode targets or the hide-sets flag).
        mIsShowSets = (((mExercise.isShowCompletedSets() && !mIsTarget) ||
                (mExercise.isShowTargetSets() || mRepsIS.size() > 1) &&
                        mIsTarget) && !hideSetsButton);
        // The number pad is used only with sets shown, for modes other than time and distance and
        // without the hide-sets flag; otherwise the dials appear.
        boolean showNumPad = !showOnScreenNumberPad && !hideSetsButton && mIsShowSets;

        mBinding.setsSwitch.setVisibility(hideSetsButton ? View.INVISIBLE : View.VISIBLE);
        mBinding.numberPadGridLayout.setVisibility(showNumPad ? VISIBLE : GONE);
        mBinding.numberPickerLinearLayout.setVisibility(showNumPad ? GONE : VISIBLE);

        // With sets shown the first done button hides; targets then get the second one instead.
        mBinding.doneButton.setVisibility(mIsShowSets ? GONE : VISIBLE);
        mBinding.doneButton2.setVisibility(mIsShowSets && mIsTarget ? VISIBLE : GONE);
        mBinding.setsConstraintLayout.setVisibility(mIsShowSets ? VISIBLE : GONE);
        mBinding.setsSwitch.setChecked(mIsShowSets);
        // The title shows a one-based set number, or the stored title when sets are hidden.
        mBinding.title.setText(mIsShowSets
                ? getString(R.string.set_number, (mCurrentSet + 1)).toUpperCase()
                : titleString.toUpperCase(Locale.getDefault()));

        // The weights row is for completed, non-backfill entries with sets shown. Add appears when
        // the set has no weight but one has been entered, remove when both exist, neither when no
        // weight has been entered.
        if (!mIsTarget && !mBackfill && mIsShowSets) {
            mBinding.weightsPickerLl.setVisibility(VISIBLE);

            boolean currentSetHasWeights = mWeightsIS.get(mCurrentSet) > 0;
            boolean entryHasWeights = mCurrentWeightsValue > 0;
            boolean showAddWeightButton = !currentSetHasWeights && entryHasWeights;
            boolean showRemoveWeightButton = currentSetHasWeights && entryHasWeights;
            mBinding.addWeightsButton.setVisibility(showAddWeightButton ? VISIBLE : GONE);
            mBinding.removeWeightsButton.setVisibility(showRemoveWeightButton ? VISIBLE : GONE);
            mBinding.weightsTitle.setVisibility(View.VISIBLE);
        } else {
            mBinding.weightsPickerLl.setVisibility(GONE);
            mBinding.addWeightsButton.setVisibility(GONE);
            mBinding.removeWeightsButton.setVisibility(GONE);
            mBinding.weightsTitle.setVisibility(GONE);
        }

        // Calculate-sets is offered when a target has sets switched on but still only one set; the
        // total is then made invisible, keeping its space.
        boolean showCalcButton = (mBinding.setsSwitch.isChecked() && mIsTarget && mRepsIS.size() == 1);
        mBinding.calculateSets.setVisibility((showCalcButton ? VISIBLE : GONE));
        mBinding.setsSettings.setVisibility((showCalcButton ? VISIBLE : GONE));
        mBinding.calcSetsText.setVisibility((showCalcButton ? VISIBLE : GONE));
        mBinding.repsTotal.setVisibility((showCalcButton ? INVISIBLE : VISIBLE));

        // Fixed order: total, then dials, then weight text.
        updateTotal();
        updateNumberPickers();
        updateWeightsValue();
    }


    /**
     * Only distance exercises carry a unit label.
     */
    private void updateDistanceFormat() {
        if (mExercise.isRecordingModeDistance()) {
            String distanceFormat = mExercise.getDistanceStr(getContext());
            mBinding.distanceFormat.setText(distanceFormat);
        }
    }


    /**
     * Hides every picker, then configures and fills slots 0 to numDials - 1. Ranges: first
     * distance dial 0 to 99 shown with two digits, hours 0 to 23 (0 to 200 for flex-mode targets),
     * minutes and seconds 0 to 59, every other digit 0 to 9.
     */
    private void updateNumberPickers() {

        for (int i = 0; i < 5; i++) {
            numPickers[i].setVisibility(GONE);
        }
        for (int i = (numDials - 1); i >= 0; i--) {
            numPickers[i].setVisibility(VISIBLE);
            if (mExercise.isRecordingModeDistance() && i == 0) {
                numPickers[i].setMaxValue(99);
                numPickers[i].setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
            } else if (mExercise.isRecordingModeTime()) {
                int maxValue = 59;
                if (i == 0) {
                    maxValue = (mExercise.isChallengeFlexMode() && mIsTarget) ? 200 : 23;
                }
                numPickers[i].setMaxValue(maxValue);
            } else {
                numPickers[i].setMaxValue(9);
            }
            numPickers[i].setMinValue(0);
            numPickers[i].setScrollBarSize(0);
            // With a single dial the whole value goes on it.
            if (numDials == 1) {
                numPickers[i].setValue(mCurrentRepsValue);
            } else if (mExercise.isRecordingModeDistance()) {
                numPickers[i].setValue(getDistanceDigit(mCurrentRepsValue * 10, i, mExercise.getDistanceMultiplier()));
            } else if (mExercise.isRecordingModeTime()) {
                if (i == 0) {
                    // 3723 seconds gives 1 hour, (3723 / 60) % 60 = 2 minutes and 3723 % 60 = 3
                    // seconds; the time pickers and their headers are made visible explicitly.
                    numPickers[i].setValue(mCurrentRepsValue / 3600);
                    mBinding.picker1Header.setVisibility(View.VISIBLE);
                    mBinding.numberPicker1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    numPickers[i].setValue((mCurrentRepsValue / 60) % 60);
                    mBinding.picker2Header.setVisibility(View.VISIBLE);
                    mBinding.numberPicker2.setVisibility(View.VISIBLE);
                } else {
                    numPickers[i].setValue(mCurrentRepsValue % 60);
                    mBinding.picker3Header.setVisibility(View.VISIBLE);
                    mBinding.numberPicker3.setVisibility(View.VISIBLE);
                }
            } else {

                // Turn each dial the shortest way round to its new digit
                int digit = getDigit(mCurrentRepsValue, i);
                // From 2 to 9 the difference 7 exceeds 5, so the step becomes -3 and the dial runs
                // 2, 1, 0, 9; from 9 to 2 the difference -7 becomes +3.
                if ((digit - lastValue[i]) > 5) {
                    magnitudeOfChange[i] = digit - lastValue[i] - 10;
                } else if ((digit - lastValue[i]) < -5) {
                    magnitudeOfChange[i] = digit - lastValue[i] + 10;
                } else {
                    magnitudeOfChange[i] = digit - lastValue[i];
                }
                // The digit is not set directly; the handler steps the dial there one digit at a
                // time.
                startHandler(i);
            }
        }
    }


    /**
     * Posts the first step 125 ms out and keeps the runnable so stopHandler can remove it.
     */
    public void startHandler(int dial) {
        runnableArray[dial] = repetativeTaskRunnable(dial);
        taskHandler[dial].postDelayed(runnableArray[dial], 125);
    }

    public void stopHandler(int dial) {
        taskHandler[dial].removeCallbacks(runnableArray[dial]);
    }


    /**
     * One step per call toward the target digit, shaded grey while moving and white once
     * magnitudeOfChange reaches 0; adding 9 modulo 10 steps down with wrap, so 0 goes to 9. Stops
     * without redrawing when the activity is gone.
     */
    void repeatDigitStep(int dial) {
        // Stop once the dial has reached its digit or the fragment is detached
        if (magnitudeOfChange[dial] == 0 || getActivity() == null) {
            if (getActivity() != null) {
                numPickers[dial].setBackgroundColor(getActivity().getColor(R.color.white_color));
                stopHandler(dial);
            }
            return;
        }

        numPickers[dial].setBackgroundColor(getActivity().getColor(R.color.grey_200));

        // Step the dial one digit towards its target
        if (magnitudeOfChange[dial] < 0) {
            lastValue[dial] = (lastValue[dial] + 9) % 10;
            magnitudeOfChange[dial]++;
        } else {
            lastValue[dial] = (lastValue[dial] + 1) % 10;
            magnitudeOfChange[dial]--;
        }

        numPickers[dial].setValue(lastValue[dial]);
        // Reposts itself every 125 ms until the count reaches zero.
        taskHandler[dial].postDelayed(runnableArray[dial], 125);
    }

    private Runnable repetativeTaskRunnable(int dial) {
        return () -> repeatDigitStep(dial);
    }


    /**
     * Total across all sets, formatted by the exercise for its mode.
     */
    private void updateTotal() {
        mBinding.repsTotal.setText(String.format(Locale.getDefault(), "%s: %s",
                getString(R.string.total).toUpperCase(),
                mExercise.formatOutput(Exercise.sumRIS(mRepsIS))));
    }


    private void clickWeightsValue(View view) {
        mBinding.weightsValue.callOnClick();
    }


    /**
     * Asks for the weight in the user's units and stores it scaled by the user's weight divider
     * and truncated: with a divider of 10, 12.5 becomes 125. The dialog can only be closed by its
     * buttons or the keyboard action.
     */
    private void openWeightDialog(View view) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        final EditText inputWeight = new EditText(getActivity());
        inputWeight.setContentDescription(getString(R.string.weight));
        inputWeight.setHint(String.valueOf((float) mCurrentWeightsValue / mUser.getWeightDivider()));
        inputWeight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        inputWeight.setContentDescription(getString(R.string.keypad2_content_desc));
        // Limit the entry to 5 characters
        InputFilter[] filterArray = inputWeight.getFilters();
        InputFilter[] newFilterArray = new InputFilter[filterArray.length + 1];
        System.arraycopy(filterArray, 0, newFilterArray, 0, filterArray.length);
        newFilterArray[filterArray.length] = new InputFilter.LengthFilter(5);
        inputWeight.setFilters(newFilterArray);

        alert.setTitle(getString(R.string.weight));
        alert.setView(inputWeight);
        alert.setPositiveButton(getString(R.string.ok), (dialog, which) -> onWeightDialogOk(inputWeight, dialog, which));
        alert.setNegativeButton(getString(R.string.cancel).toUpperCase(Locale.getDefault())
                , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ignoreDialogClick(dialog, which);
                    }
                });
        alert.setCancelable(false);

        AlertDialog mWeightDialog = alert.create();
        mWeightDialog.show();
        // The keyboard is requested straight after showing, and a synthetic tap follows below.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputWeight, 0);
        inputWeight.requestFocus();

        // The synthetic tap runs 200 ms after the dialog is shown.
        new Handler(Looper.getMainLooper()).postDelayed(() -> simulateTouch(inputWeight), 200);

        // The keyboard action mirrors the OK button but also dismisses the dialog itself, clamps
        // the set index against the weights list and does not store the exercise's last weight;
        // returning false lets the editor's default handling continue.
        inputWeight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                String weightStr = inputWeight.getText().toString().trim();
                if (!weightStr.isEmpty()) {
                    try {
                        mCurrentWeightsValue = (int) (Float.parseFloat(weightStr) * mUser.getWeightDivider());
                        mCurrentSet = Math.min(mCurrentSet, mWeightsIS.size() - 1);
                        mWeightsIS.set(mCurrentSet, mCurrentWeightsValue);
                        mWeightDialog.dismiss();
                        mSetsItemAdapter.notifyDataSetChanged();
                        updateViews();
                    } catch (NumberFormatException e) {
                        Timber.d("SHSH that's not a number I can deal with!");
                    }
                }
                return false;
            }
        });
    }


    private void updateWeightsValue() {
        if (mBinding != null) {
            // Divides by the user's divider and rounds to one decimal: 1234 with a divider of 100
            // is 12.34, shown as 12.3.
            float weightsValue = (float) mCurrentWeightsValue / mUser.getWeightDivider();
            // Show the weight to one decimal place
            mBinding.weightsValue.setText(
                    String.valueOf((float) Math.round(weightsValue * 10) / 10));
        }
    }


    /**
     * The negative button does nothing beyond dismissing the dialog.
     *
     * @param dialog
     * @param i
     */
    private static void ignoreDialogClick(DialogInterface dialog, int i) {
        // Do nothing
    }


    /**
     * Simulates a tap on the field.
     *
     * @param weight the field in question
     */
    private static void simulateTouch(EditText weight) {
        // Down and up events go to position (0, 0) with identical down and event times.
        weight.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        weight.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));

    }


    /**
     * Positive-button handler: stores the entered weight on the selected set and as the exercise's
     * last weight, which onCreate falls back on when no set has a weight; empty or unparsable text
     * leaves everything unchanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void onWeightDialogOk(EditText editText, DialogInterface dialog, int which) {
        String weightStr = editText.getText().toString().trim();
        if (!weightStr.isEmpty()) {
            try {
                mCurrentWeightsValue = (int) (Float.parseFloat(weightStr) * mUser.getWeightDivider());
                mCurrentSet = Math.min(mCurrentSet, mRepsIS.size() - 1);
                mWeightsIS.set(mCurrentSet, mCurrentWeightsValue);
                mSetsItemAdapter.notifyDataSetChanged();

                mExercise.setLastWeightsValue(mCurrentWeightsValue);
                updateViews();

            } catch (NumberFormatException e) {
                Timber.d("SHSH that's not a number I can deal with!");
            }
        }
    }


    /**
     * Reports the entered sets to the listener when done or leaving the fragment
     */
    private void handleDoneButton() {
        // Drop trailing target sets with zero reps
        while (mIsTarget && mRepsIS.size() > 1 && mRepsIS.get(mRepsIS.size() - 1) == 0) {
            // With reps [10, 8, 0, 0] the loop leaves [10, 8]; at least one set always remains,
            // and completed entries keep trailing empty sets.
            mRepsIS.remove(mRepsIS.size() - 1);
            mWeightsIS.remove(mWeightsIS.size() - 1);
            if(mTimes != null) mTimes.remove(mTimes.size() - 1);
        }
        // The last argument is true when the final total exceeds the starting total: going from 20
        // to 25 gives true, an unchanged 20 gives false. Nothing is reported without a listener.
        if (mFragmentListener != null)
            mFragmentListener.repsAndSetsUpdate(mRepsIS,
                    mWeightsIS,
                    mTimes,
                    idTag,
                    Exercise.sumRIS(mRepsIS) > mStartingRepsValue);
    }


    /**
     * A parent that does not implement the listener is only logged, and the earlier listener
     * stays.
     */
    private void onAttachParentFragment(Fragment parentFragment) {
        try {
            mFragmentListener = (OnFragmentInterationListener) parentFragment;
        } catch (ClassCastException e) {
            Timber.d(parentFragment + " must implement repsInSetsFragmentListener");
        }
    }


    /**
     * Receives the final lists and the growth flag from handleDoneButton.
     */
    public interface OnFragmentInterationListener {
        void repsAndSetsUpdate(ArrayList<Integer> ris,
                               ArrayList<Integer> wis,
                               ArrayList<Integer> times,
                               String idTag,
                               boolean isPositiveAffirmation);

        /**
         * The default only logs the icon id; an implementer has to override it for the settings
         * icon to open anything.
         */
        default void openExerciseSettings(int exerciseIconId) {
            Object[] variableList = {exerciseIconId};
            Timber.d("SHSH in the default method for updateExerciseSettings(%d)", variableList);
        }
    }


    /**
     * Shows one card per entry of the reps list; weights and times are read at the same index, so
     * they must be at least as long.
     */
    public class SetsItemAdapter extends RecyclerView.Adapter<SetsItemHolder> {
        private final ArrayList<Integer> mSetsArray;
        private final ArrayList<Integer> mWeightsArray;
        private final ArrayList<Integer> mTimesArray;

        public SetsItemAdapter(ArrayList<Integer> mSetsArray, ArrayList<Integer> mWeightsArray, ArrayList<Integer> mTimesArray) {
            this.mSetsArray = mSetsArray;
            this.mWeightsArray = mWeightsArray;
            this.mTimesArray = mTimesArray;
        }

        @NonNull
        @Override
        public SetsItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the enclosing fragment's layout inflater.
            ItemSetsBinding binding = ItemSetsBinding.inflate(getLayoutInflater(), parent, false);
            return new SetsItemHolder(binding, mSetsArray, mWeightsArray, mTimesArray);
        }


        @Override
        public void onBindViewHolder(@NonNull SetsItemHolder holder, int position) {
            holder.bindHistory(position);
        }

        @Override
        public int getItemCount() {
            return mSetsArray.size();
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    public class SetsItemHolder extends RecyclerView.ViewHolder {
        private final ItemSetsBinding ib;
        final ArrayList<Integer> mRIS;
        final ArrayList<Integer> mWIS;
        final ArrayList<Integer> mTimes;

        public SetsItemHolder(@NonNull ItemSetsBinding binding, ArrayList<Integer> mSetsArray, ArrayList<Integer> mWeightsArray, ArrayList<Integer> mTimesArray) {
            super(binding.getRoot());
            ib = binding;
            mRIS = mSetsArray;
            mWIS = mWeightsArray;
            mTimes = mTimesArray;
        }


        /**
         * Selects the tapped set: the dials show its value when sets are shown, or the total
         * otherwise, and the entered weight becomes that set's weight, even when it is 0; for
         * targets the exercise records the selection too.
         */
        void selectSetAt(int layoutPosition, View view) {
            mCurrentSet = Math.min(layoutPosition, mRepsIS.size() - 1);
            mCurrentRepsValue = mIsShowSets ? mRepsIS.get(mCurrentSet) : Exercise.sumRIS(mRepsIS);
            mCurrentWeightsValue = mWIS.get(mCurrentSet);
            if (mIsTarget) mExercise.setCurrentSet(mCurrentSet);
            mSetsItemAdapter.notifyDataSetChanged();
            updateViews();
        }


        /**
         * Removes the set at the bound position from all lists and selects the new last set; a
         * sole set is cleared instead. Positions come from binding time, and each change calls
         * notifyDataSetChanged so the cards rebind with fresh numbers.
         */
        void deleteSetAt(int layoutPosition, View view) {
            if (mRIS.size() > 1) {
                if (layoutPosition < mRepsIS.size()) {
                    mRepsIS.remove(layoutPosition);
                    mWeightsIS.remove(layoutPosition);
                    if(mTimes != null) mTimes.remove(layoutPosition);
                }
                // After a removal the last set is always selected, whichever card was deleted.
                mCurrentSet = mRepsIS.size() - 1;
                mCurrentRepsValue = mIsShowSets ? mRepsIS.get(mCurrentSet) : Exercise.sumRIS(mRepsIS);
            } else {
                // The only set is cleared rather than removed
                mCurrentRepsValue = 0;
                mCurrentWeightsValue = 0;
                mRepsIS.set(0, 0);
                mWeightsIS.set(0, 0);
                if(mTimes != null) {
                    int currentTime = LocalTime.now().toSecondOfDay();
                    // A timestamp of 0 seconds means "no time"
                    currentTime = mIsToday ? (currentTime == 0 ? 1 : currentTime) : 0;
                    mTimes.set(0, currentTime);
                }
            }
            mSetsItemAdapter.notifyDataSetChanged();
            updateViews();
        }


        /**
         * Fills one card: its number, a clock time for completed sets with a positive stamp, and
         * the value followed by weight and unit when the weight is positive.
         */
        public void bindHistory(int setNumber) {

            int setTotal = mRIS.get(setNumber);
            int weightTotal = mWIS.get(setNumber);
            ib.setNumber.setText(getString(R.string.set_number, (setNumber + 1)).toUpperCase());
            if(mTimes != null && !mIsTarget && mTimes.get(setNumber) > 0) {
                LocalTime time = LocalTime.ofSecondOfDay(mTimes.get(setNumber));
                // The pattern follows the device's 24-hour setting.
                String pattern = DateFormat.is24HourFormat(ib.getRoot().getContext()) ? "HH:mm" : "h:mm a";
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
                ib.setTime.setText(time.format(formatter));
            } else {
                ib.setTime.setText("");
            }

            if (weightTotal > 0) {
                ib.setTotal.setText(String.format(Locale.getDefault(), "%s / %s %s",
                        mExercise.formatOutput(setTotal),
                        mExercise.formatWeights(weightTotal),
                        mUser.getWeightFormatStr()));
            } else {
                ib.setTotal.setText(mExercise.formatOutput(setTotal));
            }


            // The listeners capture the position at bind time.
            ib.setsCardview.setOnClickListener(view -> selectSetAt(setNumber, view));
            ib.setDelete.setOnClickListener(view -> deleteSetAt(setNumber, view));
            // Highlight the current set
            if (getActivity() != null) {
                int tintColor = getActivity().getColor(R.color.black_color);
                ib.setDelete.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(tintColor, BlendModeCompat.SRC_ATOP));
                // The selected set is drawn in blue, others in black and grey; the delete icon is
                // always tinted black.
                tintColor = mCurrentSet == setNumber
                        ? getActivity().getColor(R.color.blue_400)
                        : getActivity().getColor(R.color.black_color);
                int secondaryColor = mCurrentSet == setNumber
                        ? getActivity().getColor(R.color.blue_300)
                        : getActivity().getColor(R.color.grey_400);
                ib.setTotal.setTextColor(tintColor);
                ib.setTime.setTextColor(secondaryColor);
                ib.setNumber.setTextColor(tintColor);
            }

        }
    }
}
