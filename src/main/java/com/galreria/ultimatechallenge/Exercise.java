/*
 * Keeps one exercise's day-by-day history and settings and derives its targets and statistics.
 * Each day is an ExercisePerformed entry: entries are loaded from the "exercises" SQLite table,
 * notes come from a separate notes database, and settings live in SharedPreferences under a key
 * prefix joined to mIconId. The constructor runs loadSettingsAndHistory, which reads settings,
 * loads or creates history, works out the challenge start index and day, and finishes with
 * calculateTotals. Later, checkForNewDay adds rows for days that have passed, and every mutator
 * writes the changed entry back before recalculating the cached totals. The last list entry is
 * always today; syncRead, syncWrite and firebaseUpdate mirror entries and summaries to Firebase.
 */
package com.galreria.ultimatechallenge;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.core.util.Consumer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.galreria.ultimatechallenge.database.ExerciseCursorWrapper;
import com.galreria.ultimatechallenge.database.NotesCursorWrapper;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;

import kotlin.Triple;
import timber.log.Timber;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Exercise {
    /**
     * Profile shared across exercises, fetched once through User.get; supplies exercise names,
     * trial length, group date ranges and the fields placed in public posts.
     */
    private final User mUser;

    /**
     * Most keys below are joined to mIconId when read or written, so each exercise keeps its own
     * value. A few readers first fetch the bare key as a fallback default, for example
     * isBankIgnoresRest and getAccelThreshold.
     */
    private static final String IN_PAUSE = "in_pause";
    private static final String PENDING_PAUSE_CLEAR = "pending_pause_clear";
    private static final String TOTAL_TOGGLE = "total_toggle";
    private static final int EXERCISE_ACTIVITY_HOUR_DEFAULT = 12;
    private static final int GAP_DAYS_DEFAULT_VALUE = 0;
    private static final String CHALLENGE_MODE = "challenge_mode";
    private static final String RECORDING_UNIT = "recording_unit";
    private static final int FIRST_DAY_OF_WEEK_DEFAULT_VALUE = Calendar.MONDAY;
    private static final String BANK_RESET = "bank_reset";
    private static final String RECORDING_MODE = "recording_mode";
    private static final String INTER_SET_COUNT_SEC = "inter_set_count";
    private static final String INTER_SET_COUNT_ENABLED = "inter_set_enabled";
    private static final String MAX_REPS_IN_SET = "max_reps_in_set";
    private static final String SHOW_COMPLETED_SETS = "show_completed_sets";
    private static final String SHOW_TARGET_SETS = "show_target_sets";
    private static final String AUTOCOUNT_USES = "autocount_uses";
    private static final String AUTOCOUNT_ENABLED = "autocount_enabled";
    private static final String AUTOCOUNT_TESTED = "autocount_tested";
    private static final String AUTOCOUNT_AUDIBLE_ALERT = "autocount_alert";
    private static final String AUTOCOUNT_TRIAL = "autocount_trial";
    private static final String AUTOCOUNT_TRIAL_START_MSEC = "autocount_trial_start_msec";
    private static final String ACCELEROMETER_THRESHOLD = "accelerometer_threshold";
    public static final String CAMERA_THRESHOLD = "camera_threshold";
    private static final String LAST_LOGGED_ELASPED_DAYS = "last_logged_event";
    private static final String DEFAULT_SHOW_SETS = "recording_completed_sets";
    /**
     * Bounds for the motion and camera sensitivity values; changeAccelThreshold and
     * changeCameraThreshold step by 0.05 and clamp to these ranges.
     */
    private static final float MIN_ACCEL_THRESHOLD = 0.3f;
    private static final float MAX_ACCEL_THRESHOLD = 1.4f;
    private static final float DEFAULT_ACCEL_THRESHOLD = 0.7f;
    private static final float MIN_CAMERA_THRESHOLD = 0.2f;
    private static final float MAX_CAMERA_THRESHOLD = 1.0f;
    private static final float DEFAULT_CAMERA_THRESHOLD = 0.45f;
    private static final String TIMER_COUNTS_UPWARDS = "timer_counts_upwards";
    private static final String PLUS_MINUS_BUTTON_INDEX = "plus_button_index";
    private static final String CUSTOM_PLUS_MINUS_VALUE = "custom_plus_minus_value";
    private static final String EXTRA_PLUS_MINUS_VALUE = "extra_plus_minus_value";
    private static final int PLUS_MINUS_DEFAULT_TIME = 3;
    private static final int PLUS_MINUS_DEFAULT_INDEX = 2;
    private static final int PLUS_MINUS_HABIT_INDEX = 0;
    private static final String ADDITIONAL_BUTTONS = "additional_buttons";
    public static final String MORE_LESS_STARTING_POINT = "more_less_starting_point";
    public static final String MORE_LESS_CHANGE = "more_less_change";
    /**
     * Feed view slots are numbered 0 to 14. A slot with no stored flag counts as active only when
     * its index is below 15 / 3 = 5.
     */
    private static final int NUM_POSSIBLE_FEED_VIEWS = 15;
    private static final String FEED_VIEW_ACTIVE = "feed_view";
    private static final String FEED_VIEW_APPLIES_ALL = "feed_view_applies_all";

    private static final int BASE_DEFAULT_VALUE = 1;
    public static final String BASE_STARTING_POINT = "base_starting_point";
    private static final String LAST_DATABASE_UPDATE = "last_database_update";
    private static final String LAST_DATABASE_VALUE = "last_database_number";
    private static final String LAST_WEIGHTS_VALUE = "last_weights_value";
    private static final String GRAPH_SETS = "graph_sets";
    private static final String GRAPH_WEIGHTS = "graph_weights";
    public static final String BASE_STARTING_POINT_GOAL = "base_starting_point_GOAL_";
    private static final String CHALLENGE_MAX_MSEC = "challenge_max_msec";
    private static final String CHALLENGE_MAX = "challenge_max";
    private static final String START_DATE_TIMEZONE_ID = "start_date_timezone";
    public static final String CHALLENGE_DATE_TIMEZONE_ID = "challenge_date_timezone";
    private static final String TIMER_COUNT_IN = "timer_count_in";
    private static final String CURRENT_TARGET_SET = "current_target_set";

    // CHALLENGE MODE SETTINGS
    public static final String DAILY_TARGET_AMOUNT = "fixed_amount_RIS_";
    public static final String DAILY_INCREMENT = "daily_increment";
    private static final int DAILY_INC_DEFAULT_VALUE = 1;
    private static final int BASE_DEFAULT_VALUE_TIME = 60;
    private static final int DAILY_INC_DEFAULT_VALUE_TIME = 10;
    private static final String WEIGHTS_VALUE = "weights_value_RIS_";
    private static final String WEIGHTS_DEFAULT_VALUE = "0";
    /**
     * Per-day target keys are built as prefix + index + postfix + icon id; for example slot 3 of
     * the weekly cycle for icon 7 reads "fixed_3_RIS_7", and its weights read
     * "fixed_3_RIS__weights_7".
     */
    private static final String WIS_POSTFIX = "_RIS__weights_";
    public static final String RIS_POSTFIX = "_RIS_";
    public static final String ALT_PREFIX = "alt_";
    public static final String GAP_DAYS = "rest_days";
    public static final String FIRST_DAY_OF_WEEK = "first_day_of_week";
    public static final String WEEKLY_CHANGE = "weekly_increment";
    public static final String MONTHLY_CHANGE = "monthly_increment";
    private static final String MONTH_TOTAL = "month_total_";
    private static final String WEEKLY_TOTAL = "week_total_";
    private static final String YEARLY_TOTAL = "year_total_";

    public static final String WEEKLY_CYCLE_INCREMENT = "weekly_weekly_increment";
    private static final int WEEKLY_INC_DEFAULT_VALUE = 0;

    private static final String ACTIVE = "_active";
    /**
     * Twenty-one default targets, three weeks of seven days, indexed by the day's slot in the
     * cycle; every seventh entry is zero. getDefaultReps reads this table directly, so a slot
     * index there must stay below 21.
     */
    public static final int defaultFixedWeekly[] = {20, 40, 60, 80, 20, 80, 0,
            40, 60, 80, 100, 30, 100, 0,
            60, 80, 100, 120, 40, 120, 0};
    /**
     * Time-mode counterpart of defaultFixedWeekly, in seconds, because formatTime reads time
     * values as seconds.
     */
    public static final int defaultFixedWeeklyTime[] = {60, 120, 60, 180, 60, 240, 0,
            60, 90, 120, 90, 60, 120, 0,
            30, 60, 90, 120, 150, 180, 0};
    /**
     * Pattern with a target of 100 on every third slot; getDefaultReps rotates it per icon so the
     * icons that use it do not share active days.
     */
    public static final int defaultFixedAdvent[] = {100, 0, 0, 100, 0, 0, 100,
            0, 0, 100, 0, 0, 100, 0,
            0, 100, 0, 0, 100, 0, 0};
    public static final String WEEKLY_CYCLE_PREFIX = "fixed_";

    public static final String WEEKLY_INCREMENT_PERIOD = "weekly_increment_period";

    private static final String FLEX_TARGET = "monthly_";
    private static final String FLEX_TARGET_MONTHLY = "flex_is_monthly_";

    private static final String KEEP_PRIVATE = "keep_private";
    private static final String CLEAR_FIREBASE = "clear_firebase";

    public static final String START_DATE = "start_date";
    public static final String CHALLENGE_START_DATE = "challenge_start_date";
    /**
     * Rest day rules used by calculateRestDays: every challenge starts with 5 rest days, earns one
     * more for each 3 consecutive active days, and never earns past 20.
     */
    public static final int NUM_CONSECUTIVE_DAYS_TO_EARN_REST = 3;
    private static final int NUM_DEFAULT_REST_DAYS = 5;
    private static final int NUM_MAXIMUM_REST_DAYS = 20;
    public static final String MONTHLY_GOAL = "monthly_goal_";
    private static final String AUTO_REST_ENABLED = "auto_rest_enabled";
    private static final String BANK_IGNORES_REST = "bank_ignores_rest";
    private static final String HIDE_BANK = "hide_bank";
    public static final String TRAINING_PATTERN = "training_pattern";

    public static final int MAX_FUTURE_START_DAYS = 28;

    private final Context mContext;
    private final SharedPreferences mSharedPrefs;
    private final int mIconId;
    private final SQLiteDatabase mDatabase;
    private final SQLiteDatabase mNotesDB;
    /**
     * Held as given rather than copied, so the caller's Calendar defines "today" for every day
     * count, total and target computed here.
     */
    private final Calendar mTodaysDate;
    /**
     * Ordered oldest first; loadDataHistory keeps only rows with increasing elapsed days up to
     * today's, and the final element is always today's entry.
     */
    private final ArrayList<ExercisePerformed> mPerformedHistory;
    private final boolean mSupportsAutoCount;
    private final boolean mIsPremiumIcon;
    private final boolean mIsStartingIcon;

    /**
     * mChallengeStartIdx is the history index where the current challenge begins; the
     * challenge-only totals, rest days and bank start from it. mRecordIdx is the history index of
     * the best earlier day.
     */
    private int mElapsedDays, mDaysStreak, mLongestStreak,
            mChallengeElapsedDays, mChallengeActiveDays, mChallengeStartIdx,
            mDailyRecord, mChallengeTotal, mTargetHitDays, mRecordIdx, mRestDaysAvailable, mBankBalance;
    /**
     * Set whenever a row is inserted or updated; only setNewData clears it.
     */
    private boolean mNewData;
    /**
     * True when a streak of more than one day ended on a missed day recent enough to be covered by
     * available rest days; see calculateStreaks.
     */
    private boolean mRecoverableStreakEnded;
    private Calendar mChallengeStartDate, mStartDate;
    private ExerciseHandler.RecordingMode mRecordingMode;
    private ExerciseSettingsFragment.ChallengeMode mChallengeMode;

    private int mRecordingUnit;
    private final AnalyticsHelper mAnalyticsHelper;

    /**
     * Rolling sums rebuilt by calculateVariousTotalsAndDailyRecord, all counting today's entry.
     */
    private long mSevenDayTotal, mThirtyDayTotal, mAllTimeTotal;
    private int mAllTimeActiveDays;
    private long mMonthlyTotal, mWeeklyTotal;
    private long mYearlyTotal;
    /**
     * Amount still left in the current flex week or month; it goes negative once the period target
     * is passed.
     */
    private long mFlexModeTarget;
    private String mExerciseNameStr;

    /**
     * Construction touches storage: loadSettingsAndHistory reads preferences and both databases,
     * and inserts today's row when none exists, so the object is fully loaded before any getter
     * runs.
     */
    public Exercise(Context context,
                    SQLiteDatabase database,
                    SQLiteDatabase notesDB,
                    SharedPreferences sharedPreferences,
                    Calendar todaysDate,
                    int id,
                    boolean supportsAutoCount,
                    boolean isPremiumIcon,
                    boolean isStartingIcon) {
        mContext = context;
        mSharedPrefs = sharedPreferences;
        mIconId = id;
        mDatabase = database;
        mNotesDB = notesDB;
        mTodaysDate = todaysDate;
        mPerformedHistory = new ArrayList<>();
        mUser = User.get(mContext);
        mSupportsAutoCount = supportsAutoCount;
        mIsPremiumIcon = isPremiumIcon;
        mIsStartingIcon = isStartingIcon;
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(mContext));

        loadSettingsAndHistory(false);
    }

    public String getDistanceStr(Context context) {
        return getDistanceStr(context, mRecordingUnit);
    }

    public int getDistanceMultiplier() {
        return getDistanceMultiplier(mRecordingUnit);
    }

    public String formatOutput(float input) {
        return formatOutput(input, mRecordingMode, mRecordingUnit);
    }

    public String formatOutput(long input) {
        return formatOutput(input, mRecordingMode, mRecordingUnit);
    }

    public String formatOutput(int input) {
        return formatOutput(input, mRecordingMode, mRecordingUnit);
    }

    /**
     * Returns 0 for a zero or negative total as well as for a zero denominator, so averages never
     * come out negative.
     */
    private float calculateAverage(long total, int denominator) {
        if(total > 0 && denominator > 0) {
            return (float) total / denominator;
        } else {
            return 0.0f;
        }
    }

    /**
     * Bank = completions minus targets over the challenge days before today, plus any surplus
     * today. When bankReset is non-zero, only the most recent dayOfMonth entries, today included,
     * are counted. Example: day 10 of the month with 100 entries starts the loop at index
     * max(challenge start, 90).
     */
    private void calculateBankBalance() {
        int dayOfMonth = getTodaysDate().get(Calendar.DAY_OF_MONTH);
        int bankReset = getBankReset();
        long totalIdx = mChallengeStartIdx;
        int targetTotal = 0;
        int completedTotal = 0;
        if(bankReset != 0) {
            totalIdx = Math.max(totalIdx, mPerformedHistory.size() - dayOfMonth);
        }

        boolean ignoresRest = isBankIgnoresRest();
        ExercisePerformed exercisePerformed;
        // Stops one short of the last entry so today's target is not charged before the day ends;
        // today's surplus is handled separately below.
        for(int i = (int) totalIdx; i < mPerformedHistory.size() - 1; i++) {
            exercisePerformed = mPerformedHistory.get(i);
            // Rest days add no target unless the bank is set to ignore rest, and paused days never
            // do, but completions from every day in range still count. Example: targets 10 and 10,
            // completed 12 and 8, gives 20 - 20 = 0.
            if((!exercisePerformed.isRest() || ignoresRest) && !exercisePerformed.isPaused()) {
                targetTotal += exercisePerformed.getTarget();
            }
            completedTotal += exercisePerformed.getCompleted();
        }

        // Handle the current day completions after the day is over
        exercisePerformed = getTodaysExercise();
        // Today only ever adds surplus, never a deficit. Continuing the example, 15 done against a
        // target of 10 today adds 5 for a balance of 5.
        int currentBank = Math.max((exercisePerformed.getCompleted() - exercisePerformed.getTarget()), 0);
        mBankBalance = (completedTotal - targetTotal) + currentBank;
    }

    /**
     * Counts from the challenge start through today. A day whose completions reach its target
     * counts as hit, so a zero-target day counts as hit even with nothing done.
     */
    private void calculateChallengeTotal() {
        mChallengeActiveDays = 0;
        mChallengeTotal = 0;
        mTargetHitDays = 0;
        for(int i = mChallengeStartIdx; i < mPerformedHistory.size(); i++) {
            int currentCompleted = mPerformedHistory.get(i).getCompleted();
            if(currentCompleted > 0) {
                mChallengeTotal += currentCompleted;
                mChallengeActiveDays++;
            }
            if(currentCompleted >= mPerformedHistory.get(i).getTarget()) {
                mTargetHitDays++;
            }
        }
    }

    /**
     * Whole calendar days from the first recorded day to today via daysBetween; the time of day
     * plays no part.
     */
    public void calculateElapsedDays() {
        mElapsedDays = daysBetween(mStartDate, mTodaysDate);
    }

    /**
     * Shifts an overall elapsed-day number onto the challenge scale using today's offset between
     * the two counts. Example: 40 days since start, challenge day 30, input 35 gives 30 - (40 -
     * 35) = 25.
     */
    public int calculateChallengeElapsedDays(int elapsedDays) {
        return mChallengeElapsedDays - (mElapsedDays - elapsedDays);
    }

    private int calculatePausedDays() {
        int pausedDays = 0;
        for(int i = mChallengeStartIdx; i < mPerformedHistory.size(); i++) {
            if(mPerformedHistory.get(i).isPaused()) {
                // Only paused days before today reduce the challenge day count; a pause that
                // begins today takes effect from tomorrow.
                if (mPerformedHistory.get(i).getElapsedDays() < mElapsedDays) {
                    pausedDays++;
                }
            }
        }
        return pausedDays;
    }

    /**
     * Walks the challenge days in order: each run of 3 active days earns one rest day up to the
     * cap, then the run restarts. A day with nothing completed resets the run, and each day marked
     * rest spends one. Example: 7 active days from 5 gives 6 after day 3, 7 after day 6, and day 7
     * starts a new run.
     */
    private void calculateRestDays() {
        mRestDaysAvailable = NUM_DEFAULT_REST_DAYS;
        int dayStreak = 0;
        for(int i = mChallengeStartIdx; i < mPerformedHistory.size(); i++) {
            ExercisePerformed exercisePerformedTemp = mPerformedHistory.get(i);
            if(exercisePerformedTemp.getCompleted() <= 0) {
                dayStreak = 0;
            } else {
                dayStreak++;
                if (dayStreak == NUM_CONSECUTIVE_DAYS_TO_EARN_REST) {
                    if (mRestDaysAvailable < NUM_MAXIMUM_REST_DAYS) {
                        mRestDaysAvailable++;
                    }
                    dayStreak = 0;
                }
            }

            if(exercisePerformedTemp.isRest()) {
                mRestDaysAvailable--;
            }
        }
    }

    /**
     * Scans all history, not just the challenge. A day keeps the streak going when something was
     * completed or it is a rest day. A zero-completion day breaks it only when it counts as missed
     * or more than 6 zero-target days came just before; otherwise zero-target days pause the
     * streak without breaking it.
     */
    private void calculateStreaks() {
        mDaysStreak = 0;
        mLongestStreak = 0;
        mRecoverableStreakEnded = false;
        int previousDaysStreak = 0;
        // Breaks on or after this index, but never today's, are treated as recoverable; with 10
        // entries and 3 rest days available that means indexes 6 to 8.
        int recoverableStreakStart = mPerformedHistory.size() - 1 - mRestDaysAvailable;
        int restDays = 0;
        for (int i = 0; i < mPerformedHistory.size(); i++) {
            // Captured before each day is processed, so after the loop it holds the streak as it
            // stood before today's entry.
            previousDaysStreak = mDaysStreak;
            ExercisePerformed exercisePerformedTemp = mPerformedHistory.get(i);
            if (exercisePerformedTemp.getCompleted() <= 0 && !exercisePerformedTemp.isRest()) {
                // Allow gaps on zero target days but not missed days
                if(exercisePerformedTemp.isMissed() || restDays > 6) {
                    // A break counts as recoverable only when the streak it ends was longer than
                    // one day; a later active day clears the flag.
                    if(!mRecoverableStreakEnded && i >= recoverableStreakStart && i < mPerformedHistory.size() - 1) {
                        mRecoverableStreakEnded = previousDaysStreak > 1;
                    }
                    mDaysStreak = 0;
                } else {
                    if (exercisePerformedTemp.getTarget() == 0 && !exercisePerformedTemp.isRest()) {
                        restDays++;
                    }
                }
            } else {
                mDaysStreak++;
                restDays = 0;
                mLongestStreak = Math.max(mLongestStreak, mDaysStreak);
                mRecoverableStreakEnded = false;
            }
        }
        // A streak broken today still counts until the day is over
        if(mDaysStreak == 0) {
            mDaysStreak = previousDaysStreak;
        }
    }

    /**
     * Walks backward from today, where counter 0 is today. Each calendar total takes as many
     * recent entries as days elapsed in that period: on the 10th of a month the monthly total
     * covers the last 10 entries, today included. The weekly total uses a fixed Monday start from
     * getDayOfWeek, while completedThisWeek uses the configured first day.
     */
    private void calculateVariousTotalsAndDailyRecord() {
        mDailyRecord = 0;
        mSevenDayTotal = 0;
        mThirtyDayTotal = 0;
        mAllTimeTotal = 0;
        mAllTimeActiveDays = 0;
        mMonthlyTotal = 0;
        mWeeklyTotal = 0;
        mYearlyTotal = 0;
        mRecordIdx = 0;
        int counter = 0;
        int daysMonth = getDayOfMonth();
        int daysWeek = getDayOfWeek();
        int daysYear = getDayOfYear();
        int firstDayOfWeek = getFirstDayOfWeek();
        // Days of the current week so far, counted from the configured first day; with Monday
        // first and today Wednesday this is 1 + 2 = 3.
        int daysWeekEquivalent = 1 + ((mTodaysDate.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7);
        int numDaysWeekEquivalent = 0;
        int completedThisWeek = 0;
        while(counter < mPerformedHistory.size()) {
            // Converts the backward counter into a history index; counter 0 is the last entry.
            int counterIdx = mPerformedHistory.size() - 1 - counter;
            int currentCompleted = mPerformedHistory.get(counterIdx).getCompleted();
            if(counter < 7) {
                mSevenDayTotal += currentCompleted;
            }
            if(counter < 30) {
                mThirtyDayTotal += currentCompleted;
            }
            if(daysMonth > 0) {
                daysMonth--;
                mMonthlyTotal += currentCompleted;
            }
            if(daysWeek > 0) {
                daysWeek--;
                mWeeklyTotal += currentCompleted;
            }
            if(daysYear > 0) {
                daysYear--;
                mYearlyTotal += currentCompleted;
            }
            if (numDaysWeekEquivalent < daysWeekEquivalent) {
                completedThisWeek += currentCompleted;
                numDaysWeekEquivalent++;
            }
            mAllTimeTotal += currentCompleted;
            // Today is left out of the stored record so getDailyRecord can compare against it.
            // Because the walk goes backward, ties move mRecordIdx to the earliest day:
            // completions 5, 9, 9 before today give index 1.
            if (counter > 0) {
                mDailyRecord = Math.max(currentCompleted, mDailyRecord);
                if(mDailyRecord == currentCompleted) {
                    mRecordIdx = counterIdx;
                }
            }
            if(currentCompleted > 0) {
                mAllTimeActiveDays++;
            }
            counter++;
        }

        // Flex remainder is the period target minus what was done in the same period; with a
        // monthly target of 1000 and 1200 done the remainder is -200.
        final long flexTarget;
        if (isMonthlyFlex()) {
            flexTarget = getFlexTarget(mTodaysDate) - mMonthlyTotal;
        } else {
            flexTarget = getFlexTarget(mTodaysDate) - completedThisWeek;
        }
        mFlexModeTarget = flexTarget;
    }

    /**
     * Deletes every row for this icon from both tables, then puts both start dates on the restart
     * date. The list is left empty, so a caller must recreate today's entry, as
     * loadSettingsAndHistory does when it finds no history.
     */
    private void clearHistoryAndRestartFromThisDay(Calendar restartDate) {
        mDatabase.delete("exercises",
                "exercise_id=?",
                new String[]{String.valueOf(mIconId)});

        mNotesDB.delete("notesDBase",
                "icon_id=?",
                new String[]{String.valueOf(mIconId)});

        setStartDate(restartDate.getTimeInMillis(), restartDate.getTimeZone().getID());

        setChallengeStartDate(restartDate.getTimeInMillis(), restartDate.getTimeZone().getID());
        mPerformedHistory.clear();
        mElapsedDays = 0;
    }

    /**
     * The new entry takes the current pause flag. It is appended before setCurrentSet, whose clamp
     * reads the target sets of the last entry, so the reset set index is checked against the new
     * day. Inserting also gives the entry its database row id.
     */
    private void createNewExercise(long timeInMillis, String timeZoneID, String targetRIS, String targetWIS, int elapsedDays) {
        ExercisePerformed exercisePerformed = new ExercisePerformed(mIconId,
                timeInMillis,
                timeZoneID,
                targetRIS, targetWIS, elapsedDays);
        exercisePerformed.setPaused(isPaused());
        mPerformedHistory.add(exercisePerformed);
        setCurrentSet(0);
        insertIntoDatabase(exercisePerformed);
    }

    /**
     * Joins values with commas, for example [10, 8, 6] becomes "10,8,6"; an empty list becomes "0"
     * so splitRIS can always read the result back.
     */
    public static String createRIS(ArrayList<Integer> targetWISInt) {
        if (!targetWISInt.isEmpty()) {
            StringBuilder setsStr = new StringBuilder();
            for (Integer value : targetWISInt) {
                setsStr.append(value).append(",");
            }
            setsStr.deleteCharAt(setsStr.length() - 1);
            return setsStr.toString();
        } else {
            return "0";
        }
    }

    /**
     * ENTRY_TYPE_PAUSED marks a paused day with nothing completed. Everything else is
     * ENTRY_TYPE_NORMAL.
     */
    private int currentEntryType() {
        if (isPaused() && getTodaysExercise().getCompleted() == 0) {
            return ExercisePerformed.ENTRY_TYPE_PAUSED;
        } else {
            return ExercisePerformed.ENTRY_TYPE_NORMAL;
        }
    }

    /**
     * Result is never negative. Within one year it is the difference in day of year; otherwise it
     * counts from the earlier date to the end of its year and adds the later date's day of year.
     * Example: from day 364 of a 365-day year to day 2 of the next gives 2 + 365 - 364 = 3. Times
     * of day are ignored, and each Calendar reads its fields in its own time zone.
     */
    public static int daysBetween(Calendar date1, Calendar date2) {
        if (date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) ) {
            return Math.abs(date1.get(Calendar.DAY_OF_YEAR) - date2.get(Calendar.DAY_OF_YEAR));
        }

        // Clones keep the caller's Calendars unchanged, since the year loop below moves later
        // backward.
        Calendar later = (Calendar) date1.clone();
        Calendar earlier = (Calendar) date2.clone();
        if(earlier.get(Calendar.YEAR) > later.get(Calendar.YEAR)) {
            later = (Calendar) date2.clone();
            earlier = (Calendar) date1.clone();
        }

        // Each pass steps back one year and adds that year's length, so leap years add 366.
        int daysBetween = later.get(Calendar.DAY_OF_YEAR);
        while (later.get(Calendar.YEAR) > earlier.get(Calendar.YEAR)) {
            later.add(Calendar.YEAR, -1);
            daysBetween += later.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        daysBetween -= earlier.get(Calendar.DAY_OF_YEAR);
        return daysBetween;
    }

    /**
     * Any unit other than the three listed falls back to the miles label.
     */
    static public String getDistanceStr(Context context, int recordingUnit) {
        switch (recordingUnit) {
            case ExerciseHandler.RECORDING_UNIT_KILOMETERS:
                return context.getString(R.string.kilometers);
            case ExerciseHandler.RECORDING_UNIT_MILES:
                return context.getString(R.string.miles);
            case ExerciseHandler.RECORDING_UNIT_METERS:
                return context.getString(R.string.meters);
        }
        return context.getString(R.string.miles);
    }

    /**
     * Distances are held as whole units and divided by this to display; an unrecognised unit gives
     * 1, leaving the value unscaled.
     */
    static public int getDistanceMultiplier(int recordingUnit) {
        switch (recordingUnit) {
            case ExerciseHandler.RECORDING_UNIT_KILOMETERS:
                return ExerciseHandler.KILOMETERS_IN_UNITS;
            case ExerciseHandler.RECORDING_UNIT_MILES:
                return ExerciseHandler.MILES_IN_UNITS;
            case ExerciseHandler.RECORDING_UNIT_METERS:
                return ExerciseHandler.METERS_IN_UNITS;
        }
        return 1;
    }

    /**
     * Time values are truncated to whole seconds. Distance shows two decimals after scaling, and
     * any other mode shows one decimal.
     */
    static public String formatOutput(float input, ExerciseHandler.RecordingMode recordingMode, int recordingUnit) {
        switch (recordingMode) {
            case TIME:
                return formatTime((int) input);
            case DISTANCE:
                return String.format(Locale.getDefault(), "%.2f", input / getDistanceMultiplier(recordingUnit));
            default:
                return String.format(Locale.getDefault(), "%.1f", input);
        }
    }

    /**
     * Same as the float version, except that plain counts are printed as whole numbers.
     */
    static public String formatOutput(long input, ExerciseHandler.RecordingMode recordingMode, int recordingUnit) {
        switch (recordingMode) {
            case TIME:
                return formatTime((int) input);
            case DISTANCE:
                return String.format(Locale.getDefault(), "%.2f", (float)input / getDistanceMultiplier(recordingUnit));
            default:
                return String.valueOf(input);
        }
    }

    /**
     * Sign is taken off first and put back in front. From one hour up, seconds are dropped: 3725
     * gives "1h02" and 45000 gives "12h30". Below an hour the result is minutes and seconds, so
     * 125 gives "2:05" and -90 gives "-1:30".
     */
    static public String formatTime(int time) {
        String signString = "";
        if(time < 0) {
            signString = "-";
        }
        time = Math.abs(time);
        if (time >= 36000) {
            int hours = (int) TimeUnit.SECONDS.toHours(time);
            int minutes = (int) (TimeUnit.SECONDS.toMinutes(time) % 60);
            return String.format(Locale.getDefault(), "%s%02dh%02d", signString, hours, minutes);
        } else if (time >= 3600) {
            int hours = (int) TimeUnit.SECONDS.toHours(time);
            int minutes = (int) (TimeUnit.SECONDS.toMinutes(time) % 60);
            return String.format(Locale.getDefault(), "%s%01dh%02d", signString, hours, minutes);
        } else {
            int minutes = (int) TimeUnit.SECONDS.toMinutes(time);
            int seconds = time % 60;
            return String.format(Locale.getDefault(), "%s%d:%02d", signString, minutes, seconds);
        }
    }

    /**
     * Like formatTime, but keeps seconds past one hour and shows tenths below a minute: 3725000
     * gives "1:02:05", 65000 gives "1:05", and 5432 gives "5.4".
     */
    static public String formatTimeMillis(long time) {
        String signString = "";
        if(time < 0) {
            signString = "-";
        }
        time = Math.abs(time);
        int timeSecs = (int) TimeUnit.MILLISECONDS.toSeconds(time);
        if (timeSecs >= 36000) {

            int hours = (int) TimeUnit.SECONDS.toHours(timeSecs);
            int minutes = (int) (TimeUnit.SECONDS.toMinutes(timeSecs) % 60);
            int seconds = timeSecs % 60;
            return String.format(Locale.getDefault(), "%s%02d:%02d:%02d", signString, hours, minutes, seconds);
        } else if (timeSecs >= 3600) {
            int hours = (int) TimeUnit.SECONDS.toHours(timeSecs);
            int minutes = (int) (TimeUnit.SECONDS.toMinutes(timeSecs) % 60);
            int seconds = timeSecs % 60;
            return String.format(Locale.getDefault(), "%s%01d:%02d:%02d", signString, hours, minutes, seconds);
        } else if (timeSecs >= 60) {
            int minutes = (int) TimeUnit.SECONDS.toMinutes(timeSecs);
            int seconds = timeSecs % 60;
            return String.format(Locale.getDefault(), "%s%d:%02d", signString, minutes, seconds);
        } else {
            // Integer division keeps only the tenths digit of the leftover milliseconds.
            int seconds = timeSecs;
            int millis = (int)(time % 1000) / 100;
            return String.format(Locale.getDefault(), "%s%d.%01d", signString, seconds, millis);
        }
    }

    /**
     * Falls back to the same default that getLastDatabaseUpdate and getChallengeRecordMsec use
     * when nothing is stored.
     */
    private long getAutoCountStartDateMsec() {
        return mSharedPrefs.getLong(AUTOCOUNT_TRIAL_START_MSEC + mIconId, 2147483648L);
    }

    /**
     * Trial state is 0 before any trial, 1 while active and 2 once expired, as read by
     * isAutoCountTrialUnused, isAutoCountTrialActive and isAutoCountTrialExpired.
     */
    private int getAutoCountTrialState() {
        return mSharedPrefs.getInt(AUTOCOUNT_TRIAL + mIconId, 0);
    }

    private int getAutoCountUses() {
        return mSharedPrefs.getInt(AUTOCOUNT_USES + mIconId, 0);
    }

    /**
     * Moves an active trial to the expired state once no days remain; an unused or already expired
     * trial is left as it is.
     */
    private void handleAutoCountTrialEnd() {
        if (isAutoCountTrialActive() && getAutoCountTrialDaysLeft() <= 0) {
            mAnalyticsHelper.logFlavor("AUTOCOUNT_TRIAL_END", null);
            setAutoCountTrialState(2);
        }
    }

    /**
     * Appends one entry per day that passed since the last entry, each dated 12:00 in that entry's
     * time zone. Before the first new day, the day being left may become a rest day and the
     * more/less target may move. Callers must refresh mChallengeElapsedDays to today first, as
     * checkForNewDay does, because the challenge day of the first new entry is worked out backward
     * from it.
     */
    private void insertDays(int numNewDays) {
        ExercisePerformed todaysExercise = getTodaysExercise();
        String timeZoneID = todaysExercise.getTimeZoneID();
        Calendar newDate = new GregorianCalendar(TimeZone.getTimeZone(timeZoneID));
        newDate.setTimeInMillis(todaysExercise.getDateMsec());
        newDate.set(Calendar.HOUR_OF_DAY, EXERCISE_ACTIVITY_HOUR_DEFAULT);
        newDate.set(Calendar.MINUTE, 0);
        newDate.set(Calendar.SECOND, 0);
        int dayOfWeek = whichDayOfWeek(newDate);
        int elapsedDays = todaysExercise.getElapsedDays();
        // Example: today is challenge day 10 and 3 days are missing, so the new entries get
        // challenge days 8, 9 and 10.
        int challengeDay = mChallengeElapsedDays - (numNewDays - 1);
        boolean hadStreak = mDaysStreak > 0;
        boolean adjustMoreLess = isChallengeFlexMoreLess();
        while (numNewDays > 0) {
            // Use an available rest day for a missed day within a streak
            if (isAutoRest() && todaysExercise.getCompleted() == 0 && todaysExercise.getTarget() > 0 && hadStreak) {
                if (mRestDaysAvailable > 0) {
                    mRestDaysAvailable--;
                    todaysExercise.setRest(true);
                    updateDatabase(todaysExercise);
                }
            }
            // Runs on the first pass only and judges the day that just ended. A positive change
            // rises after the target was met, a negative one falls when the target was not passed,
            // and the result is never below 0. Example: start 20, change 2, 22 done against 20
            // gives 22.
            if (adjustMoreLess) {
                int target = todaysExercise.getTarget();
                int completed = todaysExercise.getCompleted();
                int moreLessChange = getMoreLessChange();
                if (completed >= target && moreLessChange > 0 || completed <= target && moreLessChange < 0) {
                    setMoreLessStartPoint(Math.max(getMoreLessStartPoint() + moreLessChange, 0));
                }
                adjustMoreLess = false;
            }
            newDate.add(Calendar.DAY_OF_MONTH, 1);
            // Capped at today's timestamp so the newest entry's noon time never lies in the
            // future.
            long dateMsec = Math.min(newDate.getTimeInMillis(), mTodaysDate.getTimeInMillis());
            elapsedDays++;
            dayOfWeek = (dayOfWeek + 1) % 7;
            createNewExercise(dateMsec, timeZoneID, calculateRepsPerSet(challengeDay, dayOfWeek),
                    calculateTargetWIS(challengeDay, dayOfWeek), elapsedDays);
            numNewDays--;
            // A paused challenge keeps the same challenge day, and no step is taken after the last
            // new entry, so the final value matches today's challenge day.
            if (!isPaused() && numNewDays != 0) {
                challengeDay++;
            }
        }
        mChallengeElapsedDays = challengeDay;
        mNewData = true;
    }

    /**
     * A lastUpdated of 0 marks the row as never uploaded, which is how syncWrite selects it. The
     * returned row id is kept so later updates can address the row.
     */
    private void insertIntoDatabase(ExercisePerformed exercisePerformed) {
        exercisePerformed.setLastUpdated(0);
        ContentValues contentValues = ExerciseCursorWrapper.getContentValues(exercisePerformed, 18);
        exercisePerformed.setRowId(mDatabase.insert("exercises", null, contentValues));
        mNewData = true;
    }

    /**
     * Writes zero-target rows one day (86,400,000 ms) apart, with elapsed days counting from 0.
     * The rows go to the database only, not mPerformedHistory, so a reload is needed to see them.
     */
    private void insertPreStartDays(long startDateInMsec, int numDays, String timeZoneId) {
        int elapsedDays = 0;
        while (numDays > 0) {
            insertIntoDatabase(new ExercisePerformed(mIconId, startDateInMsec, timeZoneId, "0", "0", elapsedDays));
            numDays--;
            elapsedDays++;
            startDateInMsec += 86400000L;
        }
    }

    /**
     * Returns the internal list itself, so changes a caller makes alter this object's history.
     */
    public ArrayList<ExercisePerformed> getAllHistory() {
        return mPerformedHistory;
    }

    public int getAllTimeActiveDays() {return mAllTimeActiveDays;}

    public long getAllTimeTotal() {
        return mAllTimeTotal;
    }

    /**
     * Index is 0 or 1 (the day's parity in calculateRepsPerSet); with nothing stored it falls back
     * to getDefaultReps for that index.
     */
    public String getAltReps(int index) {
        return mSharedPrefs.getString(ALT_PREFIX + index + RIS_POSTFIX + mIconId, getDefaultReps(index));
    }

    public String getAltWeights(int index) {
        return mSharedPrefs.getString(ALT_PREFIX + index + WIS_POSTFIX + mIconId, WEIGHTS_DEFAULT_VALUE);
    }

    /**
     * Trial length from the user profile minus whole days since the trial started; a 7-day trial
     * started 3 days ago leaves 4.
     */
    public int getAutoCountTrialDaysLeft() {
        GregorianCalendar trialStartDate = new GregorianCalendar();
        trialStartDate.setTimeInMillis(getAutoCountStartDateMsec());
        GregorianCalendar today = new GregorianCalendar();
        return mUser.getPremiumTrialDays() - Exercise.daysBetween(today, trialStartDate);
    }

    public int getBankBalance() {
        return mBankBalance;
    }

    public int getBankReset() {
        return mSharedPrefs.getInt(BANK_RESET + mIconId, 0);
    }

    /**
     * Goal mode keeps its base under its own key, defaulting to 0; other modes default to 60 in
     * time mode and 1 otherwise.
     */
    public int getBaseStartingPoint() {
        final int baseStartingPoint;
        if(isChallengeModeGoal()) {
            baseStartingPoint = mSharedPrefs.getInt(BASE_STARTING_POINT_GOAL + mIconId, 0);
        } else {
            final int base;
            if (isRecordingModeTime()) {
                base = BASE_DEFAULT_VALUE_TIME;
            } else {
                base = BASE_DEFAULT_VALUE;
            }
            baseStartingPoint = mSharedPrefs.getInt(BASE_STARTING_POINT + mIconId, base);
        }
        return baseStartingPoint;
    }

    /**
     * Per-icon value first, then the shared value without an icon id, then 0.45.
     */
    public float getCameraThreshold() {
        float defaultValue = mSharedPrefs.getFloat(CAMERA_THRESHOLD, DEFAULT_CAMERA_THRESHOLD);
        return mSharedPrefs.getFloat(CAMERA_THRESHOLD + mIconId, defaultValue);
    }

    public float getAccelThreshold() {
        float defaultValue = mSharedPrefs.getFloat(ACCELEROMETER_THRESHOLD, DEFAULT_ACCEL_THRESHOLD);
        return mSharedPrefs.getFloat(ACCELEROMETER_THRESHOLD + mIconId, defaultValue);
    }

    public int getChallengeActiveDays() {
        return mChallengeActiveDays;
    }

    /**
     * Today adds to the divisor only once something is done today; then calculateChallengeTotal
     * has already counted it as active. Example: 9 elapsed days, 6 earlier active days plus today
     * gives 7 * 100 / 10 = 70. The divisor is at least 1.
     */
    public float getChallengeActiveDaysPercentage() {
        int challengeDays = mChallengeElapsedDays;
        if(getTodaysCompleted() > 0) {
            challengeDays++;
        }
        challengeDays = Math.max(challengeDays, 1);
        return mChallengeActiveDays * 100.0f / challengeDays;
    }

    /**
     * Divides by elapsed days plus one, so today is always in the divisor even before anything is
     * done.
     */
    public float getChallengeAve() {
        return mChallengeTotal / (float) Math.max(mChallengeElapsedDays + 1, 1);
    }

    public int getChallengeElapsedDays() {
        return mChallengeElapsedDays;
    }

    public ExerciseSettingsFragment.ChallengeMode getChallengeMode() {
        return mChallengeMode;
    }

    /**
     * Records are kept per set number; icon 0 uses keys without its id, while every other icon
     * adds its id and an underscore.
     */
    public int getChallengeRecord(int id) {
        if (mIconId == 0) {
            return mSharedPrefs.getInt(CHALLENGE_MAX + id, 0);
        } else {
            return mSharedPrefs.getInt(CHALLENGE_MAX + mIconId + "_" +id, 0);
        }

    }

    public long getChallengeRecordMsec(int id) {
        return mSharedPrefs.getLong(CHALLENGE_MAX_MSEC + mIconId + "_" + id, 2147483648L);
    }

    public Calendar getChallengeStartDate() {
        return mChallengeStartDate;
    }

    public float getChallengeTargetHitPercentage() {
        int challengeDays = mChallengeElapsedDays;
        if(getTodaysCompleted() > 0) {
            challengeDays++;
        }
        challengeDays = Math.max(challengeDays, 1);
        return mTargetHitDays * 100.0f / challengeDays;
    }

    public int getChallengeTotal() {
        return mChallengeTotal;
    }

    public int getCurrentRIS() {
        return getTodaysExercise().getLatestRIS();
    }

    /**
     * In flex mode this is the remaining period amount rather than a per-set value.
     */
    public int getCurrentTargetRIS() {
        if(isChallengeFlexMode()) {
            return (int)mFlexModeTarget;
        } else {
            return getTodaysExercise().getTargetRIS(getCurrentTargetSet());
        }
    }

    /**
     * Stored index is capped at today's number of target sets, so it can equal that count but not
     * exceed it.
     */
    public int getCurrentTargetSet() {
        return Math.min(mSharedPrefs.getInt(CURRENT_TARGET_SET + mIconId, 0),
                getTodaysExercise().getTargetSets());
    }

    /**
     * Weights may hold fewer entries than reps, so the set index is capped at the last weights
     * entry.
     */
    public int getCurrentTargetWIS() {
        int currentTargetSet = Math.min(getCurrentTargetSet(), getTodaysExercise().getTargetWIS().size() - 1);
        return getTodaysExercise().getTargetWIS(currentTargetSet);
    }

    public int getCustomPlusMinusButtonValue() {
        return mSharedPrefs.getInt(CUSTOM_PLUS_MINUS_VALUE + RECORDING_MODE + mIconId, 5 * 10);
    }

    public int getDailyIncrement() {
        final int dailyIncrement;
        if(isRecordingModeTime()) {
            dailyIncrement = mSharedPrefs.getInt(DAILY_INCREMENT + mIconId, DAILY_INC_DEFAULT_VALUE_TIME);
        } else {
            dailyIncrement = mSharedPrefs.getInt(DAILY_INCREMENT + mIconId, DAILY_INC_DEFAULT_VALUE);
        }
        return dailyIncrement;
    }

    public int getDailyRecord() {
        // If the last day is a new challenge record its not stored yet
        return Math.max(mDailyRecord, getTodaysExercise().getCompleted());
    }

    /**
     * Clamps the record index into range before reading its date, since getRecordIdx can return
     * today's elapsed-day number.
     */
    public long getDailyRecordMsec() {
        int newRecordIdx = Math.max(Math.min(mPerformedHistory.size() - 1, getRecordIdx()), 0);
        return mPerformedHistory.get(newRecordIdx).getDateMsec();
    }

    public String getDailyTargetReps() {
        return mSharedPrefs.getString(DAILY_TARGET_AMOUNT + mIconId, getDefaultReps(0));
    }

    public String getDailyTargetWeights() {
        return mSharedPrefs.getString(WEIGHTS_VALUE + mIconId, WEIGHTS_DEFAULT_VALUE);
    }

    public int getDayOfMonth() {
        return mTodaysDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Maps Calendar's Sunday = 1 ... Saturday = 7 onto Monday = 1 ... Sunday = 7: Monday (2) gives
     * 1 and Sunday (1) gives 7. Unlike whichDayOfWeek, this ignores the configured first day.
     */
    public int getDayOfWeek() {
        return (mTodaysDate.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    public int getDayOfYear() {
        return mTodaysDate.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Up to 14 most recent days, newest first, with rest days written as -1, for example
     * "12,-1,0".
     */
    public String getDays() {
        StringBuilder days = new StringBuilder();
        int x = mPerformedHistory.size() - 1;
        int y = 0;
        while(x >= 0 && y < 14) {
            days.append(mPerformedHistory.get(x).isRest() ? -1 : mPerformedHistory.get(x).getCompleted()).append(",");
            x--;
            y++;
        }
        if (days.length() > 0) {
            days.deleteCharAt(days.length()-1);
        }
        return days.toString();
    }

    /**
     * Defaults by challenge mode. The cycle and alternating tables hold 21 entries, goal mode
     * repeats a 30-day pattern chosen by getTrainingPattern and triples it in time mode, and any
     * other mode reads the per-icon default array. The mask makes an icon's duplicates share the
     * same default.
     */
    public String getDefaultReps(int dayInCycle) {
        String[] defaultReps = mContext.getResources().getStringArray(R.array.default_target);
        switch (getChallengeMode()) {
            case CHALLENGE_MODE_THREE_WEEK_CYCLE:
                int advent = 0;
                if (mIconId == 129) {
                    advent = 2;
                }
                else if (mIconId == 130) {
                    advent = 1;
                }
                // Icons 128 to 130 take turns on the advent pattern, each rotated by its offset. The
                // modulo keeps any dayInCycle in range. Other icons use the three-week table.
                if (mIconId >= 128 && mIconId <= 130) {
                    return String.valueOf(defaultFixedAdvent[(dayInCycle + advent) % defaultFixedAdvent.length]);
                }
            // Three-week-cycle icons outside 128 to 130 fall through to here and use the ordinary
            // 21-slot table.
            case CHALLENGE_MODE_ONE_WEEK_CYCLE:
            case CHALLENGE_MODE_TWO_WEEK_CYCLE:
            case CHALLENGE_MODE_ALTERNATING:
                return String.valueOf(isRecordingModeTime() ? defaultFixedWeeklyTime[dayInCycle] : defaultFixedWeekly[dayInCycle]);
            case CHALLENGE_MODE_GOAL:
                int trainingPattern = getTrainingPattern();
                final int[] pattern;
                switch(trainingPattern) {
                    case 0:
                        pattern = mContext.getResources().getIntArray(R.array.training_pattern_1);
                        break;
                    case 1:
                        pattern = mContext.getResources().getIntArray(R.array.training_pattern_2);
                        break;
                    default:
                        pattern = mContext.getResources().getIntArray(R.array.training_pattern_3);
                        break;

                }
                return String.valueOf(isRecordingModeTime() ? 3 * pattern[dayInCycle % 30] : pattern[dayInCycle % 30]);
            default:
                // Default for modes such as fixed target, flex and ultimate.
                return defaultReps[mIconId & TabChooserActivity.MAX_ICONS_MASK];
        }
    }

    public int getElapsedDays() {
        return mElapsedDays;
    }

    public String getExerciseNamePostStr() {
        return mUser.getExerciseNameStr(mIconId, false);
    }

    public String getExerciseNameStr() {
        return mExerciseNameStr;
    }

    /**
     * Clamps the index into the history, so -5 reads the first entry and any index past the end
     * reads today's. The history must hold at least one entry.
     */
    public ExercisePerformed getExercisePerformed(int dayIdx) {
        int daySafe = Math.min(Math.max(dayIdx, 0), mPerformedHistory.size() - 1);
        return mPerformedHistory.get(daySafe);
    }

    public int getExtraPlusMinusButtonValue() {
        return mSharedPrefs.getInt(EXTRA_PLUS_MINUS_VALUE + mIconId, PLUS_MINUS_DEFAULT_TIME);
    }

    public int getFirstDayOfWeek() {
        return mSharedPrefs.getInt(FIRST_DAY_OF_WEEK + mIconId, FIRST_DAY_OF_WEEK_DEFAULT_VALUE);
    }

    /**
     * Initial target plus the change times whole months (monthly) or whole weeks (weekly) since
     * the challenge start, never below 0. Example: monthly, 1000 initial and 100 change, 3 months
     * in gives 1300.
     */
    public int getFlexTarget(Calendar date) {
        int timePeriodIncrement;
        if (isMonthlyFlex()) {
            int initialTarget = getInitialFlexTarget();
            int change = getMonthlyChange();
            timePeriodIncrement = Math.max(initialTarget + change * Exercise.monthsBetween(mChallengeStartDate, date), 0);
        } else {
            int initialTarget = getInitialFlexTarget();
            int change = getWeeklyChange();
            timePeriodIncrement = Math.max(initialTarget + change * Exercise.weeksBetween(mChallengeStartDate, date), 0);
        }
        if(isRecordingModeReps() || isRecordingModeSteps() || isRecordingModeFloors()) {
            // never go above 90000 for Reps, Steps and Floors
            return Math.min(timePeriodIncrement, 90000);
        } else {
            return timePeriodIncrement;
        }
    }

    /**
     * loop counts days ahead of today; the date supplies the weekday slot used for cycle modes.
     */
    public int getFutureTarget(Calendar date, int loop) {
        int futureWeekDay = whichDayOfWeek(date);
        return Exercise.sumRIS(Exercise.splitRIS(calculateRepsPerSet(mChallengeElapsedDays + loop, futureWeekDay)));
    }

    public int getFutureWeights(Calendar date, int loop) {
        int futureWeekDay = whichDayOfWeek(date);
        return Exercise.sumRIS(Exercise.splitRIS(calculateTargetWIS(mChallengeElapsedDays + loop, futureWeekDay)));
    }

    public int getGapDays() {
        return mSharedPrefs.getInt(GAP_DAYS + mIconId, GAP_DAYS_DEFAULT_VALUE);
    }

    /**
     * Group windows are in seconds, so entry dates are converted from milliseconds, and both ends
     * of a window count. With no group ids an empty map is returned.
     */
    public Map<String, Long> getGroupTotals() {
        HashMap<String, Long> groupTotals = new HashMap<>();
        String allGroupIds = mUser.getGroupIds();
        if(!allGroupIds.isEmpty()) {
            String[] groupIds = allGroupIds.split(",");
            for (String groupId : groupIds) {
                long startDate = mUser.getGroupStartSecs(groupId);
                long endDate = mUser.getGroupEndSecs(groupId);
                long totalForGroup = 0;
                for (ExercisePerformed e : mPerformedHistory) {
                    // Integer division drops the milliseconds, so an entry at any moment of a
                    // group's last second still falls inside.
                    long date = e.getDateMsec() / 1000;
                    if(date >= startDate && date <= endDate ) {
                        totalForGroup += e.getCompleted();
                    }
                }
                groupTotals.put(groupId, totalForGroup);
            }
        }
        return groupTotals;
    }

    public int getIconId() {
        return mIconId;
    }

    /**
     * Defaults are 3600 seconds in time mode and 1000 otherwise. A negative stored value becomes
     * 0, and reps, steps and floors are capped like getFlexTarget.
     */
    public int getInitialFlexTarget() {
        int initialTarget;
        if(isRecordingModeTime()) {
            initialTarget = mSharedPrefs.getInt(FLEX_TARGET + mIconId, 60 * 60);
            // Rounds down to whole minutes: 3725 becomes 3720.
            initialTarget = initialTarget / 60 * 60;
        } else {
            initialTarget = mSharedPrefs.getInt(FLEX_TARGET + mIconId, 1000);
        }
        int target = Math.max(initialTarget, 0);
        if(isRecordingModeReps() || isRecordingModeSteps() || isRecordingModeFloors()) {
            // never go above 90000 for Reps, Steps and Floors
            target = Math.min(target, 90000);
        }
        return target;
    }

    public int getInterSetCountSec() {
        return mSharedPrefs.getInt(INTER_SET_COUNT_SEC + mIconId, 60);
    }

    /**
     * Latest entry with anything completed; when nothing was ever done, the first entry is
     * returned.
     */
    public ExercisePerformed getLastActiveEntry() {
        for (int i = mPerformedHistory.size() - 1; i >=0; i--) {
            ExercisePerformed entry = mPerformedHistory.get(i);
            if(entry.getCompleted() > 0) {
                return entry;
            }
        }
        return mPerformedHistory.get(0);
    }

    public long getLastDatabaseUpdate() {
        return mSharedPrefs.getLong(LAST_DATABASE_UPDATE + mIconId, 2147483648L);
    }

    public int getLastDatabaseValue() {
        return mSharedPrefs.getInt(LAST_DATABASE_VALUE + mIconId, 0);
    }

    /**
     * -1 means no event has been logged yet.
     */
    public int getLastLoggedEvent() {
        return mSharedPrefs.getInt(LAST_LOGGED_ELASPED_DAYS + mIconId, -1);
    }

    /**
     * One-based month before today's; in January it gives 12.
     */
    public int getLastMonthNumber() {
        Calendar lastMonth = (Calendar) mTodaysDate.clone();
        lastMonth.add(Calendar.MONTH, -1);
        return lastMonth.get(Calendar.MONTH) + 1;
    }

    /**
     * Stored totals are keyed by month number alone, with no year.
     */
    public long getLastMonthTotal() {
        Calendar lastMonth = (Calendar) mTodaysDate.clone();
        lastMonth.add(Calendar.MONTH, -1);
        int month = getLastMonthNumber();
        return mSharedPrefs.getInt(MONTH_TOTAL + mIconId + "_" + month, 0);
    }

    /**
     * Uses the device's current time, not mTodaysDate, with the Monday-first week numbering of the
     * German locale.
     */
    public int getLastWeekNumber() {
        Calendar lastWeek = Calendar.getInstance(Locale.GERMAN);
        lastWeek.add(Calendar.WEEK_OF_YEAR, -1);
        return lastWeek.get(Calendar.WEEK_OF_YEAR);
    }

    public long getLastWeekTotal() {
        int week = getLastWeekNumber();
        return mSharedPrefs.getInt(WEEKLY_TOTAL + mIconId + "_" + week, 0);
    }

    public int getLastWeightsValue() {
        return mSharedPrefs.getInt(LAST_WEIGHTS_VALUE + mIconId, 0);
    }

    /**
     * Reads the stored total for the year before today's.
     */
    public long getLastYearTotal() {
        int year = getYearNumber();
        return mSharedPrefs.getInt(YEARLY_TOTAL + mIconId + "_" + (year - 1), 0);
    }

    public int getLatestSet() {
        return getTodaysExercise().getLatestSet();
    }

    public int getLongestStreak() { return mLongestStreak; }

    /**
     * Default of 60 seconds in time mode and 20 otherwise; stored values below the minimum (10 or
     * 1) are raised to it.
     */
    public int getMaxRepsInSet() {
        int numInSetDefault = isRecordingModeTime() ? 60 : 20;

        int minimumValue = 1;
        if(isRecordingModeTime()) {
            minimumValue = 10;
        }

        return Math.max(mSharedPrefs.getInt(MAX_REPS_IN_SET + mIconId, numInSetDefault), minimumValue);
    }

    /**
     * Largest single completed set across all history, reading only the first getCompletedRepsSets
     * values of each day.
     */
    public int getMaxRepsSet() {
        int max = 0;
        for(ExercisePerformed e : mPerformedHistory) {
            for(int i = 0; i < e.getCompletedRepsSets(); i++) {
                max = Math.max(max, e.getCompletedRIS().get(i));
            }
        }
        return max;
    }

    public int getMonthNumber() {
        return getTodaysDate().get(Calendar.MONTH) + 1;
    }

    public int getMonthlyChange() {
        return mSharedPrefs.getInt(MONTHLY_CHANGE + mIconId, 0);
    }

    /**
     * With no stored goal, sums the default target for day index 29, the last day of the 30-day
     * pattern.
     */
    public int getMonthlyGoal() {
        int numDays = 30;
        String[] defaultReps = getDefaultReps(numDays-1).split(",");
        int totalReps = 0;
        for(String defaultRep : defaultReps) {
            totalReps += Integer.parseInt(defaultRep);
        }
        return mSharedPrefs.getInt(MONTHLY_GOAL + mIconId, totalReps);
    }

    /**
     * Day keys put the day before the icon id, "monthly_goal_" + day + "_" + id, unlike the total
     * goal key.
     */
    public String getMonthlyGoalReps(int elapsedDays) {
        return mSharedPrefs.getString(MONTHLY_GOAL + elapsedDays + "_" + mIconId, getDefaultReps(elapsedDays));
    }

    public long getMonthlyTotal() {
        return mMonthlyTotal;
    }

    /**
     * Walks back one entry per day while stepping a date back, and closes a month's total whenever
     * the date crosses into an earlier month. On the 3rd of a month the first value sums 3
     * entries. Results are newest first and capped at 12; a final partial month is added only when
     * fewer than 12 were closed.
     */
    public String getMonths() {
        StringBuilder monthsStr = new StringBuilder();
        int x = mPerformedHistory.size() - 1;
        int y = 0;
        int total;
        Calendar tempDate = (Calendar) mTodaysDate.clone();
        int lastMonth = tempDate.get(Calendar.MONTH);
        total = 0;
        while(x >= 0 && y < 12) {
            total += mPerformedHistory.get(x--).getCompleted();
            tempDate.add(Calendar.DAY_OF_YEAR, -1);
            int newMonth = tempDate.get(Calendar.MONTH);
            if(newMonth != lastMonth) {
                lastMonth = newMonth;
                monthsStr.append(total).append(",");
                total = 0;
                y++;
            }
        }
        if(y < 12) {
            monthsStr.append(total).append(",");
        }
        monthsStr.deleteCharAt(monthsStr.length()-1);
        return monthsStr.toString();
    }

    public int getMoreLessChange() {
        return mSharedPrefs.getInt(MORE_LESS_CHANGE + mIconId, 1);
    }

    public int getMoreLessStartPoint() {
        final int moreLessDefaultPoint;
        if(isRecordingModeTime()) {
            moreLessDefaultPoint = 60;
        } else {
            moreLessDefaultPoint = 1;
        }
        return mSharedPrefs.getInt(MORE_LESS_STARTING_POINT + mIconId, moreLessDefaultPoint);
    }

    /**
     * Default index is 3 in time mode, 0 for a habit and 2 otherwise.
     */
    public int getPlusMinusButtonIndex() {
        return mSharedPrefs.getInt(PLUS_MINUS_BUTTON_INDEX + mIconId,
                isRecordingModeTime()
                        ? PLUS_MINUS_DEFAULT_TIME
                        : isHabit() ? PLUS_MINUS_HABIT_INDEX : PLUS_MINUS_DEFAULT_INDEX);
    }

    /**
     * Indexes 0 to 3 read a preset from the resource array for the recording mode. Steps, and
     * distance with an unrecognised unit, fall out of the switch to the steps array below. Index
     * 4, the highest setPlusMinusButtonIndex allows, uses the custom value.
     */
    public int getPlusMinusButtonValue() {
        int index = getPlusMinusButtonIndex();
        if(index < 4) {
            switch (mRecordingMode) {
                case TIME:
                    return Integer.parseInt(mContext.getResources().getStringArray(R.array.plusMinusTimeValues)[index]);
                case DISTANCE:
                    switch(mRecordingUnit) {
                        case ExerciseHandler.RECORDING_UNIT_KILOMETERS:
                            return Integer.parseInt(mContext.getResources().getStringArray(R.array.plusMinusKilometerValues)[index]);
                        case ExerciseHandler.RECORDING_UNIT_MILES:
                            return Integer.parseInt(mContext.getResources().getStringArray(R.array.plusMinusMilesValues)[index]);
                        case ExerciseHandler.RECORDING_UNIT_METERS:
                            return Integer.parseInt(mContext.getResources().getStringArray(R.array.plusMinusMeterValues)[index]);
                    }
                    break;
                case STEPS:
                    break;
                default:
                    return Integer.parseInt(mContext.getResources().getStringArray(R.array.plusMinusRepsValues)[index]);
            }
            return Integer.parseInt(mContext.getResources().getStringArray(R.array.plusMinusStepsValues)[index]);
        }
        else {
            return getCustomPlusMinusButtonValue();
        }
    }

    public int getPreviousDailyRecord() {
        return mDailyRecord;
    }

    /**
     * Takes up to seven days before the last active day, oldest first. With the last active entry
     * at elapsed day 20 it covers days 13 to 19.
     */
    public List<Integer> getPreviousExercise(){
        ArrayList<Integer> reps = new ArrayList<>();
        int x = getLastActiveEntry().getElapsedDays() - 1;
        ExercisePerformed exercisePerformed;
        int y = 0;
        while(x >= 0 && y < 7) {
            exercisePerformed = getExercisePerformed(x);
            // Rest days show as their target negated so they can be told apart from ordinary
            // counts.
            reps.add(0, exercisePerformed.isRest() ? -exercisePerformed.getTarget() : exercisePerformed.getCompleted());
            x--;
            y++;
        }
        return reps;
    }

    /**
     * Same seven-day window as getPreviousExercise, each date stored negated.
     */
    public ArrayList<Long> getPreviousMsec() {
        ArrayList<Long> msec = new ArrayList<>();
        int x = getLastActiveEntry().getElapsedDays() - 1;
        int y = 0;
        while(x >= 0 && y < 7) {
            msec.add(0, -getExercisePerformed(x).getDateMsec());
            x--;
            y++;
        }
        return msec;
    }

    public List<Integer> getPreviousWeights() {
        ArrayList<Integer> weights = new ArrayList<>();
        int x = getLastActiveEntry().getElapsedDays() - 1;
        ExercisePerformed e;
        int y = 0;
        while(x >= 0 && y < 7) {
            e = getExercisePerformed(x);
            weights.add(0, e.isRest() ? 0 : e.getLargestWIS());
            x--;
            y++;
        }
        return weights;
    }

    /**
     * Today wins a tie with the earlier record, returning today's elapsed-day number.
     */
    public int getRecordIdx() {
        if(getTodaysExercise().getCompleted() >= mDailyRecord) {
            return mElapsedDays;
        } else {
            return mRecordIdx;
        }
    }

    public ExerciseHandler.RecordingMode getRecordingMode() {
        return mRecordingMode;
    }

    public int getRecordingUnit() {
        return mRecordingUnit;
    }

    public int getRestDaysAvailable() {
        return mRestDaysAvailable;
    }

    /**
     * Divides by at most 7, counting today only once it has completions. Example: 3 elapsed days
     * with activity today gives total / 4.
     */
    public float getSevenDayAve() {
        int daysCounter = getTodaysExercise().getCompleted() > 0 ? mElapsedDays + 1 : mElapsedDays;
        float average = calculateAverage(mSevenDayTotal, Math.min(7, daysCounter));
        return average;
    }

    public long getSevenDayTotal() {
        return mSevenDayTotal;
    }

    public Calendar getStartDate() {
        return mStartDate;
    }

    public int getStreak() { return mDaysStreak; }

    public float getThirtyDayAve() {
        int daysCounter = getTodaysExercise().getCompleted() > 0 ? mElapsedDays + 1 : mElapsedDays;
        float average = calculateAverage(mThirtyDayTotal, Math.min(30, daysCounter));
        return average;
    }

    public long getThirtyDayTotal() {
        return mThirtyDayTotal;
    }

    public int getTodaysCompleted() {
        return getTodaysExercise().getCompleted();
    }

    public ArrayList<Integer> getTodaysCompletedRIS() {
        return getTodaysExercise().getCompletedRIS();
    }

    public int getTodaysCompletedSets() {
        return getTodaysExercise().getCompletedRepsSets();
    }

    public int getTodaysCompletedWIS(int setNumber) {
        setNumber = Math.min(getTodaysExercise().getCompletedWIS().size() - 1, setNumber);
        return getTodaysExercise().getCompletedWIS(setNumber);
    }

    public ArrayList<Integer> getTodaysCompletedWIS() {
        return getTodaysExercise().getCompletedWIS();
    }

    public Calendar getTodaysDate() {
        return mTodaysDate;
    }

    public int getTodaysDayNumber() {
        return getTodaysDate().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Throws on empty history; loadSettingsAndHistory always leaves at least today's entry.
     */
    public ExercisePerformed getTodaysExercise() {
        return mPerformedHistory.get(mPerformedHistory.size() - 1);
    }

    public int getTodaysLargestWIS() {
        return getTodaysExercise().getLargestWIS();
    }

    public int getTodaysLatestWIS() {
        return getTodaysExercise().getLatestWIS();
    }

    /**
     * Flex mode returns the period remainder, which can be negative. Other modes give today's
     * target minus completions, never below 0.
     */
    public int getTodaysRemaining() {
        if(isChallengeFlexMode()) {
            return (int)mFlexModeTarget;
        } else {
            return Math.max(getTodaysTarget() - getTodaysCompleted(), 0);
        }
    }

    public ArrayList<Integer> getTodaysSetTimes() {
        return getTodaysExercise().getSetTimes();
    }

    /**
     * Only CHALLENGE_MODE_FLEX_TARGET swaps in the period remainder; every other mode reads
     * today's stored target.
     */
    public int getTodaysTarget() {
        if(mChallengeMode == ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_FLEX_TARGET) {
            return (int) mFlexModeTarget;
        } else {
            return getTodaysExercise().getTarget();
        }
    }

    /**
     * Flex mode returns a single value holding the whole period target, not today's share.
     */
    public ArrayList<Integer> getTodaysTargetRIS() {
        if (isChallengeFlexMode()) {
            ArrayList<Integer> ris = new ArrayList<>();
            ris.add(getFlexTarget(mTodaysDate));
            return ris;
        }
        return getTodaysExercise().getTargetRIS();
    }

    public int getTodaysTargetSets() {
        return getTodaysExercise().getTargetSets();
    }

    public int getTodaysTargetWIS(int setNumber) {
        setNumber = Math.min(getTodaysExercise().getTargetWIS().size() - 1, setNumber);
        return getTodaysExercise().getTargetWIS(setNumber);
    }

    public ArrayList<Integer> getTodaysTargetWIS() {
        return getTodaysExercise().getTargetWIS();
    }

    public int getTotalToggle() {
        return mSharedPrefs.getInt(TOTAL_TOGGLE + mIconId, 0);
    }

    /**
     * Cycle length in days; non-cycle modes return 1.
     */
    public int getTrainingCyclePeriod() {
        switch (mChallengeMode) {
            case CHALLENGE_MODE_ONE_WEEK_CYCLE:
                return 7;
            case CHALLENGE_MODE_TWO_WEEK_CYCLE:
                return 14;
            case CHALLENGE_MODE_THREE_WEEK_CYCLE:
                return 21;
        }
        return 1;
    }

    public int getTrainingPattern() {
        return mSharedPrefs.getInt(TRAINING_PATTERN + mIconId, 0);
    }

    /**
     * Device clock, not mTodaysDate.
     */
    public int getWeekNumber() {
        Calendar now = Calendar.getInstance(Locale.GERMAN);
        return now.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Ultimate mode always uses the magnitude, so a stored negative weekly change still raises the
     * target.
     */
    public int getWeeklyChange() {
        int weeklyChange = mSharedPrefs.getInt(WEEKLY_CHANGE + mIconId, WEEKLY_INC_DEFAULT_VALUE);
        if (mChallengeMode == ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_ULTIMATE) {
            return Math.abs(weeklyChange);
        } else {
            return weeklyChange;
        }
    }

    public int getWeeklyCycleIncrement() {
        return mSharedPrefs.getInt(WEEKLY_CYCLE_INCREMENT + mIconId, WEEKLY_INC_DEFAULT_VALUE);
    }

    public String getWeeklyCycleReps(int index) {
        return mSharedPrefs.getString(WEEKLY_CYCLE_PREFIX + index + RIS_POSTFIX + mIconId, getDefaultReps(index));
    }

    public String getWeeklyCycleWeights(int index) {
        return mSharedPrefs.getString(WEEKLY_CYCLE_PREFIX + index + WIS_POSTFIX + mIconId, WEIGHTS_DEFAULT_VALUE);
    }

    /**
     * Defaults to the cycle length in weeks, such as 2 for a two-week cycle, and to 0 for
     * non-cycle modes because 1 / 7 is 0.
     */
    public int getWeeklyIncrementPeriod() {
        return mSharedPrefs.getInt(WEEKLY_INCREMENT_PERIOD + mIconId, getTrainingCyclePeriod() / 7);
    }

    public long getWeeklyTotal() {
        return mWeeklyTotal;
    }

    public String getWeeks() {
        StringBuilder weeksStr = new StringBuilder();
        int x = mPerformedHistory.size() - 1;
        int y = 0;
        int subTotal;
        int numDaysCurrentWeek = 6;
        // Days since Monday: Sunday (1) becomes 6 and any other day drops by 2, so Wednesday (4)
        // gives 2 and the current week covers 3 entries.
        int currentToDate = mTodaysDate.get(Calendar.DAY_OF_WEEK);
        if(currentToDate == 1) {
            currentToDate = 6;
        } else {
            currentToDate -= 2;
        }

        numDaysCurrentWeek = currentToDate + 1;
        while(y < 10 && x >= 0) {
            subTotal = 0;
            int z = 0;
            while(z < numDaysCurrentWeek && x >= 0) {
                subTotal += mPerformedHistory.get(x--).getCompleted();
                z++;
            }
            // After the partial current week every earlier group is a full seven entries; up to 10
            // totals are returned, newest first.
            numDaysCurrentWeek = 7;
            weeksStr.append(subTotal).append(",");
            y++;
        }
        weeksStr.deleteCharAt(weeksStr.length()-1);
        return weeksStr.toString();
    }

    public int getYearNumber() {
        return getTodaysDate().get(Calendar.YEAR);
    }

    public long getYearlyTotal() {
        return mYearlyTotal;
    }

    /**
     * Same year-boundary walk as getMonths, capped at 5 totals.
     */
    public String getYears() {
        StringBuilder yearsStr = new StringBuilder();
        int x = mPerformedHistory.size() - 1;
        int y = 0;
        int total;
        Calendar tempDate = (Calendar) mTodaysDate.clone();
        int lastYear = tempDate.get(Calendar.YEAR);
        total = 0;
        while(x >= 0 && y < 5) {
            total += mPerformedHistory.get(x--).getCompleted();
            tempDate.add(Calendar.DAY_OF_YEAR, -1);
            int newYear = tempDate.get(Calendar.YEAR);
            if(newYear != lastYear) {
                lastYear = newYear;
                yearsStr.append(total).append(",");
                total = 0;
                y++;
            }
        }
        if(y < 5) {
            yearsStr.append(total).append(",");
        }
        yearsStr.deleteCharAt(yearsStr.length()-1);
        return yearsStr.toString();
    }

    public int historySize() {
        return mPerformedHistory.size();
    }

    public void incrCurrentTargetSet() {
        setCurrentSet(Math.min(getCurrentTargetSet() + 1, getTodaysTargetSets()));
    }

    public void incrementAutoCountUses() {
        int currentUses = getAutoCountUses();
        mSharedPrefs.edit().putInt(AUTOCOUNT_USES + mIconId, currentUses + 1).apply();
    }

    // Moves to the next active feed view, or back to the first one if none is active
    public void incrementTotalToggle() {
        int checkIconId = isFeedAppliesToAll() ? 0 : mIconId;
        int toggle = (getTotalToggle() + 1) % NUM_POSSIBLE_FEED_VIEWS;
        int tries = 0;
        // Stops at the first active slot after the current one. Example: toggle at 4 moves to 5
        // when slot 5 is active, or wraps around to 0 when slots 5 to 14 are all inactive but 0 is
        // active.
        while (!mSharedPrefs.getBoolean(FEED_VIEW_ACTIVE + toggle + ACTIVE + checkIconId, toggle < NUM_POSSIBLE_FEED_VIEWS / 3)
                && tries < NUM_POSSIBLE_FEED_VIEWS) {
            toggle = (toggle + 1) % NUM_POSSIBLE_FEED_VIEWS;
            tries++;
        }
        // If all 15 probes find no active slot, the toggle resets to 0.
        setTotalToggle(tries != NUM_POSSIBLE_FEED_VIEWS ? toggle : 0);
    }

    public boolean isFeedActive(int index) {
        int checkIconId = isFeedAppliesToAll() ? 0 : mIconId;
        return mSharedPrefs.getBoolean(FEED_VIEW_ACTIVE + index + ACTIVE + checkIconId, index < NUM_POSSIBLE_FEED_VIEWS / 3);
    }

    public boolean isAdditionalButtons() {
        return mSharedPrefs.getBoolean(ADDITIONAL_BUTTONS + mIconId, false);
    }

    public boolean isAdventHidden() {
        return false;
    }

    public boolean isAutoCountAlert() {
        return mSharedPrefs.getBoolean(AUTOCOUNT_AUDIBLE_ALERT + mIconId, true);
    }

    public boolean isAutoCountEnabled() {
        return mSharedPrefs.getBoolean(AUTOCOUNT_ENABLED + mIconId, false);
    }

    public boolean isAutoCountTested() {
        return mSharedPrefs.getBoolean(AUTOCOUNT_TESTED + mIconId, false);
    }

    public boolean isAutoCountTrialActive() {
        return getAutoCountTrialState() == 1;
    }

    /**
     * When asked, starts a trial that was never used, then expires it if its days are gone. Auto
     * count stays available while the trial is active or while fewer than 20 uses have been
     * counted, whatever the trial state.
     */
    public boolean isAutoCountTrialActive(boolean tryNewTrial) {
        boolean isTrialActive;
        if(isAutoCountTrialUnused() && tryNewTrial) {
            startAutoCountTrial();
        }
        handleAutoCountTrialEnd();
        isTrialActive = getAutoCountTrialState() == 1 || getAutoCountUses() < 20;

        return isTrialActive;
    }

    private boolean isAutoCountTrialUnused() {
        return getAutoCountTrialState() == 0;
    }

    public boolean isAutoCountTrialExpired() {
        return getAutoCountTrialState() == 2;
    }

    public boolean isAutoRest() {return mSharedPrefs.getBoolean(AUTO_REST_ENABLED + mIconId, false);}

    /**
     * A per-icon value overrides the shared setting without an icon id, which serves as the
     * default.
     */
    public boolean isBankIgnoresRest() {
        boolean legacyBankIgnoresRest = mSharedPrefs.getBoolean(BANK_IGNORES_REST, false);
        return mSharedPrefs.getBoolean(BANK_IGNORES_REST + mIconId, legacyBankIgnoresRest);
    }

    public boolean isCameraAutoCount() {
        return new ArrayList<>(Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
                0,
                3,
                20,
                31,
                112,
                113,
                114,
                115,
                116,
                117,
                118,
                119,
                120,
                121
        )))).contains(mIconId);
    }

    public boolean isChallengeFlexMode() {
        return mChallengeMode == ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_FLEX_TARGET;
    }

    public boolean isChallengeFlexMoreLess() {
        return mChallengeMode == ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_FLEX_MORE_LESS;
    }

    public boolean isChallengeModeGoal() {
        return mChallengeMode == ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_GOAL;
    }

    public boolean isChallengeModeUltimate() {return mChallengeMode == ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_ULTIMATE;}

    public boolean isClearFirebase() {return mSharedPrefs.getBoolean(CLEAR_FIREBASE + mIconId, false);}

    /**
     * Any bits above MAX_ICONS_SHIFT mark the id as a duplicate of a base icon.
     */
    public boolean isDuplicateIcon() {
        return (mIconId >> TabChooserActivity.MAX_ICONS_SHIFT) > 0;
    }

    /**
     * True when at least one of the 15 slots is active, using the same defaults as
     * isFeedActive(int).
     */
    public boolean isFeedActive() {
        int checkIconId = isFeedAppliesToAll() ? 0 : mIconId;
        int i;
        for (i = 0; i < NUM_POSSIBLE_FEED_VIEWS; i++) {
            boolean active = mSharedPrefs.getBoolean(FEED_VIEW_ACTIVE + i + ACTIVE + checkIconId, i < NUM_POSSIBLE_FEED_VIEWS / 3);
            if (active) {
                break;
            }
        }
        return i != NUM_POSSIBLE_FEED_VIEWS;
    }

    public void setFeedAppliesToAll(boolean appliesToAll) {
        mSharedPrefs.edit().putBoolean(FEED_VIEW_APPLIES_ALL, appliesToAll).apply();
    }

    public boolean isFeedAppliesToAll() {
        return mSharedPrefs.getBoolean(FEED_VIEW_APPLIES_ALL, false);
    }

    public boolean isFirstActivity() {return historySize() == 1;}

    public boolean isForceUpdatePosts() {return getLastDatabaseUpdate() == 2147483648L;}

    public boolean isGraphSets(){
        return mSharedPrefs.getBoolean(GRAPH_SETS + mIconId, true);
    }

    public boolean isGraphWeights(){
        return mSharedPrefs.getBoolean(GRAPH_WEIGHTS + mIconId, false);
    }

    /**
     * An exercise counts as a habit when its default target is exactly "1".
     */
    public boolean isHabit() {
        return getDefaultReps(0).equals("1");
    }

    public boolean isHideBank() {return mSharedPrefs.getBoolean(HIDE_BANK + mIconId, true);}

    public boolean isInterSetCount() {
        return mSharedPrefs.getBoolean(INTER_SET_COUNT_ENABLED + mIconId, false);
    }

    public boolean isKeepPrivate() {return mSharedPrefs.getBoolean(KEEP_PRIVATE + mIconId, false);}

    public boolean isMonthlyFlex() {
        return mSharedPrefs.getBoolean(FLEX_TARGET_MONTHLY + mIconId, true);
    }

    public boolean isMusicEnabled() {
        return false;
    }

    public boolean isNewData() {return mNewData;}

    public boolean isPaused() {
        return mSharedPrefs.getBoolean(IN_PAUSE + mIconId, false);
    }

    public boolean isPendingPauseClear() {return mSharedPrefs.getBoolean(PENDING_PAUSE_CLEAR + mIconId, false);}

    public boolean isPremiumIcon() {return mIsPremiumIcon;}

    public boolean isRecordingModeDistance() {return mRecordingMode == ExerciseHandler.RecordingMode.DISTANCE;}

    public boolean isRecordingModeFloors() {return mRecordingMode == ExerciseHandler.RecordingMode.FLOORS;}

    public boolean isRecordingModeReps() {
        return mRecordingMode == ExerciseHandler.RecordingMode.REPS;
    }

    public boolean isRecordingModeSteps() {return mRecordingMode == ExerciseHandler.RecordingMode.STEPS;}

    public boolean isRecordingModeTime() {
        return mRecordingMode == ExerciseHandler.RecordingMode.TIME;
    }

    /**
     * Recoverable only while the current streak is 0; once calculateStreaks carries over
     * yesterday's streak for today, this is false.
     */
    public boolean isRecoverableStreakEnded() {
        return mRecoverableStreakEnded && mDaysStreak == 0;
    }

    public boolean isRestToday() {
        return getTodaysExercise().isRest();
    }

    public boolean isSetsSettings() {
        boolean legacySetting = mSharedPrefs.getBoolean("use_sets_pref", false);
        return mSharedPrefs.getBoolean("use_sets_pref" + mIconId, legacySetting);
    }

    public boolean isShowCompletedSets() {return mSharedPrefs.getBoolean(SHOW_COMPLETED_SETS + mIconId, false);}

    public boolean isShowTargetSets() {
        boolean legacyDefaultValue = mSharedPrefs.getBoolean(DEFAULT_SHOW_SETS, false);
        return mSharedPrefs.getBoolean(SHOW_TARGET_SETS + mIconId, legacyDefaultValue);
    }

    public boolean isSupportsAutoCount() {
        return mSupportsAutoCount;
    }

    /**
     * More than one target value today means the target is split into sets.
     */
    public boolean isTargetSets() {
        return getTodaysTargetRIS().size() > 1;
    }

    public boolean isTimerCountIn() {return mSharedPrefs.getBoolean(TIMER_COUNT_IN + mIconId, false);}

    /**
     * Finds today's slot in the training cycle the same way setTodaysTargets does, then checks
     * whether its distance from day is a multiple of gap; gap must not be 0. The added 6 * 7 keeps
     * each remainder non-negative for challenge days from -42 up.
     */
    public boolean isTodayDayOfWeek(int day, int gap) {
        int daysInCycle = getTrainingCyclePeriod();
        int dow = whichDayOfWeek(mTodaysDate); // 0 ... 6
        int cDow = (mChallengeElapsedDays + 6 * 7) % 7; // 0 ... 6
        // Example: cycle 14, today's slot 2, challenge day 10: cDow = 52 % 7 = 3, days = (6 + 10 +
        // 42) % 14 = 2, weeks = 0.
        int days = (((dow - cDow + 7 ) % 7 ) + mChallengeElapsedDays + 6 * 7) % daysInCycle;
        int weeks = days / 7;
        return ((dow + weeks * 7) - day) % gap == 0;
    }

    /**
     * Order matters: settings set the start dates that elapsed days need, history must be loaded
     * before the start index (which can fall back to the last history index), and that index
     * bounds the paused-day count inside calculateChallengeElapsedDays. isNewVersion true wipes
     * stored history instead of loading it.
     */
    public void loadSettingsAndHistory(boolean isNewVersion) {
        loadSettings();

        calculateElapsedDays();
        if(isNewVersion) {
            clearHistoryAndRestartFromThisDay(mTodaysDate);
        } else {
            loadDataHistory();
            if(!mPerformedHistory.isEmpty()) {
                loadNotes();
            }
        }
        calculateChallengeStartIdx();
        calculateChallengeElapsedDays();
        // With no history, today's entry is created from the challenge day just computed.
        if(mPerformedHistory.isEmpty()) {
            int whichDayOfWeek = whichDayOfWeek(mTodaysDate);
            String targetReps = calculateRepsPerSet(mChallengeElapsedDays, whichDayOfWeek);
            String targetWeights = calculateTargetWIS(mChallengeElapsedDays, whichDayOfWeek);

            createNewExercise(mTodaysDate.getTimeInMillis(), mTodaysDate.getTimeZone().getID(), targetReps, targetWeights, 0);
        }
        calculateTotals();
    }

    /**
     * Replaces all history with rows from the given date through today, each with completions
     * equal to its target, written in one transaction through a compiled insert. It then reloads,
     * picks ultimate mode when dailyIncrement is positive and fixed target otherwise, and stores
     * the first target value as the base.
     */
    public void backfillHistory(long backfillStartDate,
                                ArrayList<Integer> targetReps,
                                ArrayList<Integer> completedReps,
                                int dailyIncrement) {
        Calendar startDate = new GregorianCalendar();
        startDate.setTimeInMillis(backfillStartDate);
        startDate.set(Calendar.HOUR_OF_DAY, EXERCISE_ACTIVITY_HOUR_DEFAULT);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        clearHistoryAndRestartFromThisDay(startDate);
        // Inclusive of both ends: a start date two days ago gives 3 rows.
        int numDaysBackFill = 1 + daysBetween(mChallengeStartDate, mTodaysDate);
        final String sqlStatement = "insert into exercises (exercise_id, date, num_sets, elapsed_days, challenge_type, "
                + "backdated, timezone, completed_ris, target_ris, completed_wis, target_wis, set_times) "
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

        mDatabase.beginTransaction();
        SQLiteStatement insertStatement = mDatabase.compileStatement(sqlStatement);

        String timeZoneId = TimeZone.getDefault().getID();
        int setSize = targetReps.get(0);
        int extra = 0;
        // With no daily increment, completions beyond target times days are spread as one extra
        // rep on the earliest days. Example: target [10], completed [32], 3 days: extra 2, so days
        // get 11, 11 and then 10.
        if (dailyIncrement == 0) {
            // spread any surplus completed reps over the first days
            extra = sumRIS(completedReps) - sumRIS(targetReps) * numDaysBackFill;
            if (extra > 0) {
                addInToRIS(targetReps, 1);
            }
        }

        // Dates are capped at this moment so the last row, set to 12:00, is never in the future.
        long todaysDateInMsec = System.currentTimeMillis();
        for(long elapsedDays = 0; elapsedDays < numDaysBackFill; elapsedDays++) {
            String repsStr = createRIS(targetReps);
            insertStatement.bindLong(1, mIconId);
            insertStatement.bindLong(2, Math.min(startDate.getTimeInMillis(), todaysDateInMsec));
            insertStatement.bindLong(3, 0);
            insertStatement.bindLong(4, elapsedDays);
            insertStatement.bindLong(5, System.currentTimeMillis());
            // Columns follow the order of the insert: no sets, the elapsed day, current time in
            // challenge_type, backdated flag 1, time zone, then identical completed and target
            // strings, and zero weights and set times.
            insertStatement.bindLong(6, 1);
            insertStatement.bindString(7, timeZoneId);
            insertStatement.bindString(8, repsStr);
            insertStatement.bindString(9, repsStr);
            insertStatement.bindString(10, "0");
            insertStatement.bindString(11, "0");
            insertStatement.bindString(12, "0");
            // The step is applied after the row is bound, so it shapes the next day. Once extra
            // reaches 0 the +1 added before the loop is taken back.
            addInToRIS(targetReps, dailyIncrement);
            extra -= 1;
            if (extra == 0) {
                addInToRIS(targetReps, -1);
            }
            insertStatement.executeInsert();
            insertStatement.clearBindings();
            startDate.add(Calendar.DAY_OF_YEAR, 1);
        }
        insertStatement.close();
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();

        // Reloads so mPerformedHistory and the totals reflect the inserted rows before targets are
        // set.
        loadSettingsAndHistory(false);

        if (dailyIncrement > 0) {
            setChallengeMode(ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_ULTIMATE);
        } else {
            setChallengeMode(ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_FIXED_TARGET);
        }
        setDailyIncrement(dailyIncrement);
        setWeeklyChange(0);
        setBaseStartingPoint(setSize);
        ArrayList<Integer> dailyTarget = new ArrayList<>();
        dailyTarget.add(0);
        setTodaysTargets(targetReps, dailyTarget);
        setGapDays(0);
    }

    /**
     * Changes the list in place; each value gains increment.
     */
    public static void addInToRIS(ArrayList<Integer> targetReps, int increment) {
        targetReps.replaceAll(integer -> integer + increment);
    }

    /**
     * Reads rows in ascending elapsed-day order. The first row can move the start date earlier, or
     * have its own date pulled back to the start date. Rows whose elapsed day does not increase
     * are deleted as duplicates, and rows after today are left in the table but not loaded. Read
     * errors are logged and rethrown.
     */
    private void loadDataHistory() {
        int prevElapsed = -1;
        mNewData = true;
        mPerformedHistory.clear();

        try (ExerciseCursorWrapper cursor = queryExercises("exercise_id=?",
                new String[] {String.valueOf(mIconId)})){
            boolean firstData = true;
            int totalEntry = 0;

            while(cursor.moveToNext()) {
                ExercisePerformed exercisePerformed = cursor.getExercise(mIconId);
                // Only the first row is checked against the start date, since it should be the
                // first day.
                if(firstData) {
                    if (exercisePerformed.getDateMsec() < mStartDate.getTimeInMillis()) {
                        Timber.d("SHSH Moving startDate back to match database startDate %d new Date %d", mStartDate.getTimeInMillis(), exercisePerformed.getDateMsec());
                        setStartDate(exercisePerformed.getDateMsec(), exercisePerformed.getTimeZoneID());
                        calculateElapsedDays();
                    }
                    // A first row more than a day after the start date is moved onto the start
                    // date and written back.
                    if (exercisePerformed.getDateMsec() > mStartDate.getTimeInMillis() + 86400000L) {
                        Timber.d("SHSH fixing time of first activity for %d", mIconId);
                        exercisePerformed.setDateMsec(mStartDate.getTimeInMillis());
                        updateDatabase(exercisePerformed);
                    }

                    firstData = false;
                }

                int currentElapsed = exercisePerformed.getElapsedDays();
                if(currentElapsed > prevElapsed) {
                    prevElapsed = currentElapsed;
                    // Rows with an elapsed day after today's are skipped but left in the table.
                    if (currentElapsed <= mElapsedDays) {
                        mPerformedHistory.add(exercisePerformed);
                        totalEntry += exercisePerformed.getCompleted();
                    }
                } else {
                    Timber.w("SHSH Deleting duplicate %s from database E %d", getExerciseNameStr(), currentElapsed);
                    deleteFromDatabase(exercisePerformed);
                }
            }
            // clear icons for icons that dont exist only if no history
            if(totalEntry == 0 && mElapsedDays > 30) {
                // When more than 30 days have passed and the loaded rows hold no completions,
                // everything is wiped and history restarts today.
                clearHistoryAndRestartFromThisDay(mTodaysDate);
            }
        } catch (Exception e) {
            Timber.e(e, "Failure to read from Exercise database");
            throw e;
        }
    }

    /**
     * Notes are matched to entries by elapsed day through the clamping getExercisePerformed, so a
     * note for a day out of range lands on the first or last entry.
     */
    private void loadNotes() {
        try (NotesCursorWrapper cursor = queryNotes(new String[] {String.valueOf(mIconId)})) {
            while(cursor.moveToNext()) {
                ExercisePerformed e;
                Triple<Integer, String, Long> notes = cursor.getNotes();
                final Integer elapsedDays = notes.getFirst();
                e = getExercisePerformed(elapsedDays);
                e.setNotes(notes.getSecond());
                e.setNotesRowId(notes.getThird());
            }
        } catch (Exception e) {
            Timber.e(e, "Failure to read from Notes database");
            throw e;
        }
    }

    /**
     * The start date defaults to now and the challenge start to the start date, each with its own
     * stored time zone. The challenge mode is stored as an enum index; the recording mode defaults
     * from a per-icon resource array and is capped at MAX_VALUE.
     */
    private void loadSettings() {
        long currentTimeMillis = mTodaysDate.getTimeInMillis();
        long startDateInMsec = mSharedPrefs.getLong(START_DATE + mIconId, currentTimeMillis);
        String startDateTimeZoneId = mSharedPrefs.getString(START_DATE_TIMEZONE_ID + mIconId, TimeZone.getDefault().getID());
        setStartDate(startDateInMsec, startDateTimeZoneId);

        long challengeStartDateInMsec = mSharedPrefs.getLong(CHALLENGE_START_DATE + mIconId, startDateInMsec);
        String challengeTimeZoneId = mSharedPrefs.getString(CHALLENGE_DATE_TIMEZONE_ID + mIconId, startDateTimeZoneId);
        setChallengeStartDate(challengeStartDateInMsec, challengeTimeZoneId);
        final int defaultChallenge = ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_FIXED_TARGET.getValue();
        mChallengeMode = ExerciseSettingsFragment.ChallengeMode.values()[mSharedPrefs.getInt(CHALLENGE_MODE + mIconId, defaultChallenge)];

        int[] recordingModes = mContext.getResources().getIntArray(R.array.default_recording_mode);
        // The mask makes duplicate icons read the default of their base icon.
        int recordingModeDefaultValue = recordingModes[(mIconId & TabChooserActivity.MAX_ICONS_MASK)];
        int recordingModeIdx = mSharedPrefs.getInt(RECORDING_MODE + mIconId, recordingModeDefaultValue);
        mRecordingMode = ExerciseHandler.RecordingMode.values()[Math.min(recordingModeIdx, ExerciseHandler.RecordingMode.MAX_VALUE.getValue())];
        mRecordingUnit = mSharedPrefs.getInt(RECORDING_UNIT + mIconId, 0);

        mExerciseNameStr = mUser.getExerciseNameStr(mIconId);
    }

    /**
     * Counts calendar month changes only, so the last day of one month to the first of the next
     * gives 1.
     */
    public static int monthsBetween(Calendar c1, Calendar c2) {
        return (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + (c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH));
    }

    /**
     * Sums every value but the last: [10, 8, 6] gives 18.
     */
    public static int partialSumRIS(ArrayList<Integer> ris) {
        int sum = 0;
        for (int i = 0; i < ris.size() - 1; i++) {
            sum += ris.get(i);
        }
        return sum;
    }

    /**
     * Sorted by elapsed days so loadDataHistory can spot duplicates by comparing each row with the
     * one before.
     */
    private ExerciseCursorWrapper queryExercises(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "exercises",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                "elapsed_days ASC"
        );
        return new ExerciseCursorWrapper(cursor);
    }

    private NotesCursorWrapper queryNotes(String[] whereArgs) {
        Cursor cursor = mNotesDB.query(
                "notesDBase",
                null,
                "icon_id=?",
                whereArgs,
                null,
                null,
                "elapsed_days ASC"
        );

        return new NotesCursorWrapper(cursor);
    }

    private void setAutoCountStartDate(long startDateInMsec) {
        mSharedPrefs.edit().putLong(AUTOCOUNT_TRIAL_START_MSEC + mIconId, startDateInMsec).apply();
    }

    private void setAutoCountTrialState(int state) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(AUTOCOUNT_TRIAL + mIconId, state).apply();
    }

    /**
     * Uses updateDatabaseOnly, so lastUpdated stays as it was, and writes each entry's note row,
     * inserting one when none exists yet.
     */
    private void shiftCurrentElapsedDays(int shiftDays) {
        for (ExercisePerformed exercisePerformed : mPerformedHistory) {
            exercisePerformed.offsetElapsedDays(shiftDays);
            updateDatabaseOnly(exercisePerformed);
            updateNotesDatabase(exercisePerformed);
        }
    }

    // splits a flattened RIS into an array list
    public static ArrayList<Integer> splitRIS(String multiSets) {
        ArrayList<Integer> s = new ArrayList<>(4);
        for (String v :multiSets.split(",")) {
            s.add(Integer.parseInt(v));
        }
        return s;
    }

    private void startAutoCountTrial() {
        mAnalyticsHelper.logEvent("AUTOCOUNT_TRIAL_START", null);
        setAutoCountTrialState(1);
        setAutoCountStartDate(System.currentTimeMillis());
    }

    /**
     * Adds reps to the latest set, never taking it below 0. When updateTime is set it also stamps
     * the entry with today's date and the set time in seconds of the day. Completing anything
     * clears the rest flag before the write and the totals refresh.
     */
    private void sumCompleted(ExercisePerformed e, int reps, boolean updateTime) {
        int currentSet = e.getLatestRIS();

        // Subtracting from an empty latest set when earlier sets exist removes it first, so the
        // change hits the previous set: [10, 0] minus 3 becomes [7].
        if (currentSet == 0 && reps < 0 && e.getCompletedRepsSets() > 1) {
            e.removeSet();
            currentSet = e.getLatestRIS();
        }

        currentSet = Math.max(currentSet + reps, 0);
        e.setLatestRIS(currentSet);
        if (updateTime) {
            e.setDateMsec(mTodaysDate.getTimeInMillis());
            e.setTimeZoneID(mTodaysDate.getTimeZone().getID());
            int timeOfDay = LocalTime.now().toSecondOfDay();
            // A set time of 0 is stored as 1.
            e.setLatestSetTime(timeOfDay != 0 ? timeOfDay : 1);
        }
        e.setRest(false);

        updateDatabase(e);
        calculateTotals();
    }

    public static int sumRIS(String repsSets) {
        ArrayList<Integer> setsRep = splitRIS(repsSets);
        return sumRIS(setsRep);
    }

    public static int sumRIS(ArrayList<Integer> setsRep) {
        int repTotal = 0;
        for(Integer set : setsRep) {
            repTotal += set;
        }
        return repTotal;
    }

    /**
     * Stamps the current time so syncWrite sees the entry as changed since the last synced
     * version.
     */
    private void updateDatabase(ExercisePerformed exercisePerformed) {
        exercisePerformed.setLastUpdated(System.currentTimeMillis());
        updateDatabaseOnly(exercisePerformed);
    }

    /**
     * Both dates are moved to midnight before the difference is taken, so times of day do not
     * matter. A negative result means c2 is before c1.
     */
    public static int weeksBetween(Calendar c1, Calendar c2){
        Calendar nC1 = (Calendar) c1.clone();
        Calendar nC2 = (Calendar) c2.clone();

        nC1.set(Calendar.HOUR_OF_DAY, 0);
        nC1.set(Calendar.MINUTE, 0);
        nC1.set(Calendar.SECOND, 0);
        nC1.set(Calendar.MILLISECOND, 0);

        nC2.set(Calendar.HOUR_OF_DAY, 0);
        nC2.set(Calendar.MINUTE, 0);
        nC2.set(Calendar.SECOND, 0);
        nC2.set(Calendar.MILLISECOND, 0);

        int dayCount = 0;
        long msDiff = nC2.getTimeInMillis() - nC1.getTimeInMillis();

        // rounded so that days shortened or lengthened by daylight saving still count as whole days
        dayCount = (int) Math.round(msDiff / (86400.0 * 1000));

        // Integer division keeps whole weeks only: 13 days give 1.
        return dayCount / 7;
    }

    /**
     * Calendar days since the challenge start minus paused days before today, never below 0. It is
     * negated when the challenge starts in the future: a start 5 days ahead gives -5.
     */
    public void calculateChallengeElapsedDays() {
        mChallengeElapsedDays = Math.max(daysBetween(mChallengeStartDate, mTodaysDate) - calculatePausedDays(), 0);
        if(mChallengeStartDate.getTimeInMillis() > mTodaysDate.getTimeInMillis()) {
            mChallengeElapsedDays = -mChallengeElapsedDays;
        }
    }

    /**
     * History index of the challenge start. When the challenge starts in the future, the index is
     * the last entry, today's.
     */
    public void calculateChallengeStartIdx() {
        mChallengeStartIdx = daysBetween(mStartDate, mChallengeStartDate);
        if(mChallengeStartDate.getTimeInMillis() > mTodaysDate.getTimeInMillis() && mChallengeStartIdx > 0) {
            mChallengeStartIdx = Math.max(mPerformedHistory.size() - 1, 0);
        }
    }

    /**
     * Returns the day's target sets as a comma-joined string; any negative dayIdx, a challenge not
     * yet started, gives "0". Each mode reads its own stored setting, falling back to
     * getDefaultReps when nothing is stored.
     */
    public String calculateRepsPerSet(int dayIdx, int dayOfWeek) {
        String targetReps = "0";
        if(dayIdx >= 0) {
            switch(mChallengeMode) {
                case CHALLENGE_MODE_ALTERNATING:
                    targetReps = getAltReps(dayIdx % 2);
                    break;
                case CHALLENGE_MODE_ONE_WEEK_CYCLE: {
                    // A zero slot stays zero, and without an increment the stored slot is used as
                    // it is. Otherwise each value rises by the increment for every completed
                    // period: increment 5, one-week period, day 15 gives 15 / 7 = 2 steps, so +10,
                    // never below 0.
                    if(getWeeklyCycleIncrement() == 0 || getWeeklyCycleReps(dayOfWeek).equals("0")) {
                        targetReps = getWeeklyCycleReps(dayOfWeek);
                    } else {
                        int weeksOfIncrement = getWeeklyIncrementPeriod();
                        ArrayList<Integer> targetRepsInt = Exercise.splitRIS(getWeeklyCycleReps(dayOfWeek));
                        targetRepsInt.replaceAll(integer ->
                                Math.max(getWeeklyCycleIncrement() * (dayIdx / (weeksOfIncrement * 7)) + integer, 0));
                        targetReps = Exercise.createRIS(targetRepsInt);
                    }
                    break;
                }
                case CHALLENGE_MODE_TWO_WEEK_CYCLE:
                case CHALLENGE_MODE_THREE_WEEK_CYCLE: {
                    int daysInCycle = getTrainingCyclePeriod();
                    // Finds which week of the cycle dayIdx falls in; 6 * 7 keeps the remainders
                    // non-negative. Example with a 14-day cycle and dayOfWeek 2: day 10 gives (6 +
                    // 52) % 14 = 2, so week 0 and slot 2; day 17 gives (6 + 59) % 14 = 9, so week
                    // 1 and slot 9.
                    int numWeeksStartDay = (((dayOfWeek - (dayIdx + 6 * 7) % 7 + 7) % 7 ) + dayIdx + 6 * 7) % daysInCycle;
                    int numWeeksOffset = (numWeeksStartDay / 7) * 7;
                    if(getWeeklyCycleIncrement() == 0 || getWeeklyCycleReps(dayOfWeek + numWeeksOffset).equals("0")) {
                        targetReps = getWeeklyCycleReps(dayOfWeek + numWeeksOffset);
                    } else {
                        int weeksOfIncrement = getWeeklyIncrementPeriod();
                        ArrayList<Integer> targetRepsInt = Exercise.splitRIS(getWeeklyCycleReps(dayOfWeek + numWeeksOffset));
                        targetRepsInt.replaceAll(integer ->
                                Math.max(getWeeklyCycleIncrement() * (dayIdx / (weeksOfIncrement * 7)) + integer, 0));
                        targetReps = Exercise.createRIS(targetRepsInt);
                    }
                    break;
                }
                case CHALLENGE_MODE_FLEX_TARGET: {
                    // Turns dayIdx into a real date relative to today, so the period target and
                    // the day's place within it come from that date.
                    int offset = dayIdx - mChallengeElapsedDays;
                    Calendar newDate = (Calendar) mTodaysDate.clone();
                    newDate.add(Calendar.DAY_OF_YEAR, offset);
                    if (!isMonthlyFlex()) {
                        int firstDayOfWeek = getFirstDayOfWeek();
                        // Spreads the weekly target over seven days, giving the remainder to the
                        // earliest weekdays: 45 gives 6 each and 7 on weekdays 0 to 2.
                        int weekdayNum = ((newDate.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7);
                        int weeklyTarget = getFlexTarget(newDate);
                        int extraRep = weeklyTarget / 7;
                        if (weekdayNum < weeklyTarget - extraRep * 7) {
                            extraRep++;
                        }
                        ArrayList<Integer> target = new ArrayList<>();
                        target.add(0, extraRep);
                        targetReps = createRIS(target);
                    } else {
                        // Same spread over the month, with the remainder going to the first days:
                        // 100 in a 30-day month gives 3 each and 4 on days 1 to 10.
                        int quota = getFlexTarget(newDate);
                        int dayOfMonth = newDate.get(Calendar.DAY_OF_MONTH);
                        int numDaysInMonth = newDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                        int extraRep = quota / numDaysInMonth;
                        if (dayOfMonth <= quota - extraRep * numDaysInMonth) {
                            extraRep++;
                        }
                        ArrayList<Integer> target = new ArrayList<>();
                        target.add(0, extraRep);
                        targetReps = createRIS(target);
                    }
                    break;
                }
                case CHALLENGE_MODE_GOAL: {
                    int numDays = 30;
                    // Goal targets repeat every 30 challenge days.
                    targetReps = getMonthlyGoalReps(dayIdx % numDays);
                    break;
                }
                case CHALLENGE_MODE_ULTIMATE: {
                    // steadyDailyIncrement
                    ArrayList<Integer> target = new ArrayList<>();
                    int base = getBaseStartingPoint();
                    int dailyIncrement = getDailyIncrement();
                    int reps = base + dailyIncrement * dayIdx;
                    // weeklyChange
                    int fullWeeks = dayIdx / 7;
                    // Target is base + daily increment * day + weekly change * full weeks: base
                    // 10, increment 1, weekly 5, day 15 gives 10 + 15 + 10 = 35, optionally split
                    // into sets.
                    int weeklyIncrement = getWeeklyChange();
                    reps += weeklyIncrement * fullWeeks;
                    target.add(reps);
                    if (isSetsSettings()) {
                        createSets(target);
                    }
                    targetReps = createRIS(target);
                    break;
                }
                case CHALLENGE_MODE_FLEX_MORE_LESS: {
                    ArrayList<Integer> target = new ArrayList<>();
                    // Uses the stored start point as it is; insertDays moves it at each day
                    // change.
                    int moreLessTarget = getMoreLessStartPoint();
                    target.add(moreLessTarget);
                    if (isSetsSettings()) {
                        createSets(target);
                    }
                    targetReps = createRIS(target);
                    break;
                }
                case CHALLENGE_MODE_FIXED_TARGET:
                default: {
                    // A negative gap puts a zero day every (-gap + 1)th day: -2 zeroes days 2, 5,
                    // 8. A non-negative gap gives targets on days 0, gap + 1 and so on: gap 2
                    // gives days 0, 3, 6.
                    if(getGapDays() < 0) {
                        if (((dayIdx + 1) % ((-getGapDays()) + 1)) == 0) {
                            targetReps = "0";
                        } else {
                            targetReps = getDailyTargetReps();
                        }
                    }
                    else if(dayIdx % (getGapDays() + 1) == 0) {
                        targetReps = getDailyTargetReps();
                    } else {
                        targetReps = "0";
                    }
                    break;
                }
            }
        }
        return targetReps;
    }

    /**
     * Returns a list of the 7 day avearage for prior days, then rolling 7 ave for day 7 onwards
     *
     * @return The average rolling 7 day totals
     */
    public List<Float> calculateSevenDayAverages() {
        float aveTotal = 0;
        List<Float> averageList = new ArrayList<>();
        for (int i = 1; i < mPerformedHistory.size() + 1; i++) {
            aveTotal += mPerformedHistory.get(i-1).getCompleted();
            if(i < 8) {
                averageList.add(i - 1, aveTotal/(i));
            } else {
                // From the eighth day on, the value leaving the window is subtracted so each
                // average covers exactly the last seven days.
                aveTotal -= mPerformedHistory.get(i - 8).getCompleted();
                averageList.add(i - 1, aveTotal/7);
            }
        }
        return averageList;
    }

    /**
     * A negative dayIdx (challenge not started) always gives "0". Cycle modes read the weekday
     * slot of the cycle week dayIdx falls in, the same slot calculateRepsPerSet reads.
     */
    public String calculateTargetWIS(int dayIdx, int dayOfWeek) {
        String weights = WEIGHTS_DEFAULT_VALUE;
        if(dayIdx >= 0) {
            switch(mChallengeMode) {
                case CHALLENGE_MODE_ONE_WEEK_CYCLE:
                case CHALLENGE_MODE_TWO_WEEK_CYCLE:
                case CHALLENGE_MODE_THREE_WEEK_CYCLE: {
                    int daysInCycle = getTrainingCyclePeriod();
                    // Same cycle-week calculation as calculateRepsPerSet, so the weights match the
                    // reps slot.
                    int numWeeksStartDay = (((dayOfWeek - (dayIdx + 6 * 7) % 7 + 7) % 7 ) + dayIdx + 6 * 7) % daysInCycle;
                    int numWeeksOffset = (numWeeksStartDay / 7) * 7;
                    weights = getWeeklyCycleWeights(dayOfWeek + numWeeksOffset);
                    break;
                }
                case CHALLENGE_MODE_ALTERNATING:
                    // Alternating mode uses the weights for the day's parity.
                    weights = getAltWeights(dayIdx % 2);
                    break;
                case CHALLENGE_MODE_FIXED_TARGET:
                default:
                    // All other modes share the single daily weights string.
                    weights = getDailyTargetWeights();
                    break;
            }
        }
        return weights;
    }

    /**
     * Order matters: calculateStreaks reads the rest days that calculateRestDays sets, so rest
     * days must come first. Each step reads the history and start index but not the other totals.
     */
    public void calculateTotals() {
        calculateVariousTotalsAndDailyRecord();
        calculateRestDays();
        calculateStreaks();
        calculateChallengeTotal();
        calculateBankBalance();
    }

    /**
     * Steps by 0.05 and clamps, so 1.38 raised gives 1.4, not 1.43.
     */
    public void changeAccelThreshold(int up) {
        float curVal = getAccelThreshold();
        float delta = 0.05f;
        float newVal;
        if(up > 0) {
            newVal = Math.min(curVal + delta, MAX_ACCEL_THRESHOLD);
        } else {
            newVal = Math.max(curVal - delta, MIN_ACCEL_THRESHOLD);
        }
        mSharedPrefs.edit().putFloat(ACCELEROMETER_THRESHOLD + mIconId, newVal).apply();
    }

    /**
     * Same 0.05 step as changeAccelThreshold, clamped to 0.2 to 1.0.
     */
    public void changeCameraThreshold(int up) {
        float curVal = getCameraThreshold();
        float delta = 0.05f;
        float newVal;
        if(up > 0) {
            newVal = Math.min(curVal + delta, MAX_CAMERA_THRESHOLD);
        } else {
            newVal = Math.max(curVal - delta, MIN_CAMERA_THRESHOLD);
        }
        mSharedPrefs.edit().putFloat(CAMERA_THRESHOLD + mIconId, newVal).apply();
    }

    /**
     * Adds missing days when today's elapsed count is past the last entry's, refreshing the
     * challenge index first so insertDays starts from today's challenge day. A pending pause clear
     * is applied on every call, whether or not days were added.
     */
    public void checkForNewDay() {
        int newDays = 0;

        calculateElapsedDays();
        // Example: 12 days since start with the last entry at 9 means 3 entries are added.
        newDays = mElapsedDays - getTodaysExercise().getElapsedDays();
        if(newDays > 0) {
            calculateChallengeStartIdx();
            calculateChallengeElapsedDays();
            insertDays(newDays);
            calculateTotals();
        }

        // Clearing the pause recomputes today's targets and entry type so the day no longer reads
        // as paused.
        if(isPendingPauseClear()) {
            setPendingPauseClear(false);
            setPause(false);
            updateTodaysExerciseAndDatabase();
        }
    }

    /**
     * Replaces the list with sets of at most getMaxRepsInSet. The sum is split into three sets
     * when it exceeds the max, two when it exceeds a third of it, and one otherwise. Equal sets
     * are taken while they fit, up to 256 of them, and any remainder is added as a last, smaller
     * set.
     */
    public void createSets(ArrayList<Integer> target) {
        int sum = sumRIS(target);
        target.clear();
        int maxRepsInSet = getMaxRepsInSet();
        // Example: max 20 and sum 50 gives 3 and a set size of 52 / 3 = 17, so [17, 17] with 16
        // left over, which becomes [17, 17, 16].
        int denominator = sum > maxRepsInSet
                ? 3 : sum > maxRepsInSet/3
                ? 2 : 1;
        int numEqualSets = (sum + 2) / denominator;
        int setSize = Math.min(numEqualSets, maxRepsInSet);
        setSize = Math.max(setSize, 1);
        int maxSets = 0;
        // A sum of 0 takes no sets here and ends as [0].
        while(sum >= setSize && maxSets < 256) {
            sum -= setSize;
            target.add(setSize);
            maxSets++;
        }
        if (sum <= 0 && !target.isEmpty()) {
            return;
        }
        // When sets are full size, the remainder is merged into the last set and the two halves
        // are split: max 20 and sum 70 give [20, 20, 20] plus 10, so 30 becomes 15 and 15, for
        // [20, 20, 15, 15].
        if (!target.isEmpty() && setSize == maxRepsInSet) {
            int lastSet = target.get(target.size() - 1) + sum;
            int newLast = (lastSet + 1) / 2;
            target.set(target.size() - 1, newLast);
            int newSecondLast = Math.max(lastSet - newLast, 0);
            sum = newSecondLast;
        }
        target.add(sum);
    }

    public void decrCurrentTargetSet() { setCurrentSet(Math.max(getCurrentTargetSet() - 1, 0)); }

    /**
     * Deletes by database row id, so only the single row for this entry is removed.
     */
    public void deleteFromDatabase(ExercisePerformed e) {
        mDatabase.delete("exercises",
                " _id =? ",
                new String[]{String.valueOf(e.getRowId())});
    }

    /**
     * Publishes a summary of the last active day for signed-in users, and skips duplicate icons.
     * When nothing was ever completed, any earlier post is hidden. Otherwise a post is sent only
     * when the day's date or total differs from what was last sent.
     */
    public void firebaseUpdate(Aggregates userAggregates) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        ExercisePerformed lastEntry;
        long totalLastUpdated;

        // Only send data for signed in users
        if (firebaseUser == null || isDuplicateIcon()) {
            return;
        }

        lastEntry = getLastActiveEntry();
        totalLastUpdated = getLastDatabaseUpdate();
        if(lastEntry.getCompleted() == 0) {
            // Nothing completed: hide a previously sent post
            if(totalLastUpdated != 2147483648L) {
                // Marks the earlier post hidden and stamps the time, then resets the stored send
                // marker so this runs only once.
                DatabaseReference exerciseRef = database.getReference().child("exerciseId" + mIconId);

                exerciseRef.child(firebaseUser.getUid()).child("hide").setValue(Boolean.TRUE);
                database.getReference().child("exerciseId" + mIconId).child(firebaseUser.getUid()).child("timestamp").setValue(System.currentTimeMillis());
                setLastDatabaseUpdate(2147483648L);
            }
        } else {
            int totalLastValue = lastEntry.getCompleted();
            long lastUpdateRemoteDate = lastEntry.getDateMsec();
            int totalLastDatabaseSend = getLastDatabaseValue();
            // Unchanged date and total mean the post already matches, so nothing is sent.
            if (totalLastUpdated == lastUpdateRemoteDate && totalLastValue == totalLastDatabaseSend) {
                return;
            }

            String uid = firebaseUser.getUid();
            String authorName = mUser.getUsername();
            String authorPhotoUrl = mUser.getOnlinePhoto(false);
            long photoLastUpdateMsec = mUser.getPhotoLastUpdated();
            String countryCode = mUser.getCountryCodeOrDefault();

            int age = mUser.getAgeYears();
            int maxRepForUser = mUser.getMaxRepsValue();

            int socialLinks = mUser.getSocialLinks();

            Map<String, Object> postValues = new Post(
                    uid,
                    authorName,
                    authorPhotoUrl,
                    photoLastUpdateMsec,
                    countryCode,
                    age,
                    this,
                    maxRepForUser,
                    socialLinks,
                    mUser.isPremiumBadge(),
                    mIconId == 0,
                    userAggregates).toMap();

            Map<String, Object> childUpdates = new HashMap<>();
            String key = "/exerciseId" + mIconId + "/" + uid + "/";
            childUpdates.put(key, postValues);
            database.getReference().updateChildren(childUpdates, null);
            // The sent date and total are saved right after the write is queued, without waiting
            // for it to finish.
            setLastDatabaseUpdate(lastUpdateRemoteDate);
            setLastDatabaseValue(totalLastValue);
        }
    }

    /**
     * Time steps under a minute read like "45s" and exactly one minute reads "1'"; anything else
     * uses formatOutput.
     */
    public String formatPlusMinus(int timeOrReps) {
        if(mRecordingMode == ExerciseHandler.RecordingMode.TIME) {
            if(timeOrReps < 60) {
                return String.format(Locale.US, "%ds", timeOrReps);
            } else if(timeOrReps == 60) {
                return "1'";
            } else {
                return Exercise.formatOutput(timeOrReps, mRecordingMode, mRecordingUnit);
            }
        } else {
            return Exercise.formatOutput(timeOrReps, mRecordingMode, mRecordingUnit);
        }
    }

    /**
     * Weights are stored as whole numbers scaled by the user's divider: 725 with a divider of 10
     * shows "72.5".
     */
    public String formatWeights(long weights) {
        return String.format(Locale.getDefault(), "%.1f", weights / (float)mUser.getWeightDivider());
    }

    public boolean maybeAddSet() {
        ExercisePerformed todayExercisePerformed = getTodaysExercise();
        List<Integer> completedSetTimes = todayExercisePerformed.getSetTimes();
        List<Integer> completedSets = todayExercisePerformed.getCompletedRIS();
        int lastSetTime = completedSetTimes.get(completedSetTimes.size() - 1);
        int timeOfDay = LocalTime.now().toSecondOfDay();
        // A new set starts only when more than 30 seconds passed since the last set time and the
        // latest set holds something.
        if (timeOfDay - lastSetTime > 30 && completedSets.get(completedSets.size() - 1) > 0) {
            newSet();
            return true;
        }
        return false;
    }

    public void newSet() {
        ExercisePerformed todayExercisePerformed = getTodaysExercise();
        todayExercisePerformed.newSet();
        updateDatabase(getTodaysExercise());
    }

    /**
     * Returns the trial to the unused state and drops its stored start time.
     */
    public void resetAutoCountTrial() {
        setAutoCountTrialState(0);
        mSharedPrefs.edit().remove(AUTOCOUNT_TRIAL_START_MSEC + mIconId).apply();
    }

    public void resetRIS(ExercisePerformed e) {
        e.resetCompletedRIS();
        updateDatabase(e);
        calculateTotals();
    }

    public void setAdditionalButtons(boolean addButtons) {
        mSharedPrefs.edit().putBoolean(ADDITIONAL_BUTTONS + mIconId , addButtons).apply();
    }

    /**
     * Builds all 30 day targets from the chosen pattern: a pattern value is a percentage of the
     * goal above the base, plus the base, on days with a non-zero pattern value. Example: 50, goal
     * 1000, base 100 gives 0.5 * 900 + 100 = 550; a 0 stays 0.
     */
    public void setAllMonthlyGoalReps() {
        int trainingPattern = getTrainingPattern();
        final int[] pattern;
        switch(trainingPattern) {
            case 0:
                pattern = mContext.getResources().getIntArray(R.array.training_pattern_1);
                break;
            case 1:
                pattern = mContext.getResources().getIntArray(R.array.training_pattern_2);
                break;
            default:
                pattern = mContext.getResources().getIntArray(R.array.training_pattern_3);
                break;
        }
        for (int i = 0; i < 30; i++) {
            int dayOfMonth = i % 30;
            setMonthlyGoalReps(i, Math.round((float) pattern[dayOfMonth] / 100 * (getMonthlyGoal() - getBaseStartingPoint())
                    + (pattern[dayOfMonth] == 0 ? 0 : getBaseStartingPoint())),
                    isSetsSettings());
        }
    }

    public void setAltReps(int index, ArrayList<Integer> newReps) {
        mSharedPrefs.edit().putString(ALT_PREFIX + index + RIS_POSTFIX + mIconId, Exercise.createRIS(newReps)).apply();
    }

    public void setAltWeights(int index, ArrayList<Integer> newWeights) {
        mSharedPrefs.edit().putString(ALT_PREFIX + index + WIS_POSTFIX + mIconId, Exercise.createRIS(newWeights)).apply();
    }

    public void setAutoCountAlert(boolean audibleAlert) {
        mSharedPrefs.edit().putBoolean(AUTOCOUNT_AUDIBLE_ALERT + mIconId, audibleAlert).apply();
    }

    public void setAutoCountTested() {
        mSharedPrefs.edit().putBoolean(AUTOCOUNT_TESTED + mIconId, true).apply();
    }

    public void setAutoRest(boolean autoRest) {mSharedPrefs.edit().putBoolean(AUTO_REST_ENABLED + mIconId, autoRest).apply();}

    public void setBankIgnoresRest(boolean bankIgnoresRest) {
        mSharedPrefs.edit().putBoolean(BANK_IGNORES_REST + mIconId, bankIgnoresRest).apply();
    }

    public void setBankReset(int i) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(BANK_RESET + mIconId, i).apply();
    }

    public void setBaseStartingPoint(int baseStartingPoint) {
        if(isChallengeModeGoal()) {
            SharedPreferences.Editor sharedPrefsEditor = mSharedPrefs.edit();
            sharedPrefsEditor.putInt(BASE_STARTING_POINT_GOAL + mIconId, baseStartingPoint).apply();
        } else {
            SharedPreferences.Editor sharedPrefsEditor = mSharedPrefs.edit();
            sharedPrefsEditor.putInt(BASE_STARTING_POINT + mIconId, baseStartingPoint).apply();
        }
    }

    /**
     * Only a strictly higher value sets a new record, stamped with the current time.
     */
    public boolean setChallenge(int completedRIS, int setNumber) {
        boolean newRecord = completedRIS > getChallengeRecord(setNumber);
        if(newRecord) {
            setChallengeRecord(setNumber, completedRIS);
            setChallengeRecordMsec(setNumber, System.currentTimeMillis());
        }
        return newRecord;
    }

    public void setChallengeMode(ExerciseSettingsFragment.ChallengeMode challengeMode) {
        mChallengeMode = challengeMode;
        mSharedPrefs.edit().putInt(CHALLENGE_MODE + mIconId, mChallengeMode.getValue()).apply();
    }

    public void setChallengeRecord(int setNumber, int completedRIS) {
        if (mIconId == 0) {
            mSharedPrefs.edit().putInt(CHALLENGE_MAX + setNumber, completedRIS).apply();
        } else {
            mSharedPrefs.edit().putInt(CHALLENGE_MAX + mIconId + "_" + setNumber, completedRIS).apply();
        }
    }

    public void setChallengeRecordMsec(int set, long timeInMillis) {
        mSharedPrefs.edit().putLong(CHALLENGE_MAX_MSEC + mIconId + "_" + set, timeInMillis).apply();
    }

    /**
     * Saves the challenge start and zone. If it now lies before the first recorded day,
     * placeholder rows fill the gap, the existing entries shift later by that many days, the start
     * date moves back, and everything reloads.
     */
    public void setChallengeStartDate(long challengeStartDateInMsec, String timeZoneId) {
        mChallengeStartDate = new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
        mChallengeStartDate.setTimeInMillis(challengeStartDateInMsec);
        mSharedPrefs.edit().putLong(CHALLENGE_START_DATE + mIconId, challengeStartDateInMsec).apply();
        mSharedPrefs.edit().putString(CHALLENGE_DATE_TIMEZONE_ID + mIconId, timeZoneId).apply();

        if (challengeStartDateInMsec < mStartDate.getTimeInMillis()) {
            int daysFromOrigin = daysBetween(mChallengeStartDate, mStartDate);
            if(daysFromOrigin > 0) {
                insertPreStartDays(challengeStartDateInMsec, daysFromOrigin, timeZoneId);
                // Placeholder rows are not in mPerformedHistory, so this shift moves only the
                // existing entries.
                shiftCurrentElapsedDays(daysFromOrigin);
                // update timezone and start date to match the date settings
                setStartDate(challengeStartDateInMsec, timeZoneId);
                loadSettingsAndHistory(false);
            }
        }
    }

    public void setClearFirebase(boolean clearFirebase) {mSharedPrefs.edit().putBoolean(CLEAR_FIREBASE + mIconId, clearFirebase).apply();}

    /**
     * Replaces the entry's completed sets, weights and set times, clears rest, then writes and
     * refreshes the totals.
     */
    public void setCompleted(ExercisePerformed exercisePerformed, ArrayList<Integer> completedReps, ArrayList<Integer> completedWeight, ArrayList<Integer> setTime) {
        exercisePerformed.setCompletedRIS(completedReps);
        exercisePerformed.setCompletedWIS(completedWeight);
        exercisePerformed.setSetTimes(setTime);
        exercisePerformed.setRest(false);
        updateDatabase(exercisePerformed);
        calculateTotals();
    }

    /**
     * Clamped to 0 through today's number of target sets.
     */
    public void setCurrentSet(int currentSet) {
        currentSet = Math.min(currentSet, getTodaysExercise().getTargetSets());
        currentSet = Math.max(currentSet, 0);

        SharedPreferences.Editor sharedPrefsEditor = mSharedPrefs.edit();
        sharedPrefsEditor.putInt(CURRENT_TARGET_SET + mIconId, currentSet).apply();
    }

    public void setCustomPlusMinusButtonValue(int value) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(CUSTOM_PLUS_MINUS_VALUE + RECORDING_MODE + mIconId, value).apply();
    }

    public void setDailyIncrement(int dailyIncrement) {
        SharedPreferences.Editor sharedPrefsEditor = mSharedPrefs.edit();
        sharedPrefsEditor.putInt(DAILY_INCREMENT + mIconId, dailyIncrement).apply();
    }

    public void setDailyTargetReps(ArrayList<Integer> newTarget) {
        mSharedPrefs.edit().putString(DAILY_TARGET_AMOUNT + mIconId, Exercise.createRIS(newTarget)).apply();
    }

    public void setDailyTargetWeights(ArrayList<Integer> newWeights) {
        mSharedPrefs.edit().putString(WEIGHTS_VALUE + mIconId, Exercise.createRIS(newWeights)).apply();
    }

    /**
     * Ignored for exercises that do not support auto counting; enabling or disabling also marks
     * auto count as tested.
     */
    public void setEnableAutoCount(boolean enableAutoCount) {
        if(isSupportsAutoCount()) {
            mSharedPrefs.edit().putBoolean(AUTOCOUNT_ENABLED + mIconId, enableAutoCount).apply();
            setAutoCountTested();
        }
    }

    public void setExerciseNameStr(String exerciseStr) {
        mExerciseNameStr = exerciseStr;
    }

    public void setExtraPlusMinusButtonValue(int value) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(EXTRA_PLUS_MINUS_VALUE + mIconId, value).apply();
    }

    public void setFeedActive(int index, boolean active) {
        int checkIconId = isFeedAppliesToAll() ? 0 : mIconId;
        mSharedPrefs.edit().putBoolean(FEED_VIEW_ACTIVE + index + ACTIVE + checkIconId, active).apply();
    }

    public void setFirstDayOfWeek(int dayOfWeek) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(FIRST_DAY_OF_WEEK + mIconId, dayOfWeek).apply();
    }

    /**
     * Recalculating right away keeps mFlexModeTarget in step with the new target.
     */
    public void setFlexTarget(int flexTarget) {
        mSharedPrefs.edit().putInt(FLEX_TARGET + mIconId, flexTarget).apply();
        calculateTotals();
    }

    /**
     * Resets the send marker to the default that isForceUpdatePosts tests for.
     */
    public void setForceUpdatePosts() {
        setLastDatabaseUpdate(2147483648L);
    }

    public void setGapDays(int gapDays) {
        SharedPreferences.Editor sharedPrefsEditor = mSharedPrefs.edit();
        sharedPrefsEditor.putInt(GAP_DAYS + mIconId, gapDays).apply();
    }

    public void setGraphSets(boolean isGraphSets){mSharedPrefs.edit().putBoolean(GRAPH_SETS + mIconId, isGraphSets).apply();}

    public void setGraphWeights(boolean isGraphWeights){
        mSharedPrefs.edit().putBoolean(GRAPH_WEIGHTS + mIconId, isGraphWeights).apply();
    }

    public void setHideBank(boolean hideBank) {mSharedPrefs.edit().putBoolean(HIDE_BANK + mIconId, hideBank).apply();}

    public void setInterSetCount(boolean interSetCount) {
        mSharedPrefs.edit().putBoolean(INTER_SET_COUNT_ENABLED + mIconId, interSetCount).apply();
    }

    public void setInterSetCountSec(int interSetCountSec) {
        SharedPreferences.Editor sharedPrefsEditor = mSharedPrefs.edit();
        sharedPrefsEditor.putInt(INTER_SET_COUNT_SEC + mIconId, interSetCountSec).apply();
    }

    public void setKeepPrivate(boolean keepPrivate) {mSharedPrefs.edit().putBoolean(KEEP_PRIVATE + mIconId, keepPrivate).apply();}

    public void setLastDatabaseUpdate(long timeMsec) {
        if(mSharedPrefs != null) {
            mSharedPrefs.edit().putLong(LAST_DATABASE_UPDATE + mIconId, timeMsec).apply();
        }
    }

    public void setLastDatabaseValue(int lastDatabaseValue) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(LAST_DATABASE_VALUE + mIconId, lastDatabaseValue).apply();
    }

    public void setLastLoggedEvent(int lastElapsedDays) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(LAST_LOGGED_ELASPED_DAYS + mIconId, lastElapsedDays).apply();
    }

    public void setLastWeightsValue(int lastWeightsValue) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(LAST_WEIGHTS_VALUE + mIconId, lastWeightsValue).apply();
    }

    public void setLatestWIS(ExercisePerformed e, int weights) {
        e.setLatestWIS(weights);
        updateDatabase(e);
    }

    /**
     * Indexes outside the history are ignored; updateDatabaseOnly leaves lastUpdated unchanged.
     */
    public void setLikes(int index, int likes) {
        if(index >= 0 && index < mPerformedHistory.size()) {
            ExercisePerformed exercisePerformed = mPerformedHistory.get(index);
            exercisePerformed.setLikes(likes);
            updateDatabaseOnly(exercisePerformed);
        }
    }

    public void setMaxRepsInSet(int maxRepsInSet) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(MAX_REPS_IN_SET + mIconId, maxRepsInSet).apply();
    }

    public void setMonthlyChange(int monthlyChange) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(MONTHLY_CHANGE + mIconId, monthlyChange).apply();
    }

    public void setMonthlyFlex(boolean monthlyFlex) {mSharedPrefs.edit().putBoolean(FLEX_TARGET_MONTHLY + mIconId, monthlyFlex).apply();}

    public void setMonthlyGoal(int goalTotal) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(MONTHLY_GOAL + mIconId, goalTotal).apply();
    }

    public void setMonthlyGoalReps(int elapsedDays, ArrayList<Integer> target) {
        mSharedPrefs.edit().putString(MONTHLY_GOAL + elapsedDays + "_" + mIconId, Exercise.createRIS(target)).apply();
    }

    public void setMonthlyGoalReps(int elapsedDays, int newTarget, boolean addSets) {
        ArrayList<Integer> target = new ArrayList<>();
        target.add(newTarget);
        if (addSets) {
            createSets(target);
        }
        mSharedPrefs.edit().putString(MONTHLY_GOAL + elapsedDays + "_" + mIconId, Exercise.createRIS(target)).apply();
    }

    public void setMoreLessChange(int moreLessChange) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(MORE_LESS_CHANGE + mIconId, moreLessChange).apply();
    }

    public void setMoreLessStartPoint(int moreLessStartingPoint) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(MORE_LESS_STARTING_POINT + mIconId, moreLessStartingPoint).apply();
    }

    public void setNewData(boolean newData) {
        mNewData = newData;
    }

    public void setPause(boolean pause) {mSharedPrefs.edit().putBoolean(IN_PAUSE + mIconId, pause).apply();}

    public void setPendingPauseClear(boolean pendingPauseClear) {mSharedPrefs.edit().putBoolean(PENDING_PAUSE_CLEAR + mIconId, pendingPauseClear).apply();}

    /**
     * Clamped to 0 through 4, where 4 selects the custom value.
     */
    public void setPlusMinusButtonIndex(int value) {
        int plusMinusIndex = Math.min(Math.max(value, 0), 4);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(PLUS_MINUS_BUTTON_INDEX + mIconId, plusMinusIndex).apply();
    }

    public void setRecodingUnit(int recordingUnit) {
        mRecordingUnit = recordingUnit;
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(RECORDING_UNIT + mIconId, mRecordingUnit).apply();
    }

    /**
     * The raw value is stored, but the in-memory mode is capped at MAX_VALUE.
     */
    public void setRecordingMode(int maxValue) {
        mRecordingMode = ExerciseHandler.RecordingMode.values()[Math.min(maxValue, ExerciseHandler.RecordingMode.MAX_VALUE.getValue())];
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(RECORDING_MODE + mIconId, maxValue).apply();
    }

    /**
     * Marking a day as rest clears its completed sets first; unmarking keeps whatever is recorded.
     */
    public void setRest(ExercisePerformed e, boolean rest) {
        if(rest) {
            e.resetCompletedRIS();
        }
        e.setRest(rest);
        updateDatabase(e);
        calculateTotals();
    }

    public void setRestToday(boolean rest) {
        setRest(getTodaysExercise(), rest);
    }

    public void setSetsSettings(boolean setsSettings) {mSharedPrefs.edit().putBoolean("use_sets_pref" + mIconId, setsSettings).apply();}

    public void setShowCompletedSets(boolean showCompletedSets) {mSharedPrefs.edit().putBoolean(SHOW_COMPLETED_SETS + mIconId, showCompletedSets).apply();}

    public void setShowTargetSets(boolean showSets) {mSharedPrefs.edit().putBoolean(SHOW_TARGET_SETS + mIconId, showSets).apply();}

    public void setStartDate(long startDateInMsec, String timeZoneId) {
        mStartDate = new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
        mStartDate.setTimeInMillis(startDateInMsec);
        mSharedPrefs.edit().putLong(START_DATE + mIconId, startDateInMsec).apply();
        mSharedPrefs.edit().putString(START_DATE_TIMEZONE_ID + mIconId, timeZoneId).apply();
    }

    public void setTargets(ExercisePerformed today, ArrayList<Integer> targetReps, ArrayList<Integer> targetWeights) {
        today.setTargetRIS(targetReps);
        today.setTargetWIS(targetWeights);
        updateDatabase(today);
        calculateTotals();
    }

    public void setTimerCountIn(boolean countIn) {mSharedPrefs.edit().putBoolean(TIMER_COUNT_IN + mIconId, countIn).apply();}

    public void setTimerCountsUpwards(boolean timerCountsUpwards) {mSharedPrefs.edit().putBoolean(TIMER_COUNTS_UPWARDS + mIconId, timerCountsUpwards).apply();}

    /**
     * Restamps today's entry with the current date and zone before saving.
     */
    public void setTodaysCompleted(ArrayList<Integer> completedRis, ArrayList<Integer> weights, ArrayList<Integer> setTimes) {
        ExercisePerformed currentDay = getTodaysExercise();
        currentDay.setDateMsec(mTodaysDate.getTimeInMillis());
        currentDay.setTimeZoneID(mTodaysDate.getTimeZone().getID());
        setCompleted(currentDay, completedRis, weights, setTimes);
    }

    public void setTodaysLatestWIS(int weights) {
        setLatestWIS(getTodaysExercise(), weights);
    }

    /**
     * Does nothing before the challenge starts. Otherwise it saves the target in the setting the
     * current mode reads, then writes it to today's entry and refreshes totals.
     */
    public void setTodaysTargets(ArrayList<Integer> target, ArrayList<Integer> weights) {
        if(mChallengeElapsedDays < 0) {
            return;
        }

        int numDays = 7;
        switch(mChallengeMode) {
            case CHALLENGE_MODE_ALTERNATING:
                // The added 4 * 7 keeps the parity index non-negative.
                setAltReps((mChallengeElapsedDays + 4 * 7) % 2, target);
                setAltWeights((mChallengeElapsedDays + 4 * 7) % 2, weights);
                break;
            case CHALLENGE_MODE_TWO_WEEK_CYCLE:
            case CHALLENGE_MODE_ONE_WEEK_CYCLE:
            case CHALLENGE_MODE_THREE_WEEK_CYCLE: {
                int daysInCycle = getTrainingCyclePeriod();
                int dow = whichDayOfWeek(mTodaysDate); // 0 ... 6
                int cDow = (mChallengeElapsedDays + 6 * 7) % 7; // 0 ... 6
                // Same slot calculation as isTodayDayOfWeek, so the target lands in the slot
                // calculateRepsPerSet will read for today.
                int days = (((dow - cDow + 7) % 7) + mChallengeElapsedDays + 6 * 7) % daysInCycle;
                int weeks = days / 7;
                int setWeek = ((dow + weeks * 7));
                setWeeklyCycleReps(setWeek, target);
                setWeeklyCycleWeights(setWeek, weights);
                break;
            }
            case CHALLENGE_MODE_FLEX_TARGET: {
                // Flex mode stores the first value as the whole period target, and today's entry
                // gets only its share of it.
                int newTarget = target.get(0);
                setFlexTarget(newTarget);
                ArrayList<Integer> newTargetWeeded = new ArrayList<>();
                int dayIdx;
                if (!isMonthlyFlex()) {
                    int firstDayOfWeek = getFirstDayOfWeek();
                    dayIdx = ((mTodaysDate.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7);
                } else {
                    numDays = mTodaysDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                    dayIdx = mTodaysDate.get(Calendar.DAY_OF_MONTH) - 1;
                }
                // Example: weekly target 45 and today at weekday index 2 gives 45 / 7 = 6, and
                // since 2 is below 45 - 42 = 3, today gets 7.
                int extraRep = newTarget / numDays;
                if (dayIdx < newTarget - extraRep * numDays) {
                    extraRep++;
                }
                newTargetWeeded.add(0, extraRep);
                getTodaysExercise().setTargetRIS(newTargetWeeded);
                setDailyTargetWeights(weights);
                break;
            }
            case CHALLENGE_MODE_GOAL: {
                numDays = 30;
                // Regenerates all 30 goal days from the pattern first, then overrides today's day
                // with the given target.
                setAllMonthlyGoalReps();
                setMonthlyGoalReps(mChallengeElapsedDays % numDays, target);
                setDailyTargetWeights(weights);
                break;
            }
            case CHALLENGE_MODE_FLEX_MORE_LESS:
            case CHALLENGE_MODE_ULTIMATE:
            case CHALLENGE_MODE_FIXED_TARGET:
            default:
                setDailyTargetReps(target);
                setDailyTargetWeights(weights);
                break;
        }
        // Flex mode keeps the share set above instead of the whole period target.
        if (!isChallengeFlexMode()) {
            getTodaysExercise().setTargetRIS(target);
        }
        getTodaysExercise().setTargetWIS(weights);
        updateDatabase(getTodaysExercise());
        calculateTotals();
    }

    public void setTotalToggle(int totalToggle) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(TOTAL_TOGGLE + mIconId, totalToggle).apply();
    }

    public void setTrainingPattern(int i) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(TRAINING_PATTERN + mIconId, i).apply();
    }

    public void setWeeklyChange(int weeklyChange) {
        SharedPreferences.Editor sharedPrefsEditor = mSharedPrefs.edit();
        sharedPrefsEditor.putInt(WEEKLY_CHANGE + mIconId, weeklyChange).apply();
    }

    public void setWeeklyCycleIncrement(int weeklyIncrement) {
        SharedPreferences.Editor sharedPrefsEditor = mSharedPrefs.edit();
        sharedPrefsEditor.putInt(WEEKLY_CYCLE_INCREMENT + mIconId, weeklyIncrement).apply();
    }

    public void setWeeklyCycleReps(int day, ArrayList<Integer> set) {
        mSharedPrefs.edit().putString(WEEKLY_CYCLE_PREFIX + day + RIS_POSTFIX + mIconId, Exercise.createRIS(set)).apply();
    }

    public void setWeeklyCycleWeights(int day, ArrayList<Integer> set) {
        mSharedPrefs.edit().putString(WEEKLY_CYCLE_PREFIX + day + WIS_POSTFIX + mIconId, Exercise.createRIS(set)).apply();
    }

    public void setWeeklyIncrementPeriod(int weeksOfIncrement) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(WEEKLY_INCREMENT_PERIOD + mIconId, weeksOfIncrement).apply();
    }

    /**
     * Passes the count to today's entry only; nothing is written to the database or recalculated
     * here.
     */
    public void sumAutoCounted(int autoCountedReps) {
        getTodaysExercise().sumAutoCounted(autoCountedReps);
    }

    public void sumCompleted(ExercisePerformed e, int reps) {
        sumCompleted(e, reps, false);
    }

    public void sumTodaysCompleted(int reps) {
        sumCompleted(getTodaysExercise(), reps, true);
    }

    public int sumTodaysTargetRIS() {
        int sum = 0;
        for(Integer i : getTodaysTargetRIS()) {
           sum += i;
        }
        return sum;
    }

    /**
     * Reads backed-up records with lastUpdated from lastVersion upward and copies each onto the
     * local entry for its elapsed day, keeping the remote timestamp. semaphore counts outstanding
     * reads: whichever callback brings it below 1 completes the future with the shared success
     * flag.
     */
    public void syncRead(CompletableFuture<Boolean> future, AtomicInteger semaphore, AtomicBoolean forceSyncSuccessful,
                  FirebaseDatabase database, String compositeId, long lastVersion) {
        // Get data from Firebase
        String bucketPath = "/backup/" + compositeId + "/database/exerciseId" + mIconId;

        Query query = database.getReference(bucketPath).orderByChild("lastUpdated");
        ValueEventListener serverListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                long latestTimestamp = 0;
                boolean useDefaultTimestamp = false;
                for (DataSnapshot ds : snapshot.getChildren()) {
                    ExercisePerformedPublic exercisePerformedRead = ds.getValue(ExercisePerformedPublic.class);
                    if (exercisePerformedRead != null) {
                        // Out-of-range elapsed days are clamped onto the first or last local
                        // entry.
                        ExercisePerformed targetExercisePerformed = getExercisePerformed(exercisePerformedRead.getElapsedDays());
                        ArrayList<Integer> targetRepsIntArray = Exercise.splitRIS(exercisePerformedRead.getTargetRIS());
                        long timestamp = exercisePerformedRead.getLastUpdated();
                        targetExercisePerformed.setLastUpdated(timestamp);
                        targetExercisePerformed.setEntryType(exercisePerformedRead.getEntryType());
                        targetExercisePerformed.setDateMsec(exercisePerformedRead.getLongDate());
                        targetExercisePerformed.setTimeZoneID(exercisePerformedRead.getTimeZoneID());
                        targetExercisePerformed.setCompletedRIS(Exercise.splitRIS(exercisePerformedRead.getCompletedRIS()));
                        targetExercisePerformed.setTargetRIS(targetRepsIntArray);
                        targetExercisePerformed.setCompletedWIS(Exercise.splitRIS(exercisePerformedRead.getCompletedWIS()));
                        targetExercisePerformed.setTargetWIS(Exercise.splitRIS(exercisePerformedRead.getTargetWIS()));
                        targetExercisePerformed.setSetTimes(Exercise.splitRIS(exercisePerformedRead.getSetTimes()));
                        // updateDatabaseOnly keeps the remote timestamp instead of stamping the
                        // current time.
                        updateDatabaseOnly(targetExercisePerformed);
                        useDefaultTimestamp = true;
                        latestTimestamp = Math.max(timestamp, latestTimestamp);
                    }
                }
                if (useDefaultTimestamp) {
                    calculateTotals();
                    // Records the newest remote timestamp as the sync point, or the current time
                    // when every record read had 0.
                    mUser.setLastDatabaseSync(latestTimestamp == 0 ? System.currentTimeMillis() : latestTimestamp);
                }

                // Read confirmed as successful
                if(semaphore.decrementAndGet() < 1) {
                    future.complete(forceSyncSuccessful.get());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Read confirmed as fail
                forceSyncSuccessful.set(false);
                if(semaphore.decrementAndGet() < 1) {
                    future.complete(forceSyncSuccessful.get());
                }
            }
        };
        // The lower bound is compared with the lastUpdated child, so only records changed since
        // that version are fetched.
        query.startAt((double) lastVersion).addListenerForSingleValueEvent(serverListener);
    }

    /**
     * Uploads entries changed since lastVersion or never uploaded, keyed by history index. When a
     * clear is pending, the remote copy is deleted and every entry is sent. After a successful
     * write it marks new entries as uploaded and reports the highest timestamp through the
     * callback.
     */
    public void syncWrite(FirebaseDatabase database,
                          String compositeId,
                          long maxTimestamp,
                          long lastVersion,
                          boolean forceUploadAll,
                          Consumer<Long> userVersionSyncIncrementCallback) {
        List<ExercisePerformed> toWriteExercisePerformed = new ArrayList<>();
        boolean startWithPendingRecord = false;
        if(isClearFirebase()) {
            String newBucketPath = "/backup/" + compositeId + "/database/exerciseId" + mIconId;
            DatabaseReference childRef = database.getReference(newBucketPath);
            childRef.setValue(null);
            startWithPendingRecord = true;
        }

        Map<String, Object> childUpdates = new HashMap<>();
        // forceUploadAll raises the small-history cutoff from 1 to 10 entries.
        int offset = forceUploadAll ? 10 : 1;
        boolean pendingRecord = startWithPendingRecord;
        // Nothing is sent for a short history when nothing is done today, or whenever
        // forceUploadAll is set.
        if (historySize() <= offset && (getTodaysCompleted() <= 0 || forceUploadAll)) {
            return;
        }
        for (int k = 0; k < historySize(); k++) {
            ExercisePerformed exercisePerformed = getExercisePerformed(k);
            if (exercisePerformed.getLastUpdated() > lastVersion || exercisePerformed.getLastUpdated() == 0 || pendingRecord) {
                ExercisePerformedPublic exercisePerformedPublic = new ExercisePerformedPublic(exercisePerformed);
                Map<String, Object> postValues = exercisePerformedPublic.toMap();
                String childKey = "/backup/" + compositeId + "/database/exerciseId" + mIconId + "/" + k + "/";
                // Stays one above each uploaded timestamp so the reported version is past every
                // record sent.
                maxTimestamp = Math.max(exercisePerformed.getLastUpdated(), maxTimestamp) + 1;
                childUpdates.put(childKey, postValues);
                if(exercisePerformed.getLastUpdated() == 0) {
                    // only update upload time for records not previously uploaded
                    toWriteExercisePerformed.add(exercisePerformed);
                }
            }
        }

        if(childUpdates.isEmpty()) {
            // nothing to upload so return immediately
            userVersionSyncIncrementCallback.accept(maxTimestamp);
            return;
        }

        long finalMaxTimestamp = maxTimestamp;
        // The completion callback runs once the write finishes; on error no marks are made and the
        // callback is not called.
        database.getReference().updateChildren(childUpdates, (databaseError, databaseReference) -> {

            if(databaseError == null) {
                // Wrote data to online client store
                if (pendingRecord) {
                    setClearFirebase(false);
                }
                // Marking with 1 rather than a current time keeps these rows from looking newly
                // changed while ending their never-uploaded state.
                for (ExercisePerformed exercisePerformed : toWriteExercisePerformed) {
                    exercisePerformed.setLastUpdated(1);
                    updateDatabaseOnly(exercisePerformed);
                }
                userVersionSyncIncrementCallback.accept(finalMaxTimestamp);
            }
        });
    }

    public boolean timerCountsUpwards() {
        return mSharedPrefs.getBoolean(TIMER_COUNTS_UPWARDS + mIconId, false);
    }

    /**
     * Writes the row as is, leaving lastUpdated alone, unlike updateDatabase.
     */
    public void updateDatabaseOnly(ExercisePerformed exercisePerformed) {
        ContentValues contentValues = ExerciseCursorWrapper.getContentValues(exercisePerformed, 18);
        mDatabase.update(
                "exercises",
                contentValues,
                " _id =? ",
                new String[]{ String.valueOf(exercisePerformed.getRowId()) }
        );

        mNewData = true;
    }

    public void updateNotesDatabase(ExercisePerformed exercisePerformed) {
        ContentValues contentValues = NotesCursorWrapper.getContentValues(exercisePerformed);

        long rowId = exercisePerformed.getNotesRowId();
        // A notes row id of -1 means no row exists yet, so one is inserted and its id kept.
        if(rowId != -1) {
            mNotesDB.update(
                    "notesDBase",
                    contentValues,
                    " _id =? ",
                    new String[]{ String.valueOf(exercisePerformed.getNotesRowId()) }
            );
        } else {
            rowId = mNotesDB.insert("notesDBase", null, contentValues);
            exercisePerformed.setNotesRowId(rowId);
        }

        mNewData = true;
    }

    /**
     * Recomputes today's targets from the current mode and challenge day, then saves.
     */
    public void updateTodaysExerciseAndDatabase() {
        int dayOfWeek = whichDayOfWeek(mTodaysDate);
        ExercisePerformed today = getTodaysExercise();
        today.setTargetRIS(splitRIS(calculateRepsPerSet(mChallengeElapsedDays, dayOfWeek)));
        today.setTargetWIS(splitRIS(calculateTargetWIS(mChallengeElapsedDays, dayOfWeek)));
        // The entry type changes only when a pause is involved, either now or already stored, so
        // other entry types stay as they are.
        if (currentEntryType() == ExercisePerformed.ENTRY_TYPE_PAUSED || today.getEntryType() == ExercisePerformed.ENTRY_TYPE_PAUSED) {
            today.setEntryType(currentEntryType());
        }
        updateDatabase(today);
    }

    /**
     * 0 is the configured first day of the week. With Monday first, Sunday (1) gives (1 - 2 + 7) %
     * 7 = 6.
     */
    public int whichDayOfWeek(Calendar cal) {
        int firstDayOfWeek = getFirstDayOfWeek();
        return ((cal.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7);
    }
}
