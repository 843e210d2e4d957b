/*
 * Shows and edits one exercise's challenge settings as a preference screen, with a bar chart of
 * past, current and upcoming daily targets above it. onCreate loads the exercise chosen by the
 * icon id argument and wires each preference to a handler. setupPreferences then shows only the
 * entries the current challenge mode needs and redraws through updateGraphView, drawGraph and
 * addValues. Editors open as child fragments and report back through numberPickerFragmentListener
 * or repsAndSetsUpdate, which rely on the shared fields mIdTag and mDay set when the editor
 * opened. Premium-only options either take effect or open the in-app products screen and switch
 * back off, and the history can be exported as a CSV shared through a FileProvider.
 */
package com.galreria.ultimatechallenge;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;

import jp.wasabeef.blurry.Blurry;

import timber.log.Timber;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the listener for its own date dialog, number pickers, reps-and-sets editor, user feed
 * and chart selection. Every child editor reports back into this one object, which writes the
 * result to mExercise and refreshes the screen.
 */
public class ExerciseSettingsFragment extends PreferenceFragmentCompat
        implements DatePickerDialog.OnDateSetListener,
        NumberPickerFragment.OnNumberDialogDoneFragmentListener,
        RepsAndSetsFragment.OnFragmentInterationListener,
        UserFeedFragment.OnFragmentInteractionListener,
        OnChartValueSelectedListener {

    /**
     * Key of the use-sets switch in the preference XML; public, unlike the other keys.
     */
    public static final String USE_SETS_PREF = "use_sets_pref";
    /**
     * Each UPDATE_ tag is both the tag an editor is shown under and the case key in
     * numberPickerFragmentListener or repsAndSetsUpdate, so a tag and its case must stay equal.
     */
    private static final String UPDATE_WEEKLY_CYCLE_INCREMENT = "updateWeeklyCycleIncr";
    private static final String UPDATE_WEEKLY_CYCLE_REPS = "updateWeeklyReps";
    private static final String UPDATE_REST_DAYS = "updateRestDays";
    /**
     * Tag under which calltargetRIS adds RepsAndSetsFragment instances; calltargetRIS removes any
     * fragment already under it before adding another.
     */
    private static final String NUMBER_PICKER_TAG = "NumberPickerFrag";
    private static final String UPDATE_DAILY_INCREMENT = "updateDailyIncr";
    private static final String UPDATE_MONTHLY_CHANGE = "updateMonthlyChange";
    private static final String UPDATE_WEEKLY_CHANGE = "updateWeeklyChange";
    private static final String UPDATE_BASE_STARTING_POINT = "updateBaseStartPoint";
    private static final String UPDATE_GOAL_REPS = "updateGoalReps";
    private static final String UPDATE_GOAL_DAY_REPS = "updateGoalDayReps";
    private static final String UPDATE_ALT_REPS = "updateAltReps";
    private static final String UPDATE_FIXED_TARGET_REPS = "updateDTReps";
    private static final String UPDATE_FLEX_MODE_REPS = "updateFlexModeReps";
    private static final String UPDATE_MORE_LESS_STARTING_POINT = "updateMoreLessStartPoint";
    private static final String UPDATE_MORE_LESS_CHANGE = "updateMoreLessChange";
    private static final String UPDATE_PLUS_MINUS_CUSTOM_VALUE = "updatePlusMinusCustomValue";
    private static final String UPDATE_EXTRA_PLUS_MINUS_VALUE = "updateExtraPlusMinusValue";
    private static final String UPDATE_INTER_SET_COUNT_VALUE = "updateInterSetCountValue";
    private static final String UPDATE_USER_FEED = "updateUserFeed";
    private static final String INAPP_PRODUCTS_TAG = "inAppTag";
    private static final String ARG_ICON_ID = "argIconId";
    /**
     * Cells of the weekly cycle table, 21 being three weeks of seven days. onViewCreated binds
     * them to settings_day1_reps through settings_day21_reps, and the index is the day within the
     * cycle.
     */
    private final TextView[] weeklyRepsTv = new TextView[21];
    /**
     * The two alternating-day target entries, keys alt_0 and alt_1; the index is the day passed to
     * getAltReps.
     */
    private final Preference[] altDayPref = new Preference[2];
    /**
     * Icon id from the arguments, used to look up mExercise and passed to child fragments; it
     * stays 0 when no arguments were set.
     */
    private int mIconId;
    private AnalyticsHelper mAnalyticsHelper;
    /**
     * Host activity, set in onAttach and cleared in onDetach; settingsFragOpen tells it when a
     * child screen opens or closes.
     */
    private OnFragmentInteractionListener mListener;
    private Exercise mExercise;
    private User mUser;
    /**
     * Tag of the reps-and-sets edit in progress, set by calltargetRIS. repsAndSetsUpdate switches
     * on this field, not on the tag the editor passes back.
     */
    private String mIdTag;
    private ListPreference challengeModeList;
    private ListPreference firstDayOfWeekPref;
    private ListPreference flexModePref;
    private ListPreference recordingModeList;
    private Preference recordingModeListDisabled;
    private SwitchPreference showBankSwitch;
    private Preference dailyIncrementPref;
    private Preference weeklyIncrementPref;
    private Preference monthlyIncrementPref;
    private Preference weeklyCycleIncrementPref;
    private ListPreference weeklyIncrementPeriodPref;
    private Preference baseStartingPointPref;
    private SwitchPreference useSetsPref;
    private Preference fixedAmountPref;
    private Preference restDaysPref;
    private Preference goalPref;
    private ListPreference trainingPatternPref;
    private Preference flexTargetPref;
    private Preference moreLessStartingPointPref;
    private Preference moreLessChangePref;
    private ListPreference plusMinusList;
    private Preference extraPlusMinus;
    private Preference interSetTime;
    private CheckBoxPreference clearHistoryCheckbox;
    /**
     * Day or slot the open editor belongs to: a weekly cycle day, alternating day 0 or 1, or goal
     * day 0 to 29. It is set before the editor opens and read in repsAndSetsUpdate.
     */
    private int mDay;
    /**
     * Days from the first day of the cycle to the chart's x=0, in whole weeks, set by addValues.
     */
    private int mCycleOffset;
    private CombinedChart mChart;
    private View mRootView;
    private XAxis xAxis;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Challenge mode value in force before the most recent mode change;
     * checkPremiumChallengeModeImpl and revertSelection use it to roll back a premium mode.
     */
    private int mLastValue;

    /**
     * Puts the icon id in the arguments so that onCreate can find the exercise again when the
     * system recreates the fragment.
     */
    public static ExerciseSettingsFragment newInstance(int iconID) {
        ExerciseSettingsFragment fragment = new ExerciseSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ICON_ID, iconID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both y-axis formatters truncate the float to int before formatOutput, so 12.9 shows as 12;
     * addValues turns the labels on both axes off.
     */
    private String formatLeftAxisValueImpl(float value, AxisBase axis) {
        return mExercise.formatOutput((int) value);
    }

    /**
     * Same as the left-axis formatter, set on the right axis.
     */
    private String formatRightAxisValueImpl(float value, AxisBase axis) {
        return mExercise.formatOutput((int) value);
    }

    /**
     * Maps an x value to the label stored at that index in dayEntryValues. The float is truncated,
     * so 3.0 and 3.9 both give label 3. Values below 0 or at or past the list size, such as the
     * -1.5 axis minimum, give an empty string.
     */
    static String formatDayAxisLabel(ArrayList dayEntryValues, float value, AxisBase axis) {
        String label = null;
        if (value < dayEntryValues.size() && value >= 0) {
            label = (String) dayEntryValues.get((int) value);
        }
        if (label == null) { label = ""; }
        return label;
    }

    /**
     * Bar value labels: rounds to the nearest int before formatOutput, so 7.6 becomes 8. When the
     * value passed is 0 while the entry's own y is not, the label is left empty.
     */
    private String formatEntryValueImpl(float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if (value == 0 && e.getY() != 0) {
            return "";
        }
        return mExercise.formatOutput(Math.round(value));
    }

    /**
     * Opens the system notification settings page for this app; the two strings are the values of
     * Settings.ACTION_APP_NOTIFICATION_SETTINGS and Settings.EXTRA_APP_PACKAGE.
     */
    void openNotificationSettingsImpl(View v) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", getActivity().getPackageName());
        startActivity(intent);
    }

    /**
     * Snackbar handlers used by enableNotificationsSnackbar and inAppPurchaseSnackBar; each one
     * only dismisses the snackbar it was given.
     */
    static void onInAppNotificationSnackbarClick(Snackbar snackBar, View v) { snackBar.dismiss(); }
    static void onConfirmSnackbarActionClick(Snackbar snackBar, View v) { snackBar.dismiss(); }
    static void onConfirmSnackbarClick(Snackbar snackBar, View v) { snackBar.dismiss(); }

    /**
     * Returning false from a preference click listener leaves the click to the default handling
     * after the date dialog opens.
     */
    private boolean onStartDateClickedImpl(Preference preference) {
        showDateDialog();
        return false;
    }

    /**
     * Opens the in-app products screen with ChallengeModes as the source; it is the first callback
     * handed to unlockPremiumOrTrial.
     */
    private void onChallengeModesClickedImpl() { openInAppProductsFragment("ChallengeModes"); }

    /**
     * androidx calls a click listener after the switch has toggled itself, so isChecked already
     * holds the new state. Goal reps are rebuilt because they take the sets setting into account.
     */
    private boolean onUseSetsChangedImpl(Preference preference) {
        mExercise.setSetsSettings(useSetsPref.isChecked());
        mExercise.setAllMonthlyGoalReps();
        return true;
    }

    /**
     * Stores the alternating day in mDay before the editor opens, because repsAndSetsUpdate reads
     * mDay, not the tag, to choose the day.
     */
    private boolean onAltDayClickedImpl(final int whichDay, Preference preference) {
        mDay = whichDay;
        calltargetRIS(
                Exercise.splitRIS(mExercise.getAltReps(whichDay)),
                Exercise.splitRIS(mExercise.getAltWeights(whichDay)),
                UPDATE_ALT_REPS, false);
        return false;
    }

    /**
     * Opens the reps-and-sets editor on the current fixed daily target; the result arrives in
     * repsAndSetsUpdate under UPDATE_FIXED_TARGET_REPS.
     */
    private boolean onDailyTargetClickedImpl(Preference preference) {
        calltargetRIS(
                Exercise.splitRIS(mExercise.getDailyTargetReps()),
                Exercise.splitRIS(mExercise.getDailyTargetWeights()),
                UPDATE_FIXED_TARGET_REPS, false);
        return true;
    }

    /**
     * Shows a plain number picker for rest days on the child fragment manager. The show tag is
     * UPDATE_REST_DAYS, so numberPickerFragmentListener can find and dismiss the dialog and store
     * the value with setGapDays.
     */
    private boolean onRestDaysClickedImpl(Preference preference) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setReorderingAllowed(true);
        ft.addToBackStack(null);
        DialogFragment numberPickerFragment = NumberPickerFragment.newInstance(
                mExercise.getGapDays(), UPDATE_REST_DAYS, getString(R.string.gap));
        numberPickerFragment.show(ft, UPDATE_REST_DAYS);
        return true;
    }

    /**
     * The goal editor gets one set holding the monthly goal and one zero weight; each double-brace
     * list is copied into a plain ArrayList first. On return, repsAndSetsUpdate sums the sets back
     * into a single goal.
     */
    private boolean onGoalClickedImpl(Preference preference) {
        calltargetRIS(
                new ArrayList<>(Collections.unmodifiableList(new ArrayList<Integer>(1) {{
                    add(mExercise.getMonthlyGoal());
                }})),
                new ArrayList<>(Collections.unmodifiableList(new ArrayList<Integer>(1) {{
                    add(0);
                }})),
                UPDATE_GOAL_REPS, true);
        return true;
    }

    /**
     * newValue is the list's entry value string, parsed as the pattern index. Goal reps are
     * rebuilt and the screen redrawn, and the summary there shows index + 1.
     */
    private boolean onTrainingPatternChangedImpl(Preference preference, Object newValue) {
        int index = Integer.parseInt((String) newValue);
        mExercise.setTrainingPattern(index);
        mExercise.setAllMonthlyGoalReps();
        setupPreferences();
        return true;
    }

    /**
     * Entry value 1 means monthly flex and 0 means weekly, matching setValueIndex in onCreate.
     * setupPreferences then swaps the monthly change entry for the first-day and weekly change
     * entries, or back.
     */
    private boolean onFlexModeChangedImpl(Preference preference, Object newValue) {
        int index = Integer.parseInt((String) newValue);
        mExercise.setMonthlyFlex(index == 1);
        flexModePref.setTitle(getString(R.string.flex_mode) + ": " + getString(mExercise.isMonthlyFlex() ? R.string.monthly : R.string.weekly));
        setupPreferences();
        return true;
    }

    /**
     * The flex editor starts from a one-element list holding the initial flex target;
     * repsAndSetsUpdate reads only the first element back.
     */
    private boolean onFlexModeRepsClickedImpl(Preference preference) {
        ArrayList<Integer> flexReps = new ArrayList<>();
        flexReps.add(mExercise.getInitialFlexTarget());
        calltargetRIS(
                flexReps,
                Exercise.splitRIS(mExercise.getDailyTargetWeights()),
                UPDATE_FLEX_MODE_REPS, true);
        return true;
    }

    /**
     * Number picker for the more/less starting point, given the exercise's recording mode and unit
     * so the value is entered in the same units formatOutput shows.
     */
    private boolean onGoalMoreLessStartClickedImpl(Preference preference) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setReorderingAllowed(true);
        ft.addToBackStack(null);
        DialogFragment numberPickerFragment = NumberPickerFragment.newInstance(
                3,
                mExercise.getMoreLessStartPoint(),
                UPDATE_MORE_LESS_STARTING_POINT,
                getString(R.string.enter_base,
                        mExercise.getExerciseNameStr()),
                mExercise.getRecordingMode().getValue(),
                mExercise.getRecordingUnit(),
                false);
        numberPickerFragment.show(ft, UPDATE_MORE_LESS_STARTING_POINT);
        return true;
    }

    /**
     * Number picker for the more/less change; it differs from the starting-point picker in its
     * title and in passing true as the last argument.
     */
    private boolean onMoreLessChangeClickedImpl(Preference preference) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setReorderingAllowed(true);
        ft.addToBackStack(null);
        DialogFragment numberPickerFragment = NumberPickerFragment.newInstance(
                3,
                mExercise.getMoreLessChange(),
                UPDATE_MORE_LESS_CHANGE,
                getString(R.string.increase),
                mExercise.getRecordingMode().getValue(),
                mExercise.getRecordingUnit(),
                true);
        numberPickerFragment.show(ft, UPDATE_MORE_LESS_CHANGE);
        return true;
    }

    /**
     * Runs one second after a mode change. If the fragment is still visible and the new mode is
     * premium for a user without premium, the exercise goes back to the mode in mLastValue.
     * unlockPremiumOrTrial then gets callbacks to open the products screen or to revert the list.
     * In any other case, a blur overlay left on the root view is removed.
     */
    private void checkPremiumChallengeModeImpl() {
        if (isVisible()) {
            if (mUser.isPremiumTarget(mExercise.getChallengeMode().getValue()) && !mUser.isPremium()) {
                // values()[mLastValue] finds the right constant because each mode's value equals
                // its position in the enum for values 0 to 8.
                mExercise.setChallengeMode(ChallengeMode.values()[mLastValue]);
                mUser.unlockPremiumOrTrial(getActivity(), (ViewGroup) mRootView,
                        () -> onChallengeModesClickedImpl(),
                        () -> revertSelection(),
                        "ChallengeModes");
                return;
            }
        }
        if ( this.mRootView != null ) { Blurry.delete((ViewGroup) mRootView); }
    }

    /**
     * Stores the new first day and updates value and summary by hand, value first because the
     * summary comes from getEntry. It returns false, so the list does not persist the value
     * itself.
     */
    private boolean onFirstDayOfWeekChangedImpl(Preference preference, Object newValue) {
        int index = Integer.parseInt((String) newValue);
        firstDayOfWeekPref.setValue(String.valueOf(index));
        firstDayOfWeekPref.setSummary(firstDayOfWeekPref.getEntry());
        mExercise.setFirstDayOfWeek(index);
        setupPreferences();
        return false;
    }

    /**
     * Static entry point that forwards to the instance handler.
     */
    static boolean onRecordingModeChanged(ExerciseSettingsFragment fragment, String[] recordingModeOptions, Preference preference, Object newValue) {
        return fragment.onRecordingModeChangedImpl(recordingModeOptions, preference, newValue);
    }

    /**
     * The entry value is a recording mode index and also indexes recordingModeOptions, so the two
     * arrays must keep the same order.
     */
    private boolean onRecordingModeChangedImpl(String[] recordingModeOptions, Preference preference, Object newValue) {
        int index = Integer.parseInt((String) newValue);
        recordingModeList.setSummary(recordingModeOptions[index]);
        mExercise.setRecordingMode(index);
        // reset the daily target to the default reps of the new recording mode
        mExercise.setDailyTargetReps(new ArrayList<>(Collections.nCopies(1,
                Exercise.sumRIS(mExercise.getDefaultReps(0)))));
        setupPreferences();
        // When the new mode is time and areNotificationsEnabled reports false, a snackbar offers
        // the notification settings page.
        if (mExercise.isRecordingModeTime() && !areNotificationsEnabled()) {
            enableNotificationsSnackbar();
        }
        return true;
    }
    /**
     * Action handler for the locked-mode snackbar. Setting an action gives the snackbar its OK
     * button, and a Snackbar dismisses itself when its action is tapped.
     */
    static void ignoreClick(View view) { /* ignores the click */ }
    /**
     * Shown in place of the recording mode list while that list is locked; it shows a long
     * snackbar of up to four lines and returns false.
     */
    private boolean onRecordingModeLockedClickedImpl(Preference preference) {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.settings_container_view),
                getString(R.string.recording_mode_locked), Snackbar.LENGTH_LONG);
        View.OnClickListener myListener = view -> ignoreClick(view);
        snackbar.setAction(R.string.ok, myListener);
        snackbar.setTextMaxLines(4);
        snackbar.show();
        return false;
    }

    /**
     * The summary is first set to the raw value string. For a non-custom entry, setupPlusMinusList
     * then replaces it with the +x / -x form. Index 4 is the last, custom entry in every recording
     * mode's list, so it opens a picker whose result later rebuilds the summary. Returning false
     * keeps the ListPreference from storing the value itself; setupPlusMinusList sets the selected
     * index from the exercise.
     */
    private boolean onPlusMinusChangedImpl(Preference preference, Object newValue) {
        String summary = (String) newValue;
        plusMinusList.setSummary(summary);
        mExercise.setPlusMinusButtonIndex(plusMinusList.findIndexOfValue(summary));
        if (mExercise.getPlusMinusButtonIndex() == 4) { // the custom value entry opens a number picker
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setReorderingAllowed(true);
            ft.addToBackStack(null);
            DialogFragment numberPickerFragment = NumberPickerFragment.newInstance(
                    3,
                    mExercise.getCustomPlusMinusButtonValue(),
                    UPDATE_PLUS_MINUS_CUSTOM_VALUE,
                    getString(R.string.customize),
                    mExercise.getRecordingMode().getValue(),
                    mExercise.getRecordingUnit(),
                    false);
            numberPickerFragment.show(ft, UPDATE_PLUS_MINUS_CUSTOM_VALUE);
        } else {
            setupPreferences();
        }
        return false;
    }

    /**
     * The switch means show the bank while the exercise stores the opposite, so unchecked means
     * hidden; the toggle has already happened when this runs.
     */
    private boolean onShowBankClickedImpl(Preference preference) {
        mExercise.setHideBank(!this.showBankSwitch.isChecked());
        return false;
    }

    /**
     * Copies the switch's new checked state into the exercise; the second parameter is the clicked
     * preference and is not read.
     */
    private boolean onBankIgnoresRestChangedImpl(SwitchPreference preference, Preference clickedContact) {
        mExercise.setBankIgnoresRest(preference.isChecked());
        return false;
    }

    static boolean onBankResetChanged(ExerciseSettingsFragment fragment, ListPreference preference, Preference clickedContact, Object newValue) {
        return fragment.onBankResetChangedImpl(preference, clickedContact, newValue);
    }

    /**
     * Parses the entry value as an index into resetBankOptions for the summary and stores it as
     * the bank reset mode. Returning false means the list does not save the value itself; onCreate
     * sets it from the exercise each time.
     */
    private boolean onBankResetChangedImpl(ListPreference preference, Preference clickedContact, Object newValue) {
        int index = Integer.parseInt((String) newValue);
        preference.setSummary(getResources().getStringArray(R.array.resetBankOptions)[index]);
        mExercise.setBankReset(index);
        return false;
    }

    /**
     * Premium users get the new state stored. Other users get the products screen, and the switch
     * is set back to what the exercise holds, which undoes the toggle.
     */
    private boolean onAutoCountAlertChangedImpl(SwitchPreference preference, Preference clickedContact) {
        if (mUser.isPremium()) { mExercise.setAutoCountAlert(preference.isChecked()); }
        else { openInAppProductsFragment("TextToSpeech");
            preference.setChecked(mExercise.isAutoCountAlert()); }
        return false;
    }

    /**
     * The AE lock setting is stored on mUser rather than on mExercise.
     */
    private boolean onCameraAeLockChangedImpl(SwitchPreference preference, Preference clickedContact) {
        mUser.setCameraAELock(preference.isChecked());
        return false;
    }

    /**
     * Saves the old mode in mLastValue before switching, so the delayed premium check can roll
     * back; ChallengeMode.values()[n] maps the entry value to a mode. The summary gets an extra
     * line when the training cycle is longer than one day.
     */
    private boolean onChallengeModeChangedImpl(Preference preferenceStartDate, Preference preference, Object newValue) {
        mLastValue = mExercise.getChallengeMode().getValue();
        mExercise.setChallengeMode(ChallengeMode.values()[Integer.parseInt((String) newValue)]);
        challengeModeList.setValue(String.valueOf(mExercise.getChallengeMode().getValue()));
        CharSequence summary = challengeModeList.getEntry();
        if (mExercise.getTrainingCyclePeriod() > 1)
            summary = summary + getString(R.string.set_targets_above);
        challengeModeList.setSummary(summary);

        // goal mode restarts the challenge today
        if (mExercise.isChallengeModeGoal()) {
            GregorianCalendar calendar = new GregorianCalendar();
            mExercise.setChallengeStartDate(calendar.getTimeInMillis(), calendar.getTimeZone().getID());
            // Start index, elapsed days and totals are recomputed in this order after the start
            // date changes, as onDateSet also does.
            mExercise.calculateChallengeStartIdx();
            mExercise.calculateChallengeElapsedDays();
            mExercise.calculateTotals();
            updateStartDateTitle(preferenceStartDate);
        }

        // Readable mode name for the analytics event; MAX_VALUE leaves it as Unknown.
        String exerciseChallengeMode = "Unknown";
        switch (mExercise.getChallengeMode()) {
            case CHALLENGE_MODE_FIXED_TARGET:
                exerciseChallengeMode = "Fixed Target";
                break;
            case CHALLENGE_MODE_GOAL:
                exerciseChallengeMode = "Goal";
                break;
            case CHALLENGE_MODE_ULTIMATE:
                exerciseChallengeMode = "Ultimate";
                break;
            case CHALLENGE_MODE_FLEX_TARGET:
                exerciseChallengeMode = "Flex";
                break;
            case CHALLENGE_MODE_ONE_WEEK_CYCLE:
                exerciseChallengeMode = "One Week";
                break;
            case CHALLENGE_MODE_TWO_WEEK_CYCLE:
                exerciseChallengeMode = "Two Week";
                break;
            case CHALLENGE_MODE_THREE_WEEK_CYCLE:
                exerciseChallengeMode = "Three Week";
                break;
            case CHALLENGE_MODE_ALTERNATING:
                exerciseChallengeMode = "Alternating";
                break;
            case CHALLENGE_MODE_FLEX_MORE_LESS:
                exerciseChallengeMode = "Flex More / Less";
                break;
            case MAX_VALUE:
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("description", exerciseChallengeMode);
        mAnalyticsHelper.logFlavor("SWITCH_CHALLENGE_MODE", bundle);

        setupPreferences();
        updateGraphView();
        // The premium check is posted on the main thread one second later, after the screen has
        // been rebuilt for the new mode.
        new Handler(Looper.getMainLooper()).postDelayed(() -> checkPremiumChallengeModeImpl(), 1000);
        // Returns false because the list's value was already set by hand above.
        return false;
    }

    /**
     * The switch has already toggled. When the exercise is not yet private and the user lacks
     * premium, turning it on is refused and the products screen opens. Turning it off, or any
     * change by a premium user, is stored and logged. Both paths mark the posts for a forced
     * update and write the user to Firebase.
     */
    private boolean onKeepPrivateChangedImpl(SwitchPreference preference, Preference clickedContact) {
        if (!mExercise.isKeepPrivate() && !mUser.isPremium()) {
            openInAppProductsFragment("KeepPrivate");
            preference.setChecked(false);
            mExercise.setKeepPrivate(false);
        } else {
            mExercise.setKeepPrivate(preference.isChecked());
            mAnalyticsHelper.logFlavor(preference.isChecked() ? "KEEP_PRIVATE_ON" : "KEEP_PRIVATE_OFF");
        }
        mExercise.setForceUpdatePosts();
        mUser.writeUserToFirebase();
        return false;
    }

    /**
     * Non-premium users are sent to the products screen. Premium users get a CSV named after the
     * post name with spaces changed to underscores, so Push Ups becomes Push_Ups_export.csv.
     */
    private boolean onExportHistoryClickedImpl(Preference preference) {
        if (!mUser.isPremium()) {
            openInAppProductsFragment("ExportHistory");
        } else {
            exportCsv(buildCsv(mExercise.getAllHistory(), mExercise.getExerciseNamePostStr()), mExercise.getExerciseNamePostStr().replace(" ","_") + "_export.csv");
            mAnalyticsHelper.logFlavor("EXERCISE_DATA_EXPORTED_TO_CSV");
        }
        return true;
    }

    /**
     * Needs a paid premium, and a trial is not enough. Other users see the blurred unlock dialog,
     * and users in an active trial also get a snackbar. Paid users get BackFillFragment added on
     * the activity's fragment manager, over the settings container.
     */
    private boolean onBackfillHistoryClickedImpl(Preference preference) {
        if (!mUser.isPremiumPaid()) {
            unlockPremiumDialog();
            if (mUser.isPremiumTrialActive()) { inAppPurchaseSnackBar(); }
        } else {
            BackFillFragment backFillFragment = BackFillFragment.newInstance(mIconId);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction backFillFrag = fragmentManager.beginTransaction();
            backFillFrag.setReorderingAllowed(true);
            backFillFrag.add(R.id.settings_container_view, backFillFragment, "BackFillHistory");
            backFillFrag.addToBackStack(null);
            backFillFrag.commit();
        }
        return true;
    }

    /**
     * Runs only when the user confirms in the snackbar. It checks the box again, marks Firebase
     * for clearing, reloads settings and history, and refreshes the start date title and the
     * preferences.
     */
    void onClearHistoryConfirmedImpl(Preference preference, View v) {
        clearHistoryCheckbox.setChecked(true);
        mExercise.setClearFirebase(true);
        mExercise.loadSettingsAndHistory(true);
        updateStartDateTitle(preference);
        setupPreferences();
    }

    /**
     * Checking the box only asks for confirmation. The box and the Firebase clear flag are reset
     * right after the snackbar shows, so nothing is cleared without a confirm tap; the confirm
     * action sets both again.
     */
    private boolean onClearHistoryChangedImpl(Preference preferenceStartDate, Preference preference) {
        if (clearHistoryCheckbox.isChecked()) {
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                    getString(R.string.are_you_sure_question, mExercise.getExerciseNameStr()), Snackbar.LENGTH_LONG);
            View.OnClickListener myListener = v -> onClearHistoryConfirmedImpl(preferenceStartDate, v);
            snackbar.setAction(R.string.yes_caps, myListener);
            snackbar.show();
        }
        clearHistoryCheckbox.setChecked(false);
        mExercise.setClearFirebase(false);
        return true;
    }

    /**
     * For premium users, a feed already under UPDATE_USER_FEED is removed and popped, so only one
     * feed sits on the child back stack; a new one is then added under that name. Other users get
     * the products screen.
     */
    private boolean onUserFeedClickedImpl(Preference preference) {
        if (mUser.isPremium()) {
            Fragment userFeed = getChildFragmentManager().findFragmentByTag(UPDATE_USER_FEED);
            if (userFeed != null) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction trans = fragmentManager.beginTransaction();
                trans.remove(userFeed);
                trans.commit();
                getChildFragmentManager().popBackStack();
            }
            if (mListener != null) { mListener.settingsFragOpen(true); }
            UserFeedFragment userFeedFragment = UserFeedFragment.newInstance(mIconId);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.setReorderingAllowed(true);
            trans.add(R.id.settings_container_view, userFeedFragment, UPDATE_USER_FEED);
            trans.addToBackStack(UPDATE_USER_FEED);
            trans.commit();
        } else {
            openInAppProductsFragment("UserFeed");
        }
        return true;
    }

    /**
     * Logged before the premium check, so attempts by non-premium users are recorded too.
     * Returning true lets the switch keep its state; non-premium users get it turned off and false
     * returned.
     */
    private boolean onAutoRestChangedImpl(SwitchPreference preference, Preference clickedContact) {
        mAnalyticsHelper.logFlavor(preference.isChecked() ? "AUTO_REST_ON" : "AUTO_REST_OFF");
        if (mUser.isPremium()) {
            mExercise.setAutoRest(preference.isChecked());
            return true;
        } else {
            openInAppProductsFragment("AutoRest");
            preference.setChecked(false); //turn it off
            mExercise.setAutoRest(false);
            return false;
        }
    }

    /**
     * Besides storing the flag, shows or hides the extra plus/minus entry in the premium category
     * to match it.
     */
    private boolean onAdditionalButtonsChangedImpl(SwitchPreference preference, PreferenceCategory premiumCategory, Preference clickedContact) {
        mAnalyticsHelper.logFlavor(preference.isChecked() ? "ADDITIONAL_BUTTONS_ON" : "ADDITIONAL_BUTTONS_OFF");
        if (mUser.isPremium()) {
            mExercise.setAdditionalButtons(preference.isChecked());
            if (mExercise.isAdditionalButtons()) { premiumCategory.addPreference(extraPlusMinus); }
            else { premiumCategory.removePreference(extraPlusMinus); }
            return true;
        } else {
            openInAppProductsFragment("AdditionalButtons");
            preference.setChecked(false); //turn it off
            mExercise.setAdditionalButtons(false);
            return false;
        }
    }

    /**
     * Number picker for the extra plus/minus value; numberPickerFragmentListener stores the result
     * and setupPlusMinusList rebuilds the entry title.
     */
    private boolean onExtraPlusMinusClickedImpl(Preference preference) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);
        fragmentTransaction.addToBackStack(null);
        DialogFragment numberPickerFragment = NumberPickerFragment.newInstance(
                3,
                mExercise.getExtraPlusMinusButtonValue(),
                UPDATE_EXTRA_PLUS_MINUS_VALUE, getString(R.string.customize),
                mExercise.getRecordingMode().getValue(),
                mExercise.getRecordingUnit(),
                false);
        numberPickerFragment.show(fragmentTransaction, UPDATE_EXTRA_PLUS_MINUS_VALUE);
        return false;
    }

    /**
     * Adds or removes the inter-set time entry together with the switch, so the time can be set
     * only while the countdown is on. Unlike auto rest, the event is logged only for premium
     * users.
     */
    private boolean onInterSetCountChangedImpl(SwitchPreference preference, PreferenceCategory premiumCategory, Preference clickedContact) {
        if (mUser.isPremium()) {
            mExercise.setInterSetCount(preference.isChecked());
            if (preference.isChecked()) { premiumCategory.addPreference(interSetTime); }
            else { premiumCategory.removePreference(interSetTime); }
            mAnalyticsHelper.logFlavor(preference.isChecked() ? "INTER_SET_COUNTDOWN_ON" : "INTER_SET_COUNTDOWN_OFF");
            return true;
        } else {
            openInAppProductsFragment("InterSetCount");
            preference.setChecked(false); //turn it off
            mExercise.setInterSetCount(false);
            return false;
        }
    }

    /**
     * Number picker for the daily increment, an entry that setupPreferences shows only in ultimate
     * mode; numberPickerFragmentListener writes the value back.
     */
    private boolean onDailyIncrementClickedImpl(Preference preference) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);
        fragmentTransaction.addToBackStack(null);
        DialogFragment numberPickerFragment = NumberPickerFragment.newInstance(
                2,
                mExercise.getDailyIncrement(),
                UPDATE_DAILY_INCREMENT,
                getString(R.string.increase),
                mExercise.getRecordingMode().getValue(),
                mExercise.getRecordingUnit(),
                false);
        numberPickerFragment.show(fragmentTransaction, UPDATE_DAILY_INCREMENT);
        return true;
    }

    /**
     * The picker always gets the time recording mode, because the value is a count of seconds
     * whatever the exercise records.
     */
    private boolean onInterSetTimeClickedImpl(Preference preference) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);
        fragmentTransaction.addToBackStack(null);
        DialogFragment numberPickerFragment = NumberPickerFragment.newInstance(
                2,
                mExercise.getInterSetCountSec(),
                UPDATE_INTER_SET_COUNT_VALUE,
                getString(R.string.time),
                ExerciseHandler.RecordingMode.TIME.getValue());
        numberPickerFragment.show(fragmentTransaction, UPDATE_INTER_SET_COUNT_VALUE);
        return false;
    }

    /**
     * Pause is premium. The event is logged on every attempt, and non-premium users get the switch
     * turned back off.
     */
    private boolean onPauseChangedImpl(SwitchPreference preference, Preference clickedContact) {
        mAnalyticsHelper.logFlavor(preference.isChecked() ? "ACTIVATE_PAUSE_ON" : "ACTIVATE_PAUSE_OFF");
        if (mUser.isPremium()) { mExercise.setPause(preference.isChecked()); }
        else { openInAppProductsFragment("PauseExercise");
            preference.setChecked(false);
            mExercise.setPause(false); }
        return false;
    }

    /**
     * Picker for the weekly change, shown in ultimate mode and weekly flex mode; setupPreferences
     * titles it increase or decrease by its sign in flex mode.
     */
    private boolean onWeeklyChangeClickedImpl(Preference preference) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);
        fragmentTransaction.addToBackStack(null);
        DialogFragment numberPickerFragment = NumberPickerFragment.newInstance(
                4,
                mExercise.getWeeklyChange(),
                UPDATE_WEEKLY_CHANGE,
                getString(R.string.increase),
                mExercise.getRecordingMode().getValue(),
                mExercise.getRecordingUnit(),
                false);
        numberPickerFragment.show(fragmentTransaction, UPDATE_WEEKLY_CHANGE);
        return true;
    }

    /**
     * Picker for the monthly change, an entry shown only in monthly flex mode.
     */
    private boolean onMonthlyChangeClickedImpl(Preference preference) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);
        fragmentTransaction.addToBackStack(null);
        DialogFragment numberPickerFragment = NumberPickerFragment.newInstance(
                4,
                mExercise.getMonthlyChange(),
                UPDATE_MONTHLY_CHANGE,
                getString(R.string.increase),
                mExercise.getRecordingMode().getValue(),
                mExercise.getRecordingUnit(),
                false);
        numberPickerFragment.show(fragmentTransaction, UPDATE_MONTHLY_CHANGE);
        return true;
    }

    /**
     * Picker for the weekly cycle increment; setupPreferences shows the value with a + or -
     * prefix.
     */
    private boolean onWeeklyCycleIncrementClickedImpl(Preference preference) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);
        fragmentTransaction.addToBackStack(null);
        DialogFragment numberPickerFragment = NumberPickerFragment.newInstance(
                3,
                mExercise.getWeeklyCycleIncrement(),
                UPDATE_WEEKLY_CYCLE_INCREMENT,
                getString(R.string.increase),
                mExercise.getRecordingMode().getValue(),
                mExercise.getRecordingUnit(),
                true);
        numberPickerFragment.show(fragmentTransaction, UPDATE_WEEKLY_CYCLE_INCREMENT);
        return true;
    }

    /**
     * Returns true, so the list stores the new value itself.
     */
    private boolean onWeeklyIncrementPeriodChangedImpl(Preference preference, Object newValue) {
        int index = Integer.parseInt((String) newValue);
        mExercise.setWeeklyIncrementPeriod(index);
        setupPreferences();
        return true;
    }

    /**
     * Picker for the base starting point; in goal mode its result also rebuilds the monthly goal
     * reps.
     */
    private boolean onBaseStartingPointClickedImpl(Preference preference) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);
        fragmentTransaction.addToBackStack(null);
        DialogFragment numberPickerFragment = NumberPickerFragment.newInstance(
                3,
                mExercise.getBaseStartingPoint(),
                UPDATE_BASE_STARTING_POINT,
                getString(R.string.enter_base, mExercise.getExerciseNameStr()),
                mExercise.getRecordingMode().getValue(),
                mExercise.getRecordingUnit(),
                false);
        numberPickerFragment.show(fragmentTransaction, UPDATE_BASE_STARTING_POINT);
        return true;
    }

    /**
     * Click handler of a table cell: the cell index, 0 to 20, becomes mDay, the cycle day being
     * edited.
     */
    private void onWeeklyRepsClickedImpl(int whichDay, View view) {
        mDay = whichDay;
        calltargetRIS(
                Exercise.splitRIS(mExercise.getWeeklyCycleReps(whichDay)),
                Exercise.splitRIS(mExercise.getWeeklyCycleWeights(whichDay)),
                UPDATE_WEEKLY_CYCLE_REPS, false);
    }

    /**
     * Tells the host a child screen is open and registers a listener for the inapp_closed result,
     * bound to the view lifecycle. It then adds InAppProductsFragment over the settings container
     * with a fade and a back stack entry. source names the feature that led here.
     */
    private void openInAppProductsFragment(String source) {
        if (mListener != null) {
            mListener.settingsFragOpen(true);
        }
        getChildFragmentManager().setFragmentResultListener("inapp_closed", getViewLifecycleOwner(), (requestKey, bundle) -> onInAppProductsClosed(bundle));
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.setReorderingAllowed(true);
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        trans.add(R.id.settings_container_view, InAppProductsFragment.newInstance(source), INAPP_PRODUCTS_TAG);
        trans.addToBackStack(null);
        trans.commit();
    }

    /**
     * Blurs the root view with radius 8 and sampling 2, then shows the unlock layout in a dialog
     * with a transparent window. A tap on the inner padding area dismisses the dialog and opens
     * the products screen for Backfill, while a tap on the outer frame only dismisses it. Either
     * way the dismiss listener removes the blur.
     */
    public void unlockPremiumDialog() {
        Context context = getActivity();

        // blur the root view and add the blurred image to it as an overlay
        ViewGroup rootView = (ViewGroup) mRootView;
        Blurry.with(context).radius(8).sampling(2).onto(rootView);

        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.unlock_premium, null);
        builder.setView(dialogView);
        // Any dismissal removes the overlay.
        builder.setOnDismissListener(dialog -> onUnlockDialogDismissedImpl(dialog));
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
        LinearLayout padding = dialogView.findViewById(R.id.unlock_padding_ll);
        padding.setOnClickListener(v -> onUnlockBackfillClickedImpl(dialog, v));
        FrameLayout fillEdges = dialogView.findViewById(R.id.unlock_padding_fl);
        fillEdges.setOnClickListener(v -> dismissDialogImpl(dialog, v));
    }

    /**
     * Indefinite snackbar: its action opens the notification settings, and a tap anywhere on its
     * body dismisses it.
     */
    public void enableNotificationsSnackbar() {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                getString(R.string.app_notifications_timer), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.take_me_there, v -> openNotificationSettingsImpl(v));
        View snackbarView = snackbar.getView();
        snackbarView.setOnClickListener(v -> onInAppNotificationSnackbarClick(snackbar, v));
        snackbar.setTextMaxLines(6);
        snackbar.show();
    }

    /**
     * Returns false when notifications are off for the app or when any of its channels is set to
     * IMPORTANCE_NONE. It returns true only when none is blocked, which includes the case of no
     * channels.
     */
    private boolean areNotificationsEnabled() {
        NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (!mNotificationManager.areNotificationsEnabled()) return false;
        for (NotificationChannel channel : mNotificationManager.getNotificationChannels()) {
            if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) return false;
        }
        return true;
    }

    /**
     * Body of the inapp_closed result listener; it does nothing with the bundle.
     */
    static void onInAppProductsClosed(Bundle bundle) {}

    /**
     * Removes the blur overlay from the root view whenever the unlock dialog closes.
     */
    private void onUnlockDialogDismissedImpl(DialogInterface dialog) {
        if ( this.mRootView != null ) { Blurry.delete((ViewGroup) mRootView); }
    }

    /**
     * Dismisses the unlock dialog first, which removes the blur through its dismiss listener, then
     * opens the products screen with Backfill as the source.
     */
    void onUnlockBackfillClickedImpl(Dialog temptAtStealingMyDataDialog, View v) {
        temptAtStealingMyDataDialog.dismiss();
        openInAppProductsFragment("Backfill");
    }

    private static void dismissDialogImpl(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Opens RepsAndSetsFragment on the given reps and weights, and mIdTag records which value it
     * edits so repsAndSetsUpdate can store the result. An editor already under NUMBER_PICKER_TAG
     * is removed and its back stack entry popped first, so only one is open. The title gets a
     * Monthly line when the exercise is in flex mode. The host is told a child screen is open,
     * which needs mListener set, so the fragment must be attached.
     */
    public void calltargetRIS(ArrayList<Integer> targetReps, ArrayList<Integer> targetWeights, String idTag, boolean isFlexMode) {
        mIdTag = idTag;
        Fragment numberPicker = getChildFragmentManager().findFragmentByTag(NUMBER_PICKER_TAG);
        if (numberPicker != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.remove(numberPicker);
            trans.commit();
            getChildFragmentManager().popBackStack();
        }
        RepsAndSetsFragment repsAndSetsFragment = RepsAndSetsFragment.newInstance(
                targetReps,
                targetWeights,
                null,
                mExercise.getIconId(),
                idTag,
                ((mExercise.isChallengeFlexMode()) ? (getString(R.string.monthly) + "\n") : "") + getString(R.string.target),
                isFlexMode);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.setReorderingAllowed(true);
        trans.add(R.id.settings_container_view, repsAndSetsFragment, NUMBER_PICKER_TAG);
        trans.addToBackStack(NUMBER_PICKER_TAG);
        trans.commit();
        mListener.settingsFragOpen(true);
    }

    /**
     * Opens the date picker on today's date.
     */
    private void showDateDialog() {
        // the earliest selectable date is the first day of the challenge start month
        int startYear = mExercise.getTodaysDate().get(Calendar.YEAR);
        int startMonth = mExercise.getTodaysDate().get(Calendar.MONTH);
        int startDay = mExercise.getTodaysDate().get(Calendar.DAY_OF_MONTH);
        // Works on a clone, so moving to the first of the month leaves the exercise's own calendar
        // untouched.
        Calendar startDate = (Calendar)mExercise.getStartDate().clone();
        startDate.set(Calendar.DAY_OF_MONTH, 1);

        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(
                getActivity(), this, startYear, startMonth, startDay);
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setMinDate(startDate.getTimeInMillis());
        // up to 28 days after today
        datePicker.setMaxDate(mExercise.getTodaysDate().getTimeInMillis() + 2419200000L);
        dialog.show();
    }

    /**
     * Fills the plus/minus list for the recording mode with four fixed steps and a fifth custom
     * entry showing the custom value and a tap hint, so index 4 always means custom. Display
     * entries are set here, and the stored values come from per-mode arrays, chosen by unit for
     * distance. The summary shows the button value as +x / -x, such as +5 / -5. The extra-buttons
     * entry title gets the same form.
     */
    private void setupPlusMinusList() {
        int customPresetValue = this.mExercise.getCustomPlusMinusButtonValue();
        String customString = this.mExercise.formatOutput(customPresetValue) + " " + "(" + getString(R.string.tap_to_customize) + ")";
        switch (this.mExercise.getRecordingMode()) {
            case REPS:
                this.plusMinusList.setEntries(new String[]{"1", "5", "10", "20", customString});
                this.plusMinusList.setEntryValues(R.array.plusMinusRepsValues);
                break;
            case TIME:
                this.plusMinusList.setEntries(new String[]{"1s", "10s", "30s", "1'", customString});
                this.plusMinusList.setEntryValues(R.array.plusMinusTimeValues);
                break;
            case DISTANCE:
                this.plusMinusList.setEntries(new String[]{"0.1", "0.25", "0.5", "1.0", customString});
                switch (this.mExercise.getRecordingUnit()) {
                    case ExerciseHandler.RECORDING_UNIT_KILOMETERS:
                        this.plusMinusList.setEntryValues(R.array.plusMinusKilometerValues);
                        break;
                    case ExerciseHandler.RECORDING_UNIT_MILES:
                        this.plusMinusList.setEntryValues(R.array.plusMinusMilesValues);
                        break;
                    case ExerciseHandler.RECORDING_UNIT_METERS:
                        this.plusMinusList.setEntryValues(R.array.plusMinusMeterValues);
                        break;
                }
                break;
            case STEPS:
                this.plusMinusList.setEntries(new String[]{"100", "250", "500", "1000", customString});
                this.plusMinusList.setEntryValues(R.array.plusMinusStepsValues);
                break;
            case FLOORS:
                this.plusMinusList.setEntries(new String[]{"1", "2", "5", "10", customString});
                this.plusMinusList.setEntryValues(R.array.plusMinusFloorsValues);
                break;
        }
        this.plusMinusList.setValueIndex(this.mExercise.getPlusMinusButtonIndex());
        String preset = this.mExercise.formatPlusMinus(this.mExercise.getPlusMinusButtonValue());
        // Locale.US keeps the pattern fixed; preset is already formatted by formatPlusMinus.
        this.plusMinusList.setSummary(String.format(Locale.US, "+%s / -%s", preset, preset));

        String extraPreset = this.mExercise.formatPlusMinus(this.mExercise.getExtraPlusMinusButtonValue());
        this.extraPlusMinus.setTitle(getString(R.string.customize) + " : +" + extraPreset + " / -" + extraPreset);
    }

    /**
     * Rebuilds the mode-dependent part of the screen. It removes every mode-specific entry,
     * refreshes the plus/minus list and the inter-set title, then adds back only the current
     * mode's entries with fresh summaries and redraws the chart. Because everything is removed
     * first, a handler can call this after any change without tracking what is shown.
     */
    private void setupPreferences() {
        getPreferenceScreen().removePreference(dailyIncrementPref);
        getPreferenceScreen().removePreference(weeklyIncrementPref);
        getPreferenceScreen().removePreference(monthlyIncrementPref);
        getPreferenceScreen().removePreference(weeklyCycleIncrementPref);
        getPreferenceScreen().removePreference(weeklyIncrementPeriodPref);
        getPreferenceScreen().removePreference(baseStartingPointPref);
        getPreferenceScreen().removePreference(fixedAmountPref);
        getPreferenceScreen().removePreference(restDaysPref);
        getPreferenceScreen().removePreference(firstDayOfWeekPref);
        getPreferenceScreen().removePreference(goalPref);
        getPreferenceScreen().removePreference(trainingPatternPref);
        getPreferenceScreen().removePreference(flexModePref);
        getPreferenceScreen().removePreference(flexTargetPref);
        getPreferenceScreen().removePreference(recordingModeList);
        getPreferenceScreen().removePreference(recordingModeListDisabled);
        getPreferenceScreen().removePreference(useSetsPref);
        getPreferenceScreen().removePreference(moreLessStartingPointPref);
        getPreferenceScreen().removePreference(moreLessChangePref);

        setupPlusMinusList();

        // Under two minutes the title shows seconds only, such as 90 secs. From 120 seconds on it
        // shows minutes and leftover seconds, so 150 gives 2 mins 30 secs.
        int interSetTimeMinutes = mExercise.getInterSetCountSec()/60;
        if (interSetTimeMinutes < 2) {
            int seconds = this.mExercise.getInterSetCountSec();
            this.interSetTime.setTitle(getString(R.string.customize) + " : " + seconds + " " + getString(R.string.secs));
        } else {
            int interSetTimeSeconds = this.mExercise.getInterSetCountSec()%60;
            this.interSetTime.setTitle(getString(R.string.customize) + " : " + interSetTimeMinutes + " " + getString(R.string.mins) + " " + interSetTimeSeconds + " " + getString(R.string.secs));
        }

        // The alternating day entries are removed here as well, since only the alternating case
        // adds them.
        for (int i = 0; i < 2; ++i) { getPreferenceScreen().removePreference(altDayPref[i]); }
        String[] firstDayOfWeek = getResources().getStringArray(R.array.firstDayOfWeek);
        switch (mExercise.getChallengeMode()) {
            case CHALLENGE_MODE_FIXED_TARGET:
            // default also covers MAX_VALUE, which therefore shows the fixed target entries.
            default:
                getPreferenceScreen().addPreference(fixedAmountPref);
                fixedAmountPref.setSummary(getPrefWithFormatting(mExercise.getDailyTargetReps(), mExercise.getDailyTargetWeights(), false));
                // Gap days run from -6 to 6 and index this array at gapDays + 6: -6 gives 1 in 7,
                // -1 gives 1 in 2, 0 gives 0 and 3 gives 3.
                String[] restDaysSummary = {"1 in 7", "1 in 6 ", "1 in 5", "1 in 4", "1 in 3", "1 in 2", "0", "1", "2", "3", "4", "5", "6"};
                int summaryIndex = mExercise.getGapDays() + 6;
                getPreferenceScreen().addPreference(restDaysPref);
                restDaysPref.setSummary(restDaysSummary[summaryIndex]);
                break;

            // Ultimate shows daily increase, weekly increase, base and sets; the weekly entry is
            // always titled increase here, whatever the sign.
            case CHALLENGE_MODE_ULTIMATE:
                getPreferenceScreen().addPreference(dailyIncrementPref);
                getPreferenceScreen().addPreference(weeklyIncrementPref);
                getPreferenceScreen().addPreference(baseStartingPointPref);
                getPreferenceScreen().addPreference(useSetsPref);
                dailyIncrementPref.setSummary(mExercise.formatOutput(mExercise.getDailyIncrement()));
                weeklyIncrementPref.setSummary(mExercise.formatOutput(mExercise.getWeeklyChange()));
                weeklyIncrementPref.setTitle(getString(R.string.weekly_increase));
                baseStartingPointPref.setSummary(mExercise.formatOutput(mExercise.getBaseStartingPoint()));
                break;

            // Goal mode shows the goal total, the training pattern counted from 1, the base and
            // sets.
            case CHALLENGE_MODE_GOAL:
                getPreferenceScreen().addPreference(goalPref);
                getPreferenceScreen().addPreference(trainingPatternPref);
                getPreferenceScreen().addPreference(baseStartingPointPref);
                getPreferenceScreen().addPreference(useSetsPref);
                goalPref.setSummary(getPrefWithFormatting(String.valueOf(mExercise.getMonthlyGoal()), mExercise.getDailyTargetWeights(), true));
                trainingPatternPref.setSummary(String.valueOf(mExercise.getTrainingPattern() + 1));
                baseStartingPointPref.setSummary(mExercise.formatOutput(mExercise.getBaseStartingPoint()));
                break;

            // Monthly flex shows the monthly change, and weekly flex shows the first day of week
            // and the weekly change, each titled increase or decrease by its sign. The target
            // title and summary say month or week to match.
            case CHALLENGE_MODE_FLEX_TARGET:
                getPreferenceScreen().addPreference(flexModePref);
                getPreferenceScreen().addPreference(flexTargetPref);
                if (mExercise.isMonthlyFlex()) {
                    getPreferenceScreen().addPreference(monthlyIncrementPref);
                    monthlyIncrementPref.setSummary(mExercise.formatOutput(mExercise.getMonthlyChange()));
                    monthlyIncrementPref.setTitle(getString((mExercise.getMonthlyChange() >= 0) ? R.string.monthly_increase : R.string.monthly_decrease));
                } else {
                    getPreferenceScreen().addPreference(firstDayOfWeekPref);
                    // getFirstDayOfWeek counts from 1 while the array counts from 0, hence the -
                    // 1.
                    firstDayOfWeekPref.setSummary(firstDayOfWeek[mExercise.getFirstDayOfWeek() - 1] + "");
                    getPreferenceScreen().addPreference(weeklyIncrementPref);
                    weeklyIncrementPref.setSummary(mExercise.formatOutput(mExercise.getWeeklyChange()));
                    weeklyIncrementPref.setTitle(getString((mExercise.getWeeklyChange() >= 0) ? R.string.weekly_increase : R.string.weekly_decrease));
                }
                flexTargetPref.setTitle(getString(R.string.target) + ": " + mExercise.formatOutput(mExercise.getInitialFlexTarget()));
                flexTargetPref.setSummary(getString(R.string.flex_target_summary,
                        mExercise.formatOutput(mExercise.getInitialFlexTarget()),
                        getString((mExercise.isMonthlyFlex()) ? R.string.month : R.string.week)));
                break;

            // Cycle modes prefix a non-zero increment with + or -, and the period list takes the
            // stored value and shows its entry as the summary.
            case CHALLENGE_MODE_ONE_WEEK_CYCLE:
            case CHALLENGE_MODE_TWO_WEEK_CYCLE:
            case CHALLENGE_MODE_THREE_WEEK_CYCLE:
                getPreferenceScreen().addPreference(firstDayOfWeekPref);
                getPreferenceScreen().addPreference(weeklyCycleIncrementPref);
                getPreferenceScreen().addPreference(weeklyIncrementPeriodPref);
                int weeklyIncrement = mExercise.getWeeklyCycleIncrement();
                weeklyCycleIncrementPref.setTitle(getString((weeklyIncrement >= 0) ? R.string.increase : R.string.decrease));
                String plusMinusStr = "";
                if (weeklyIncrement != 0) {
                    plusMinusStr = (weeklyIncrement > 0) ? "+" : "-";
                }
                weeklyCycleIncrementPref.setSummary(plusMinusStr + this.mExercise.formatOutput(this.mExercise.getWeeklyCycleIncrement()));
                weeklyIncrementPeriodPref.setValue(String.valueOf(mExercise.getWeeklyIncrementPeriod()));
                weeklyIncrementPeriodPref.setSummary(weeklyIncrementPeriodPref.getEntry());
                weeklyIncrementPeriodPref.setTitle(getString((weeklyIncrement >= 0) ? R.string.increase_period : R.string.decrease_period));
                firstDayOfWeekPref.setSummary("" + firstDayOfWeek[mExercise.getFirstDayOfWeek() - 1]);
                break;

            // Both alternating days are shown with their per-set summaries.
            case CHALLENGE_MODE_ALTERNATING:
                for (int i = 0; i < 2; ++i) {
                    getPreferenceScreen().addPreference(altDayPref[i]);
                    altDayPref[i].setSummary(
                            getPrefWithFormatting(mExercise.getAltReps(i), mExercise.getAltWeights(i), false));
                }
                break;

            // More/less mode shows the change as a sign and its absolute value, so 3 gives +3, -3
            // gives -3 and 0 stays 0, and the title reads increase or decrease by sign.
            case CHALLENGE_MODE_FLEX_MORE_LESS:
                getPreferenceScreen().addPreference(moreLessChangePref);
                getPreferenceScreen().addPreference(moreLessStartingPointPref);
                getPreferenceScreen().addPreference(useSetsPref);
                moreLessStartingPointPref.setSummary(mExercise.formatOutput(mExercise.getMoreLessStartPoint()));
                int moreLessChange = mExercise.getMoreLessChange();
                moreLessChangePref.setTitle(getString((moreLessChange >= 0) ? R.string.flex_increase : R.string.flex_decrease));
                String returnValue = "";
                if (moreLessChange > 0) { returnValue = "+"; }
                else if (moreLessChange < 0) { returnValue = "-"; }
                moreLessChangePref.setSummary(returnValue + Math.abs(moreLessChange));
                break;
        }

        updateGraphView();
    }

    /**
     * Builds a summary from an RIS string of reps. In goal mode it returns only the formatted
     * total. Otherwise each set is one line, ' Set n:  reps', and when any target weight is above
     * 0, each set that has a weight also gets ' / weight unit'. For reps 10,8 and weights 20,20
     * that gives two lines, each ending in 20 and the user's weight unit. The last newline is
     * dropped, so the reps string must hold at least one set.
     */
    private String getPrefWithFormatting(String weeklyRepsOrMonthlyGoal, String dailyTargetWeights, boolean isGoalMode) {
        int maxWeightInSet = 0;
        for (int weight : Exercise.splitRIS(dailyTargetWeights)) {
            maxWeightInSet = Math.max(maxWeightInSet, weight);
        }
        boolean usingWeightsSetsValue = maxWeightInSet > 0;

        if (isGoalMode) {
            int total = Exercise.sumRIS(weeklyRepsOrMonthlyGoal);
            return mExercise.formatOutput(total);
        } else {
            if (usingWeightsSetsValue) {
                ArrayList<Integer> targetReps = Exercise.splitRIS(weeklyRepsOrMonthlyGoal);
                ArrayList<Integer> targetWeights = Exercise.splitRIS(dailyTargetWeights);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < targetReps.size(); ++i) {
                    sb.append(" ");
                    sb.append(getString(R.string.set_number, i + 1));
                    sb.append(":  ");
                    sb.append(mExercise.formatOutput(targetReps.get(i)));
                    if (i < targetWeights.size()) {
                        sb.append(" / " + this.mExercise.formatWeights(targetWeights.get(i)) + " ");
                        sb.append(mUser.getWeightFormatStr());
                    }
                    sb.append("\n");
                }
                sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
            }
            ArrayList<Integer> targetReps = Exercise.splitRIS(weeklyRepsOrMonthlyGoal);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < targetReps.size(); ++i) {
                sb.append(" ");
                sb.append(getString(R.string.set_number, i + 1));
                sb.append(":  ");
                sb.append(mExercise.formatOutput(targetReps.get(i)));
                sb.append("\n");
            }
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
    }

    /**
     * Runs when the user backs out of the premium prompt. It removes the blur and replays a change
     * through the list's change listener: to the previous mode if that is not premium, else to
     * mode 0, fixed target. callChangeListener runs onChallengeModeChangedImpl, which rebuilds the
     * screen and schedules another premium check.
     */
    private void revertSelection() {
        if ( this.mRootView != null ) {
            Blurry.delete((ViewGroup)this.mRootView);
        }
        ListPreference challengeModeSelected = (ListPreference) findPreference("challenge_mode_list");
        if (!mUser.isPremiumTarget(mLastValue)) {
            challengeModeSelected.callChangeListener(String.valueOf(mLastValue));
        }
        else {
            challengeModeSelected.callChangeListener("0");
        }
    }

    /**
     * Snackbar for users in a trial when a paid-only feature is chosen. It needs the fragment
     * attached, sets the text to 15sp and the background to grey, and both the OK action and a tap
     * on the body dismiss it.
     */
    private void inAppPurchaseSnackBar() {
        if (isAdded() && getActivity() != null) {
            String message = getString(R.string.not_available_trial);
            Snackbar snackbar = Snackbar.make(
                    getActivity().findViewById(android.R.id.content),
                    message,
                    Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
            TextView skTv = snackbarView.findViewById(com.galreria.ultimatechallenge.pushups.R.id.snackbar_text);
            skTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            View.OnClickListener myListener = v -> onConfirmSnackbarActionClick(snackbar, v);
            snackbar.setAction(R.string.ok, myListener);
            View.OnClickListener clickListener = v -> onConfirmSnackbarClick(snackbar, v);
            snackbarView.setOnClickListener(clickListener);
            snackbarView.setBackgroundColor(getContext().getColor(R.color.grey_750));
            snackbar.setTextMaxLines(4);
            snackbar.show();
        }
    }

    /**
     * Formats the challenge start date with the user's date pattern in the default locale and puts
     * it into the start date title.
     */
    public void updateStartDateTitle(Preference preferenceStartDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mUser.getDateFormatStr(), Locale.getDefault());
        String date = simpleDateFormat.format(mExercise.getChallengeStartDate().getTime());
        preferenceStartDate.setTitle(getString(R.string.challenge_start_date, date));
    }

    /**
     * The host must implement OnFragmentInteractionListener; attaching to any other context
     * throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * super.onCreate runs first because PreferenceFragmentCompat builds the preference tree there
     * through onCreatePreferences, and every findPreference below needs it. The exercise comes
     * from ExerciseHandler by icon id, and mLastValue starts at the current mode. Each preference
     * is looked up by its XML key, given its current value from the exercise or user and bound to
     * its handler. setupPreferences then shows only the current mode's entries.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIconId = getArguments().getInt(ARG_ICON_ID);
        }
        ExerciseHandler exerciseHandler = ExerciseHandler.get(requireActivity());
        mExercise = exerciseHandler.getExercise(mIconId);
        mUser = User.get(requireActivity());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(requireActivity()));
        mLastValue = mExercise.getChallengeMode().getValue();
        Preference preferenceStartDate = findPreference("start_date");
        updateStartDateTitle(preferenceStartDate);
        preferenceStartDate.setOnPreferenceClickListener(preference -> onStartDateClickedImpl(preference));

        challengeModeList = findPreference("challenge_mode_list");
        challengeModeList.setValue(String.valueOf(mExercise.getChallengeMode().getValue()));
        CharSequence summary = challengeModeList.getEntry();
        if (mExercise.getTrainingCyclePeriod() > 1)
            summary = summary + getString(R.string.set_targets_above);
        challengeModeList.setSummary(summary);
        // The start date preference is captured by the lambda so that a switch to goal mode can
        // refresh its title.
        challengeModeList.setOnPreferenceChangeListener((preference, newValue) -> onChallengeModeChangedImpl(preferenceStartDate, preference, newValue));

        dailyIncrementPref = findPreference("daily_increment");
        dailyIncrementPref.setOnPreferenceClickListener((preference) -> onDailyIncrementClickedImpl(preference));
        weeklyIncrementPref = findPreference("weekly_increment");
        weeklyIncrementPref.setOnPreferenceClickListener( (preference) -> onWeeklyChangeClickedImpl(preference));
        monthlyIncrementPref = findPreference("monthly_increment");
        monthlyIncrementPref.setOnPreferenceClickListener( (preference) -> onMonthlyChangeClickedImpl(preference));
        weeklyCycleIncrementPref = findPreference("weekly_weekly_increment");
        weeklyCycleIncrementPref.setOnPreferenceClickListener((preference) -> onWeeklyCycleIncrementClickedImpl(preference));
        weeklyIncrementPeriodPref = findPreference("weekly_increment_period");
        weeklyIncrementPeriodPref.setValue(String.valueOf(mExercise.getWeeklyIncrementPeriod()));
        weeklyIncrementPeriodPref.setSummary(weeklyIncrementPeriodPref.getEntry());
        weeklyIncrementPeriodPref.setOnPreferenceChangeListener((preference, newValue) -> onWeeklyIncrementPeriodChangedImpl(preference, newValue));
        baseStartingPointPref = findPreference("base_starting_point");
        baseStartingPointPref.setOnPreferenceClickListener( (preference) -> onBaseStartingPointClickedImpl(preference));

        useSetsPref = findPreference(USE_SETS_PREF);
        useSetsPref.setChecked(mExercise.isSetsSettings());
        useSetsPref.setOnPreferenceClickListener((preference -> onUseSetsChangedImpl(preference)) );

        // whichDay is a fresh effectively final copy of i for each lambda.
        for (int i = 0; i < 2; ++i) {
            int whichDay = i;
            altDayPref[i] = findPreference("alt_" + i);
            altDayPref[i].setOnPreferenceClickListener(preference -> onAltDayClickedImpl(whichDay, preference));
        }

        fixedAmountPref = findPreference("fixed_amount");
        fixedAmountPref.setOnPreferenceClickListener(preference -> onDailyTargetClickedImpl(preference)); // reusing calltargetRIS for fixed target
        restDaysPref = findPreference("rest_days");
        restDaysPref.setOnPreferenceClickListener((preference) -> onRestDaysClickedImpl(preference)); // simple number picker
        goalPref = findPreference("pref_goal");
        goalPref.setOnPreferenceClickListener( (preference) -> onGoalClickedImpl(preference)); //repsAndSets
        trainingPatternPref = findPreference("training_pattern"); // basic pattern options
        trainingPatternPref.setValueIndex(mExercise.getTrainingPattern());
        trainingPatternPref.setOnPreferenceChangeListener((preference, newValue) -> onTrainingPatternChangedImpl(preference, newValue));

        flexModePref = findPreference("flex_mode");  // weekly flex or monthly flex
        flexModePref.setTitle(getString(R.string.flex_mode) + ": " + getString((mExercise.isMonthlyFlex()) ? R.string.monthly : R.string.weekly));
        // Index 1 is monthly, the same mapping onFlexModeChangedImpl parses.
        flexModePref.setValueIndex(mExercise.isMonthlyFlex() ? 1 : 0);
        flexModePref.setOnPreferenceChangeListener((preference, newValue) -> onFlexModeChangedImpl(preference, newValue));
        flexTargetPref = findPreference("monthly_target");
        flexTargetPref.setOnPreferenceClickListener((preference) -> onFlexModeRepsClickedImpl(preference)); //repsAndSets

        moreLessStartingPointPref = findPreference("more_less_starting_point");
        moreLessStartingPointPref.setOnPreferenceClickListener( (preference) -> onGoalMoreLessStartClickedImpl(preference));
        moreLessChangePref = findPreference("more_less_change");
        moreLessChangePref.setOnPreferenceClickListener( (preference) -> onMoreLessChangeClickedImpl(preference));

        firstDayOfWeekPref = findPreference("first_day_of_week");
        firstDayOfWeekPref.setValue(String.valueOf(mExercise.getFirstDayOfWeek()));
        firstDayOfWeekPref.setOnPreferenceChangeListener((preference, newValue) -> onFirstDayOfWeekChangedImpl(preference, newValue));
        String[] recordingModeListOptions = getResources().getStringArray(R.array.recordingModeOptions);
        recordingModeList = findPreference("recording_mode_list");
        recordingModeList.setValue(String.valueOf(mExercise.getRecordingMode().getValue()));
        // The value is set before getEntry so the summary names the current mode.
        recordingModeList.setSummary(recordingModeList.getEntry());
        recordingModeList.setOnPreferenceChangeListener((preference, newValue) -> onRecordingModeChangedImpl(recordingModeListOptions, preference, newValue));
        recordingModeListDisabled = findPreference("recording_mode_list_disabled");
        recordingModeListDisabled.setTitle(getString(R.string.recording_mode) + ": " + getString(R.string.locked));
        recordingModeListDisabled.setSummary(recordingModeListOptions[mExercise.getRecordingMode().getValue()]);
        recordingModeListDisabled.setOnPreferenceClickListener((preference) -> onRecordingModeLockedClickedImpl(preference));
        plusMinusList = findPreference("plus_minus_list");
        plusMinusList.setOnPreferenceChangeListener((preference, newValue) -> onPlusMinusChangedImpl(preference, newValue));
        showBankSwitch = findPreference("show_bank_checkbox");
        SwitchPreference bankIgnoresRestPref = findPreference("bank_ignores_rest");
        ListPreference bankReset = findPreference("bank_reset");
        showBankSwitch.setChecked(!mExercise.isHideBank());
        showBankSwitch.setOnPreferenceClickListener(preference -> onShowBankClickedImpl(preference));
        bankIgnoresRestPref.setChecked(mExercise.isBankIgnoresRest());
        bankIgnoresRestPref.setOnPreferenceClickListener(
                preference -> onBankIgnoresRestChangedImpl(bankIgnoresRestPref, preference));
        // As with the other lists, the value is set first so getEntry returns the matching
        // summary.
        bankReset.setValue(String.valueOf(mExercise.getBankReset()));
        bankReset.setSummary(bankReset.getEntry());
        bankReset.setOnPreferenceChangeListener((preference, newValue) -> onBankResetChangedImpl(bankReset, preference, newValue));

        PreferenceCategory premiumCategory = findPreference("exercise_premium_features");
        SwitchPreference autoCountAlert = findPreference("text_to_speech_switch");
        autoCountAlert.setChecked(mExercise.isAutoCountAlert());
        autoCountAlert.setOnPreferenceClickListener(
                preference -> onAutoCountAlertChangedImpl(autoCountAlert, preference));
        // Premium entries that do not apply to this exercise are removed from the category: the
        // auto count alert without auto count support, and the AE lock without camera counting.
        if (!mExercise.isSupportsAutoCount()) { premiumCategory.removePreference(autoCountAlert); }

        SwitchPreference autocountAeLock = findPreference("autocount_ae_lock");
        autocountAeLock.setChecked(mUser.isCameraAELock());
        autocountAeLock.setOnPreferenceClickListener(
                preference -> onCameraAeLockChangedImpl(autocountAeLock, preference));
        if (!mExercise.isCameraAutoCount()) { premiumCategory.removePreference(autocountAeLock); }

        SwitchPreference keepPrivate = findPreference("keep_private_switch");
        // Duplicate icons and hidden advent exercises show as private and cannot be toggled; only
        // other exercises get the click handler.
        keepPrivate.setChecked(mExercise.isKeepPrivate() || mExercise.isDuplicateIcon() || mExercise.isAdventHidden());
        if (mExercise.isDuplicateIcon() || mExercise.isAdventHidden()) { keepPrivate.setEnabled(false); }
        else { keepPrivate.setOnPreferenceClickListener(
                preference -> onKeepPrivateChangedImpl(keepPrivate, preference)); }

        findPreference("export_history").setOnPreferenceClickListener((preference) -> onExportHistoryClickedImpl(preference));
        findPreference("backfill_history").setOnPreferenceClickListener((preference) -> onBackfillHistoryClickedImpl(preference));
        clearHistoryCheckbox = findPreference("clear_history_checkbox");
        // The clear-history box always starts unchecked and only ever triggers the confirm
        // snackbar.
        clearHistoryCheckbox.setChecked(false);
        clearHistoryCheckbox.setOnPreferenceClickListener(
                preference -> onClearHistoryChangedImpl(preferenceStartDate, preference));
        findPreference("user_feed").setOnPreferenceClickListener((preference) -> onUserFeedClickedImpl(preference));
        // Icon 0 and duplicate icons lose the keep-private entry altogether.
        if (mIconId == 0 || mExercise.isDuplicateIcon()) { premiumCategory.removePreference(keepPrivate); }
        SwitchPreference autoRestPref = findPreference("auto_rest_switch");
        autoRestPref.setChecked(mExercise.isAutoRest());
        autoRestPref.setOnPreferenceClickListener(
                preference -> onAutoRestChangedImpl(autoRestPref, preference));

        SwitchPreference additionalButtons = findPreference("additional_buttons_switch");
        additionalButtons.setChecked(mExercise.isAdditionalButtons());
        additionalButtons.setOnPreferenceClickListener((preference) -> onAdditionalButtonsChangedImpl(additionalButtons, premiumCategory, preference));
        extraPlusMinus = findPreference("extra_plus_minus");
        extraPlusMinus.setOnPreferenceClickListener((preference) -> onExtraPlusMinusClickedImpl(preference));
        // The extra plus/minus and inter-set time entries start hidden unless their switches are
        // on; the switch handlers add and remove them later.
        if (!mExercise.isAdditionalButtons()) { premiumCategory.removePreference(extraPlusMinus); }

        SwitchPreference interSetCount = findPreference("inter_set_countdown");
        interSetTime = findPreference("inter_set_time");
        interSetCount.setChecked(mExercise.isInterSetCount());
        interSetCount.setOnPreferenceClickListener((preference) -> onInterSetCountChangedImpl(interSetCount, premiumCategory, preference));
        interSetTime.setOnPreferenceClickListener((preference) -> onInterSetTimeClickedImpl(preference));
        if (!mExercise.isInterSetCount()) { premiumCategory.removePreference(interSetTime); }

        SwitchPreference pauseExercise = findPreference("pause_exercise_checkbox");
        pauseExercise.setChecked(mExercise.isPaused());
        pauseExercise.setOnPreferenceClickListener(
                preference -> onPauseChangedImpl(pauseExercise, preference));

        // mChart and mRootView are still null at this point, so the chart part of setupPreferences
        // returns early; onViewCreated draws it.
        setupPreferences();
    }

    /**
     * Keeps the root view for blurring and lookups and hands chart selections to this fragment. It
     * then wires the 21 table cells by resource name, draws the graph, and styles preference rows
     * as the list attaches them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.settings_graphs).setVisibility(View.VISIBLE);
        mRootView = view;
        mChart = view.findViewById(R.id.settings_chart);
        mChart.setOnChartValueSelectedListener(this);

        for (int day = 0; day < 21; ++day) {
            String idString = "settings_day" + (day + 1) + "_reps";
            // Each of the names settings_day1_reps to settings_day21_reps must exist in the
            // layout, because the click listener is set on the view found for it.
            int resID = getResources().getIdentifier(idString, "id", getActivity().getPackageName());
            weeklyRepsTv[day] = view.findViewById(resID);
            int whichDay = day;
            weeklyRepsTv[day].setOnClickListener(
                    v -> onWeeklyRepsClickedImpl(whichDay, v));
        }
        updateGraphView();
        getListView().setScrollbarFadingEnabled(false);
        getListView().setScrollBarSize(18);
        Preference premiumCategory = findPreference("exercise_premium_features");
        if (premiumCategory != null) {
            RecyclerView r = view.findViewById(com.galreria.ultimatechallenge.pushups.R.id.recycler_view);
            if (r != null) {
                // The RecyclerView attaches rows as they scroll into view, so this styling runs on
                // every attach, and rows are matched by title text.
                r.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(View view) {
                        TextView text = view.findViewById(android.R.id.title);
                        ImageView icon = view.findViewById(android.R.id.icon);

                        if (text != null && text.getText() != null && icon != null && icon.getDrawable() != null) {
                            if (TextUtils.equals(text.getText(), premiumCategory.getTitle())) {
                                Drawable drawable = icon.getDrawable();
                                // Clearing the tint list lets the premium category icon show its
                                // own colors.
                                drawable.setTintList(null);
                                icon.setImageDrawable(drawable);
                                // 36dp to pixels, rounded to the nearest: at density 3, 36 × 3 +
                                // 0.5 = 108.5 gives 108.
                                int dips = 36;
                                float density = getResources().getDisplayMetrics().density;
                                int pixels = (int) (dips * density + 0.5f);
                                ViewGroup.LayoutParams params = icon.getLayoutParams();
                                params.width = pixels;
                                params.height = pixels;
                                icon.setLayoutParams(params);
                            }
                            if (TextUtils.equals(text.getText(), challengeModeList.getTitle())) {
                                Drawable drawable = icon.getDrawable();
                                drawable.setTint(requireContext().getColor(R.color.red_800));
                                icon.setImageDrawable(drawable);
                            }
                            if (TextUtils.equals(text.getText(), showBankSwitch.getTitle())) {
                                Drawable drawable = icon.getDrawable();
                                drawable.setTint(requireContext().getColor(R.color.blue_grey_600));
                                icon.setImageDrawable(drawable);
                            }
                        }
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View view) {

                    }
                });
            }
        }
    }

    /**
     * Inflates fragment_prefs_exercise; this runs during super.onCreate, before the lookups in
     * onCreate.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.fragment_prefs_exercise, rootKey);
    }

    @Override
    public void onResume() {
        super.onResume();

        GlobalApp.logScreenView(mFirebaseAnalytics, "ExerciseSettingsFragment");
    }

    /**
     * Clears the listener, which is why most callers check mListener for null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * month is zero-based, as DatePicker gives it. The calendar starts at now, so set keeps the
     * current time of day and the default time zone, whose id is stored with the date. The derived
     * values are recomputed in order, then the title and the screen refresh.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(year, month, day);
        mExercise.setChallengeStartDate(calendar.getTimeInMillis(), calendar.getTimeZone().getID());
        mExercise.calculateChallengeStartIdx();
        mExercise.calculateChallengeElapsedDays();
        mExercise.calculateTotals();

        updateStartDateTitle(findPreference("start_date"));
        setupPreferences();
    }

    /**
     * Dismisses the dialog shown under idTag, which each opener used as the show tag, then stores
     * the value by tag. A tag with no case stores nothing, but the screen still refreshes.
     */
    @Override
    public void numberPickerFragmentListener(int numberPickerValue, String idTag) {
        if (getChildFragmentManager().findFragmentByTag(idTag) != null) {
            DialogFragment df = (DialogFragment) getChildFragmentManager().findFragmentByTag(idTag);
            df.dismiss();
        }
        switch (idTag) {
            case UPDATE_DAILY_INCREMENT:
                mExercise.setDailyIncrement(numberPickerValue);
                break;
            case UPDATE_MONTHLY_CHANGE:
                mExercise.setMonthlyChange(numberPickerValue);
                break;
            case UPDATE_WEEKLY_CHANGE:
                mExercise.setWeeklyChange(numberPickerValue);
                break;
            case UPDATE_WEEKLY_CYCLE_INCREMENT:
                mExercise.setWeeklyCycleIncrement(numberPickerValue);
                break;
            case UPDATE_BASE_STARTING_POINT:
                mExercise.setBaseStartingPoint(numberPickerValue);
                // In goal mode a new base also rebuilds the daily goal reps through
                // setAllMonthlyGoalReps.
                if (mExercise.isChallengeModeGoal()) { mExercise.setAllMonthlyGoalReps(); }
                break;
            case UPDATE_REST_DAYS:
                mExercise.setGapDays(numberPickerValue);
                break;
            case UPDATE_MORE_LESS_STARTING_POINT:
                mExercise.setMoreLessStartPoint(numberPickerValue);
                break;
            case UPDATE_MORE_LESS_CHANGE:
                mExercise.setMoreLessChange(numberPickerValue);
                break;
            case UPDATE_PLUS_MINUS_CUSTOM_VALUE:
                mExercise.setCustomPlusMinusButtonValue(numberPickerValue);
                break;
            case UPDATE_EXTRA_PLUS_MINUS_VALUE:
                mExercise.setExtraPlusMinusButtonValue(numberPickerValue);
                break;
            case UPDATE_INTER_SET_COUNT_VALUE:
                mExercise.setInterSetCountSec(numberPickerValue);
                break;
        }
        setupPreferences();
        updateGraphView();
    }

    @Override
    public void onNothingSelected() {}

    /**
     * Pops the editor off the child back stack and tells the host it closed, then stores the
     * result by mIdTag rather than idTag, using mDay for per-day targets. Goal edits collapse the
     * sets into one total with sumRIS, and flex edits keep only the first value. With no pending
     * tag, nothing is stored.
     */
    @Override
    public void repsAndSetsUpdate(ArrayList<Integer> repsTarget, ArrayList<Integer> weightsTarget,
                                  ArrayList<Integer> restTarget, String idTag, boolean showCyclesOption) {
        getChildFragmentManager().popBackStack();
        if (mListener != null) {
            mListener.settingsFragOpen(false);
        }
        if (mIdTag == null) { return; }
        switch (mIdTag) {
            case UPDATE_GOAL_REPS:
                mExercise.setMonthlyGoal(Exercise.sumRIS(repsTarget));
                mExercise.setAllMonthlyGoalReps();
                break;
            case UPDATE_FIXED_TARGET_REPS:
                mExercise.setDailyTargetReps(repsTarget);
                mExercise.setDailyTargetWeights(weightsTarget);
                break;
            case UPDATE_WEEKLY_CYCLE_REPS:
                mExercise.setWeeklyCycleReps(mDay, repsTarget);
                mExercise.setWeeklyCycleWeights(mDay, weightsTarget);
                break;
            case UPDATE_GOAL_DAY_REPS:
                // One goal day is set to the summed reps, passing whether sets are used.
                mExercise.setMonthlyGoalReps(mDay, Exercise.sumRIS(repsTarget), mExercise.isSetsSettings());
                break;
            case UPDATE_ALT_REPS:
                mExercise.setAltReps(mDay, repsTarget);
                mExercise.setAltWeights(mDay, weightsTarget);
                break;
            case UPDATE_FLEX_MODE_REPS:
                mExercise.setFlexTarget(repsTarget.get(0));
                break;
        }
        setupPreferences();
        updateGraphView();
    }

    // open the target editor for the day of the selected bar
    @Override
    public void onValueSelected(Entry dataSetEntry, Highlight highlight) {
        if (dataSetEntry != null) {
            // Bar x is a chart index, not a calendar day; each mode maps it to its own slot.
            int day = (int)dataSetEntry.getX();
            switch (mExercise.getChallengeMode()) {
                case CHALLENGE_MODE_FIXED_TARGET:
                // Every bar edits the single fixed target, so mDay is just reset to 0.
                default:
                    mDay = 0;
                    calltargetRIS(
                            Exercise.splitRIS(mExercise.getDailyTargetReps()),
                            Exercise.splitRIS(mExercise.getDailyTargetWeights()),
                            UPDATE_FIXED_TARGET_REPS, false);
                    break;

                case CHALLENGE_MODE_ULTIMATE:
                    // do nothing
                    break;

                case CHALLENGE_MODE_GOAL:
                    // x=0 is the base bar and x=1 the challenge start, so (x + 29) % 30 maps x=1
                    // to day 0 and x=30 to day 29, while x=0 wraps to 29.
                    mDay = (day + 29) % 30;
                    calltargetRIS(
                            Exercise.splitRIS(mExercise.getMonthlyGoalReps(mDay)),
                            Exercise.splitRIS(mExercise.getDailyTargetWeights()),
                            UPDATE_GOAL_DAY_REPS, true);
                    break;

                case CHALLENGE_MODE_FLEX_TARGET:
                    ArrayList<Integer> flexTargetReps = new ArrayList<>();
                    flexTargetReps.add(mExercise.getInitialFlexTarget());
                    calltargetRIS(flexTargetReps, Exercise.splitRIS(mExercise.getDailyTargetWeights()), UPDATE_FLEX_MODE_REPS, true);
                    break;

                case CHALLENGE_MODE_ALTERNATING:
                    // addValues starts this chart elapsed % 2 days before today, so x=0 always
                    // falls on an even elapsed day and x % 2 is the elapsed day's parity.
                    mDay = day % 2;
                    calltargetRIS(
                            Exercise.splitRIS(mExercise.getAltReps(mDay)),
                            Exercise.splitRIS(mExercise.getAltWeights(mDay)),
                            UPDATE_ALT_REPS, false);
                    break;

                case CHALLENGE_MODE_ONE_WEEK_CYCLE:
                case CHALLENGE_MODE_TWO_WEEK_CYCLE:
                case CHALLENGE_MODE_THREE_WEEK_CYCLE:
                    // Bar x=0 is the first day of this week, which sits mCycleOffset days into the
                    // cycle.
                    mDay = (day + mCycleOffset) % mExercise.getTrainingCyclePeriod();
                    calltargetRIS(
                            Exercise.splitRIS(mExercise.getWeeklyCycleReps(mDay)),
                            Exercise.splitRIS(mExercise.getWeeklyCycleWeights(mDay)),
                            UPDATE_WEEKLY_CYCLE_REPS, false);
                    break;
            }
        }
    }

    // configure the chart and fill it with the past, today's and upcoming targets
    private void drawGraph() {
        // Zoom and pinch are off while dragging stays on, so the chart scrolls sideways through
        // the fixed-width window set in addValues.
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription(null);
        mChart.setMaxVisibleValueCount(20);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        mChart.setExtraBottomOffset(5);
        xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setLabelRotationAngle(285f);
        // With granularity 1 and labels rotated to 285 degrees, each bar can carry its own date
        // label.
        xAxis.setLabelCount(28);
        // addValues must run after xAxis is fetched here, since it adds limit lines and the label
        // formatter to it.
        addValues();
    }

    private void addValues() {
        // number of days after today shown in the chart
        int daysAfterToday;
        // Number of future days per mode. Goal mode later subtracts the past days shown, so its
        // chart ends on the GOAL day while elapsed days are at most 29.
        switch (mExercise.getChallengeMode()) {
            case CHALLENGE_MODE_ULTIMATE:
                daysAfterToday = 28;
                break;
            case CHALLENGE_MODE_FLEX_TARGET:
                daysAfterToday = 80;
                break;
            case CHALLENGE_MODE_GOAL:
                daysAfterToday = 29;
                break;
            default:
                daysAfterToday = 42;
                break;
        }

        // Both y-axes start at 0 with labels, grid and axis line hidden; spaceTop 20 leaves 20
        // percent headroom above the tallest bar for value labels.
        YAxis left = mChart.getAxisLeft();
        left.setDrawLabels(false);
        left.setDrawGridLines(false);
        left.setDrawAxisLine(false);
        left.setSpaceTop(20);
        left.setAxisMinimum(0f);
        left.setTextColor(Color.WHITE);
        left.setValueFormatter((value, axis) -> formatLeftAxisValueImpl(value, axis));    // custom formatting for axis labels

        YAxis right = mChart.getAxisRight();
        right.setDrawGridLines(false);
        right.setDrawAxisLine(false);
        right.setDrawLabels(false);
        right.setAxisMinimum(0f);
        right.setTextColor(Color.WHITE);
        right.setValueFormatter((value, axis) -> formatRightAxisValueImpl(value, axis));    // custom formatting for axis labels

        // past days, upcoming days and today
        final ArrayList<BarEntry> yValsH = new ArrayList<>();
        final ArrayList<BarEntry> yValsF = new ArrayList<>();
        final ArrayList<BarEntry> yValsG = new ArrayList<>();
        ArrayList<String> dayEntryValues = new ArrayList<>();
        String format = mUser.getShortDateFormatStr();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        // A clone of today walks forward one day per bar, so the exercise's own date is left
        // alone.
        Calendar iterator = (Calendar)mExercise.getTodaysDate().clone();

        // Limit lines are cleared on every redraw so they do not pile up.
        xAxis.removeAllLimitLines();
        final float visiblePortion;
        int daysToPlot;
        float firstVisibleX = 0;
        switch (mExercise.getChallengeMode()) {
            // Ultimate shows up to 7 past days and a start line before x=0, and scrolls so today
            // is the first visible bar. With 10 elapsed days, 7 past bars sit at x 0 to 6 and
            // today at x=7.
            case CHALLENGE_MODE_ULTIMATE:
                daysToPlot = Math.min(mExercise.getChallengeElapsedDays(), 7);
                visiblePortion = 12;

                LimitLine challengeStart = new LimitLine(-0.5f);
                challengeStart.enableDashedLine(9f, 9f, 1);
                challengeStart.setLineWidth(2.0f);
                challengeStart.setLineColor(Color.GRAY);
                xAxis.addLimitLine(challengeStart);
                firstVisibleX = daysToPlot;
                break;

            // One-week cycle: the past days are the days of this week before today, as
            // whichDayOfWeek gives them. Lines at -0.5, 6.5 and on up to 41.5 mark each week.
            case CHALLENGE_MODE_ONE_WEEK_CYCLE:
                daysToPlot = mExercise.whichDayOfWeek(iterator);
                visiblePortion = 11;

                for (int i = 0; i < 7; ++i) {
                    LimitLine startOfWeek = new LimitLine(i * 7f - 0.5f);
                    startOfWeek.enableDashedLine(9f, 9f, 1);
                    startOfWeek.setLineWidth(2.0f);
                    startOfWeek.setLineColor(Color.GRAY);
                    xAxis.addLimitLine(startOfWeek);
                }
                break;

            case CHALLENGE_MODE_TWO_WEEK_CYCLE:
            case CHALLENGE_MODE_THREE_WEEK_CYCLE:
                int todayDayOfWeek = mExercise.whichDayOfWeek(iterator);
                int trainingCyclePeriod = mExercise.getTrainingCyclePeriod();
                // Weekday on which the challenge started, 0 to 6; the + 28 and + 7 keep the
                // operands non-negative. Example: today 4 and elapsed 10 give (10 + 28) % 7 = 3,
                // and (4 - 3 + 7) % 7 = 1.
                int challengeStartDayOfWeek = (todayDayOfWeek - (mExercise.getChallengeElapsedDays() + 28) % 7 + 7) % 7;
                // This is today's place inside the cycle, rounded down to whole weeks by the
                // integer division before * 7, and it shifts the cycle lines left. The + 42 is a
                // whole number of 14- and 21-day cycles, as in Exercise.calculateRepsPerSet.
                // Example: elapsed 10, start weekday 2, period 14 gives (10 + 2 + 42) % 14 = 12,
                // and 12 / 7 * 7 = 7.
                int cycleOffset = (mExercise.getChallengeElapsedDays() + challengeStartDayOfWeek + 42) % trainingCyclePeriod / 7 * 7;
                mCycleOffset = cycleOffset;
                daysToPlot = mExercise.whichDayOfWeek(iterator);
                visiblePortion = 14;

                for (int i = 0; i < 4; ++i) {
                    // Cycle lines shift left by cycleOffset: period 14 and offset 7 give -7.5,
                    // 6.5, 20.5 and 34.5.
                    LimitLine startOfCycle = new LimitLine(i * (float) trainingCyclePeriod - 0.5f - cycleOffset);
                    startOfCycle.enableDashedLine(9f, 9f, 1);
                    startOfCycle.setLineWidth(2.0f);
                    startOfCycle.setLineColor(Color.GRAY);
                    xAxis.addLimitLine(startOfCycle);
                }
                break;

            case CHALLENGE_MODE_ALTERNATING:
                // Alternating shows today alone or yesterday too, whichever makes x=0 an even
                // elapsed day.
                daysToPlot = mExercise.getChallengeElapsedDays() % 2;
                visiblePortion = 11;
                break;

            case CHALLENGE_MODE_FLEX_TARGET:
            case CHALLENGE_MODE_FIXED_TARGET:
                // Fixed and flex show up to 30 past days and scroll to today, and the start line
                // appears only while the start is in range, at most 30 elapsed days. With 3
                // elapsed days, x 0 to 2 are past, START labels x=0 and today is x=3.
                daysToPlot = Math.min(mExercise.getChallengeElapsedDays(), 30);
                visiblePortion = 12;

                if (daysToPlot == mExercise.getChallengeElapsedDays()) {
                    LimitLine startLimitLine = new LimitLine(-0.5f);
                    startLimitLine.enableDashedLine(9f, 9f, 1);
                    startLimitLine.setLineWidth(2.0f);
                    startLimitLine.setLineColor(Color.GRAY);
                    xAxis.addLimitLine(startLimitLine);
                }
                firstVisibleX = daysToPlot;
                break;

            case CHALLENGE_MODE_GOAL:
                // Goal plots one extra past bar at x=0 for the base, then the elapsed days, and
                // shortens the future to match. With 5 elapsed days: base at x=0, START at x=1,
                // today at x=6, and future days 1 to 24 at x 7 to 30, the last one labelled GOAL.
                // The line at 0.5 separates the base from day 1.
                int elapsedDaysShown = Math.min(mExercise.getChallengeElapsedDays(), 30);
                daysToPlot = elapsedDaysShown + 1;
                daysAfterToday -= elapsedDaysShown;
                visiblePortion = 12;

                LimitLine afterBase = new LimitLine(0.5f);
                afterBase.enableDashedLine(9f, 9f, 1);
                afterBase.setLineWidth(2.0f);
                afterBase.setLineColor(Color.GRAY);
                xAxis.addLimitLine(afterBase);
                break;

            // Modes without a case here, such as more/less, show no past days, so today is x=0.
            default:
                daysToPlot = 0;
                visiblePortion = 12;
        }

        // dayOffset counts days relative to today, from -daysToPlot up to 0 for today;
        // getFutureTarget and the START test use it.
        int dayOffset = -daysToPlot;
        // move the iterator back to the first day that will be displayed in the chart
        iterator.add(Calendar.DAY_OF_YEAR, dayOffset);

        // add the days before today
        for (int day = 0; day < daysToPlot; ++day) {
            if (mExercise.getChallengeMode() == ChallengeMode.CHALLENGE_MODE_GOAL && day == 0) {
                yValsH.add(new BarEntry(dayEntryValues.size(), mExercise.getBaseStartingPoint()));
            } else {
                yValsH.add(new BarEntry(dayEntryValues.size(), mExercise.getFutureTarget(iterator, dayOffset)));
            }
            // The bar whose offset lands on elapsed day 0 is the challenge start and gets a START
            // label of at most 5 characters instead of a date.
            if (mExercise.getChallengeElapsedDays() + dayOffset == 0) {
                String start = getString(R.string.start).toUpperCase();
                if (start.length() > 5) { start = start.substring(0,5); }
                dayEntryValues.add(start);
            } else {
                dayEntryValues.add(simpleDateFormat.format(iterator.getTime()));
            }
            dayOffset++;
            // Each past day advances both the calendar and dayOffset, which leaves dayOffset at 0
            // for today.
            iterator.add(Calendar.DATE, 1);
        }

        // add the current day
        yValsG.add(new BarEntry(dayEntryValues.size(), mExercise.getFutureTarget(iterator, dayOffset)));
        String today = getString(R.string.today).toUpperCase(Locale.getDefault());

        // A TODAY label longer than 5 characters is cut to 3.
        if (today.length() > 5) { today = today.substring(0, 3); }
        dayEntryValues.add(today);
        iterator.add(Calendar.DATE, 1);

        // add the days after today
        for (int futureDay = dayOffset + 1; futureDay <= daysAfterToday; ++futureDay) {
            // Future offsets run from 1 to daysAfterToday, one bar each, so 42 future days follow
            // today in the default case; x is read before the label is added, so bar and label
            // share an index.
            int x = dayEntryValues.size();
            yValsF.add(new BarEntry(x, mExercise.getFutureTarget(iterator, futureDay)));
            if (mExercise.getChallengeElapsedDays() + futureDay == 0) {
                String start = getString(R.string.start).toUpperCase();
                if (start.length() > 5) { start = start.substring(0,5); }
                dayEntryValues.add(start);
            } else
            if (mExercise.isChallengeModeGoal() && mExercise.getChallengeElapsedDays() + futureDay == 29) {
                String goal = getString(R.string.goal).toUpperCase();
                if (goal.length() > 8) { goal = goal.substring(0,8); }
                dayEntryValues.add(goal);
            } else {
                dayEntryValues.add(simpleDateFormat.format(iterator.getTime()));
            }
            // Flex mode marks each new month with a line just before the bar that falls on the
            // 1st.
            if (mExercise.getChallengeMode() == ChallengeMode.CHALLENGE_MODE_FLEX_TARGET
                    && iterator.get(Calendar.DAY_OF_MONTH) == 1) {
                LimitLine newMonth = new LimitLine(x - 0.5f);
                newMonth.enableDashedLine(9f, 9f, 1);
                newMonth.setLineWidth(2.0f);
                newMonth.setLineColor(Color.GRAY);
                xAxis.addLimitLine(newMonth);
            }

            iterator.add(Calendar.DATE, 1);
        }

        // The label formatter captures this redraw's dayEntryValues list.
        xAxis.setValueFormatter((value, axis) -> formatDayAxisLabel(dayEntryValues, value, axis));
        // The last bar sits at x = daysToPlot + daysAfterToday, so the axis runs from -1.5, left
        // of the START line at -0.5, to half a unit past that bar.
        mChart.getXAxis().setAxisMinimum(-1.5f);
        mChart.getXAxis().setAxisMaximum(daysAfterToday + 0.5f + daysToPlot);

        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.graph_axis_text_size, outValue, true);
        float fontScale = outValue.getFloat();
        mChart.getXAxis().setTextSize(fontScale);

        // Equal minimum and maximum fix the window width at 11 to 14 bars by mode; the view
        // scrolls so that firstVisibleX, with its bar's left half, sits at the left edge.
        mChart.setVisibleXRangeMinimum(visiblePortion);
        mChart.setVisibleXRangeMaximum(visiblePortion);
        mChart.moveViewToX(firstVisibleX - 0.5f);

        int[] grey = new int[]{Color.rgb(158, 158, 158)};
        // Six alternating blues for the today data set; with its single bar, only the first color
        // is used.
        int[] doubleBlue = new int[] {
                Color.rgb(30, 136, 229),
                Color.rgb(66, 165, 245),
                Color.rgb(30, 136, 229),
                Color.rgb(66, 165, 245),
                Color.rgb(30, 136, 229),
                Color.rgb(66, 165, 245)
        };

        BarDataSet set1;
        BarDataSet set2;
        BarDataSet set3;

        set1 = new BarDataSet(yValsH, "set1");
        set2 = new BarDataSet(yValsF, "set2");
        set3 = new BarDataSet(yValsG, "set3");

        set1.setColors(grey);
        set3.setColors(doubleBlue);

        // The order sets each data set's index: 0 for past days, 1 for future days, 2 for today.
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);

        BarData barData = new BarData(dataSets);
        barData.setValueTextSize(9);
        barData.setValueTextColor(Color.WHITE);
        barData.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> formatEntryValueImpl(value, entry, dataSetIndex, viewPortHandler));

        // Bars take 0.6 of each one-unit slot, leaving gaps between days.
        barData.setBarWidth(0.6f);

        CombinedData combinedData = new CombinedData();
        combinedData.setData(barData);
        // A 1.5-second bounce animates the bars each time the data is set.
        mChart.animateY(1500, Easing.EaseOutBounce);
        mChart.setData(combinedData);
    }

    // fill the weekly target table under the chart and redraw the chart
    private void updateGraphView() {
        // Does nothing until onViewCreated has set the chart and root view, so the call at the end
        // of onCreate draws nothing.
        if (weeklyRepsTv == null || mChart == null) {
            return;
        }
        if (mRootView == null) {
            return;
        }
        String[] shortWeekName = getResources().getStringArray(R.array.firstDayOfWeekAbrev);
        // Header cells rotate the short weekday names to start on the exercise's first day of
        // week. With first day 2, the first header uses name index 1 and the seventh wraps to
        // index 0.
        for (int dayIdx = 0; dayIdx < 7; ++dayIdx) {
            String idString = "settings_day" + (dayIdx + 1) + "_header";
            int resID = getResources().getIdentifier(idString, "id", getActivity().getPackageName());
            TextView headerTextView = mRootView.findViewById(resID);
            headerTextView.setText((shortWeekName[(dayIdx + mExercise.getFirstDayOfWeek() - 1)%7]) + "");
        }

        // Rows appear by cycle length: rows 2 and 3 for anything over one day, row 4 over 7 days
        // and row 5 over 14, so a 14-day cycle shows rows 1 to 4.
        boolean drawWeek2 = mExercise.getTrainingCyclePeriod() > 1;
        boolean drawWeek3 = mExercise.getTrainingCyclePeriod() > 7;
        boolean drawWeek4 = mExercise.getTrainingCyclePeriod() > 14;

        mRootView.findViewById(R.id.settings_row2_ll).setVisibility(drawWeek2 ? View.VISIBLE : View.GONE);
        mRootView.findViewById(R.id.settings_row3_ll).setVisibility(drawWeek2 ? View.VISIBLE : View.GONE);
        mRootView.findViewById(R.id.settings_row4_ll).setVisibility(drawWeek3 ? View.VISIBLE : View.GONE);
        mRootView.findViewById(R.id.settings_row5_ll).setVisibility(drawWeek4 ? View.VISIBLE : View.GONE);

        switch (mExercise.getChallengeMode()) {
            case CHALLENGE_MODE_ULTIMATE:
                // no need to do anything here
                break;

            case CHALLENGE_MODE_FIXED_TARGET:
                break;

            case CHALLENGE_MODE_GOAL:
                break;

            case CHALLENGE_MODE_FLEX_TARGET:
                break;

            case CHALLENGE_MODE_ALTERNATING:
                break;

            case CHALLENGE_MODE_FLEX_MORE_LESS:
                break;

            case CHALLENGE_MODE_ONE_WEEK_CYCLE:
            case CHALLENGE_MODE_TWO_WEEK_CYCLE:
            case CHALLENGE_MODE_THREE_WEEK_CYCLE:
                // Fills one cell per cycle day, up to the 21 cells there are, with that day's
                // total reps; today's cell turns blue and the rest white.
                int roundTo = mExercise.getTrainingCyclePeriod();
                for (int reps = 0; reps < roundTo; ++reps) {
                    weeklyRepsTv[reps].setText(getPrefWithFormatting(
                            mExercise.getWeeklyCycleReps(reps),
                            mExercise.getWeeklyCycleWeights(reps), true));
                    weeklyRepsTv[reps].setTextColor(mExercise.isTodayDayOfWeek(reps, roundTo) ? getContext().getColor(R.color.blue_500) : getContext().getColor(R.color.white_color));
                }
                break;
        }

        // The chart is rebuilt on every update, after the table.
        drawGraph();
    }

    /**
     * Builds the CSV text: a fixed header, then one line per exported history entry. The name and
     * notes go through escapeCsv, and the number columns are always quoted since they can hold
     * comma-separated set lists. Totals are summed from the full lists, while the set columns drop
     * trailing zero sets. Type is the recording mode's unit label, or the rest label for rest
     * entries.
     */
    private String buildCsv(ArrayList<ExercisePerformed> mExerciseHistory, String exerciseNameStr) {
        StringBuilder csvExport = new StringBuilder(
                "Exercise,Type,Date,Target,Target Sets,Target Weights,Completed,Completed Sets,Completed Weights,Notes\n");

        String unitLabel;
        switch (this.mExercise.getRecordingMode()) {
            case REPS:     unitLabel = this.getString(R.string.reps); break;
            case TIME:     unitLabel = this.getString(R.string.time); break;
            case DISTANCE: unitLabel = this.getString(R.string.distance); break;
            case STEPS:    unitLabel = this.getString(R.string.steps); break;
            case FLOORS:   unitLabel = this.getString(R.string.floors); break;
            default:       unitLabel = this.getString(R.string.reps); break;
        }

        for (ExercisePerformed entry : mExerciseHistory) {
            if (!shouldExport(entry)) { continue; }

            // A rest entry gets the rest label, the same test shouldExport uses.
            String type = entry.getEntryType() == ExercisePerformed.ENTRY_TYPE_REST ? this.getString(R.string.rest) : unitLabel;
            // Date and time in the entry's own time zone.
            String date = formatDate(entry.getDateMsec(), entry.getTimeZoneID());

            ArrayList<Integer> targetRepsRaw = entry.getTargetRIS();
            ArrayList<Integer> completedRepsRaw = entry.getCompletedRIS();
            ArrayList<Integer> targetReps = trimTrailingZeros(targetRepsRaw);
            ArrayList<Integer> completedReps = trimTrailingZeros(completedRepsRaw);

            String targetRepsStr = joinRepsList(targetReps);
            String completedRepsStr = joinRepsList(completedReps);
            String targetTotal = String.valueOf(Exercise.sumRIS(entry.getTargetRIS()));
            String completedTotal = String.valueOf(Exercise.sumRIS(entry.getCompletedRIS()));
            String targetWeights = joinWeightsList(entry.getTargetWIS());
            String completedWeights = joinWeightsList(entry.getCompletedWIS());
            String notes = entry.getNotes() == null ? "" : entry.getNotes();

            csvExport.append(escapeCsv(exerciseNameStr)).append(",")
                    .append(type).append(",");
            csvExport.append(date).append(",\"")
                    .append(targetTotal).append("\",\"");
            csvExport.append(targetRepsStr).append("\",\"")
                    .append(targetWeights).append("\",\"");
            csvExport.append(completedTotal).append("\",\"")
                    .append(completedRepsStr).append("\",\"");
            csvExport.append(completedWeights);
            csvExport.append("\",");
            csvExport.append(escapeCsv(notes)).append("\n");
        }

        return csvExport.toString();
    }

    private boolean shouldExport(ExercisePerformed entry) {
        // Rest entries (ENTRY_TYPE_REST) are exported even with nothing completed. Any other entry
        // needs a completed total above 0.
        return entry.getEntryType() == ExercisePerformed.ENTRY_TYPE_REST || Exercise.sumRIS(entry.getCompletedRIS()) > 0;
    }

    /**
     * Drops zero sets from the end and keeps inner zeros: [10, 8, 0, 0] gives [10, 8] and [0, 5,
     * 0] gives [0, 5]. A single value is kept even when it is 0, while two or more zeros leave an
     * empty list. null or empty input gives an empty list.
     */
    private ArrayList<Integer> trimTrailingZeros(ArrayList<Integer> values) {
        if (values == null || values.isEmpty()) {
            return new ArrayList<>();
        }
        if (values.size() == 1) {
            return new ArrayList<>(values);
        }

        int lastNonZero = values.size() - 1;
        while (lastNonZero >= 0 && values.get(lastNonZero) == 0) {
            lastNonZero--;
        }

        return new ArrayList<>(values.subList(0, lastNonZero + 1));
    }

    /**
     * Joins formatted reps with commas and no spaces, such as 10,8; null or empty gives an empty
     * string.
     */
    private String joinRepsList(ArrayList<Integer> reps) {
        if (reps == null || reps.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < reps.size(); i++) {
            sb.append(this.mExercise.formatOutput(reps.get(i)));
            if (i < reps.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Joins weights like reps, except that weights summing to 0 collapse to a single 0.
     */
    private String joinWeightsList(ArrayList<Integer> weights) {
        if (weights == null || weights.isEmpty()) {
            return "";
        }
        if (Exercise.sumRIS(weights) == 0) {
            return "0";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < weights.size(); i++) {
            sb.append(this.mExercise.formatWeights(weights.get(i)));
            if (i < weights.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Formats with the user's date pattern plus 24-hour HH:mm in the given zone;
     * TimeZone.getTimeZone falls back to GMT for an unknown id.
     */
    private String formatDate(long dateMsec, String timeZoneID) {
        String dateFormatStr = mUser.getDateFormatStr() + " HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(
                dateFormatStr, Locale.getDefault());
        TimeZone tz = TimeZone.getTimeZone(timeZoneID);
        sdf.setTimeZone(tz);
        return sdf.format(new Date(dateMsec));
    }

    /**
     * Writes the CSV to cache/data, replacing any file of the same name, then offers it through a
     * share chooser. The content URI comes from the FileProvider registered under the package name
     * + .provider and carries a read grant for the receiving app. An IOException is logged, sent
     * to analytics and shown as a short toast.
     */
    private void exportCsv(String csvContent, String fileName) {
        try {
            // Create export directory in cache
            File exportDir = new File(requireContext().getCacheDir(), "data");
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }

            // Write CSV file
            File file = new File(exportDir, fileName);
            try (FileWriter writer = new FileWriter(file, false)) {
                writer.write(csvContent);
                writer.flush();
                writer.close();
            }

            // Share CSV file
            Uri fileUri = FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().getPackageName() + ".provider",
                    file
            );
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/csv");
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.data_export, mExercise.getExerciseNameStr()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.data_export, mExercise.getExerciseNameStr())));

        } catch (IOException e) {
            Timber.e(e);
            mAnalyticsHelper.logEvent("ERROR_EXPORT_EXERCISE_DATA_FAILED");
            Toast.makeText(requireContext(), getString(R.string.export_database_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps a field that contains a comma, quote or newline in quotes and doubles inner quotes, so
     * a"b becomes "a""b"; other values pass through and null becomes empty.
     */
    private String escapeCsv(String value) {
        if (value == null) return "";
        if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    /**
     * Closing the user feed pops it from the child back stack and tells the host the child screen
     * closed.
     */
    @Override
    public void userFeedFragmentListener() {
        getChildFragmentManager().popBackStack();
        if (mListener != null) {
            mListener.settingsFragOpen(false);
        }
    }

    /**
     * The first nine constants have values equal to their positions, which the
     * ChallengeMode.values()[value] lookups depend on. MAX_VALUE repeats 8, so its value maps back
     * to CHALLENGE_MODE_FLEX_MORE_LESS rather than to itself.
     */
    public enum ChallengeMode {
        CHALLENGE_MODE_FIXED_TARGET(0),
        CHALLENGE_MODE_ULTIMATE(1),
        CHALLENGE_MODE_ONE_WEEK_CYCLE(2),
        CHALLENGE_MODE_ALTERNATING(3),
        CHALLENGE_MODE_GOAL(4),
        CHALLENGE_MODE_TWO_WEEK_CYCLE(5),
        CHALLENGE_MODE_FLEX_TARGET(6),
        CHALLENGE_MODE_THREE_WEEK_CYCLE(7),
        CHALLENGE_MODE_FLEX_MORE_LESS(8),
        MAX_VALUE(8);

        private final int value;
        ChallengeMode(int newValue) { value = newValue; }
        public int getValue() { return value; }
    }

    /**
     * Implemented by the host activity: settingsFragOpen(true) when a child screen opens over the
     * settings, false when an editor or the feed closes.
     */
    public interface OnFragmentInteractionListener { void settingsFragOpen(boolean open); }
}
