/*
 * Owns the single exercise database. It creates the exercises table at the current schema on first
 * open and migrates older files when the stored version is lower. onUpgrade falls through its
 * cases so that every step from the old version onward runs in order. Each data step reads all
 * rows through queryAllExercises and ExerciseCursorWrapper, edits the ExercisePerformed and writes
 * it back by _id. The version passed to getContentValues at each step tells it whether set_times
 * exists yet, and upgrade outcomes are logged to analytics through AnalyticsHelper.
 */
package com.galreria.ultimatechallenge.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.ExercisePerformed;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;

import timber.log.Timber;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;

public class ExerciseDBaseHelper extends SQLiteOpenHelper {

    private static final String EXERCISE_DATABASE_NAME = "UltimateChallenge.db";
    private static final String DATABASE_UPGRADE_FROM_VERSION_17_TO_18 = "ALTER TABLE exercises ADD COLUMN set_times TEXT DEFAULT \"0\"";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, with the stored version
     * as oldVersion. createNewTable builds fresh tables directly at this version, so its schema
     * must match what the upgrade steps produce.
     */
    private static final int VERSION = 19;

    /**
     * Holds only the application context taken in getHelper, so the cached helper does not keep an
     * Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static ExerciseDBaseHelper sInstance;
    private final AnalyticsHelper mAnalyticsHelper;

    private ExerciseDBaseHelper(Context context) {
        super(context, EXERCISE_DATABASE_NAME,null, VERSION);
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(context));
    }

    /**
     * Synchronized so that concurrent first calls create only one helper. The first caller's
     * context, converted to the application context, is the one kept; later context arguments are
     * ignored.
     */
    public static synchronized ExerciseDBaseHelper getHelper(Context context) {
        if (sInstance == null)
            sInstance = new ExerciseDBaseHelper(context.getApplicationContext());
        return sInstance;
    }

    @Override
    public void onCreate (SQLiteDatabase db){
        createNewTable(db);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction that it commits only if the method returns.
     * A thrown exception therefore rolls back every step and leaves the stored version unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.d("SHSH: Updating ExerciseDBase from v %d to v %d", oldVersion, newVersion);
        boolean isUpgrading = newVersion > oldVersion;
        if (isUpgrading) {
            // The cases have no break, so every step from oldVersion onward runs. For example, 16
            // runs clearLikes, the ALTER, createSetTimes and normalizeSetTimes; 18 runs only
            // normalizeSetTimes; 19 or higher returns at default.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    // Files older than 15 have no migration here. The exception aborts the open,
                    // so every attempt to open such a file fails while it is on disk.
                    mAnalyticsHelper.logEvent("DATABASE_UPGRADE_FAILED_V15",null);
                    throw new IllegalStateException("Database version older than v15");
                case 15:
                    // clearSets and clearLikes run before the ALTER, while set_times does not
                    // exist yet, so they write with versions 16 and 17 to keep that column out of
                    // their updates.
                    clearSets(db);
                case 16:
                    clearLikes(db);
                case 17:
                    // Unlike the data steps, a failed ALTER is rethrown, so the whole upgrade
                    // rolls back; the steps after it write set_times and need the column to exist.
                    try {
                        db.execSQL(DATABASE_UPGRADE_FROM_VERSION_17_TO_18);
                        mAnalyticsHelper.logEvent("DATABASE_UPGRADE_COMPLETED_V17_TO_V18",null);
                    } catch (SQLiteException e) {
                        Timber.e(e, "DATABASE_UPGRADE_FAILED_V17_TO_V18");
                        mAnalyticsHelper.logEvent("DATABASE_UPGRADE_FAILED_V17_TO_V18",null);
                        throw e;
                    }
                    // Runs after the ALTER so that getContentValues(…, 18) can write set_times;
                    // normalizeSetTimes then runs too, because case 18 follows without a break.
                    createSetTimes(db);
                case 18:
                    normalizeSetTimes(db);
                default:
                    return;
            }
        }
    }

    /*
    * Implement SET_TIMES for the first time
    * Fill SET_TIMES with 0
    */
    private void createSetTimes(SQLiteDatabase db) {
        // Rows are read with getExercise(), so any stored set_times is ignored. The two filter
        // calls run before the count is taken, and one zero per remaining completed set is written
        // back; for example, three completed sets give set times [0, 0, 0]. Any exception ends the
        // loop for the remaining rows and is only logged, so onUpgrade carries on.
        try (ExerciseCursorWrapper cursor = queryAllExercises(db)) {
            while (cursor.moveToNext()) {
                ExercisePerformed exercise = cursor.getExercise();
                exercise.filterZeroRepSets(false);
                exercise.filterZeroTargetRepSets();
                // adjust the SetTimes for the number of completed sets
                int setCount = exercise.getCompletedRIS().size();
                ArrayList<Integer> setTimes = new ArrayList<>(Collections.nCopies(setCount,0));
                exercise.setSetTimes(setTimes);

                ContentValues values = ExerciseCursorWrapper.getContentValues(exercise,18);
                db.update("exercises", values, "_id = ?", new String[]{String.valueOf(exercise.getRowId())});
            }
        } catch (Exception ex) {
            Timber.e(ex,"Failure to update Exercise database");
        }
    }

    /*
    * Clear out the SETs field for the completed session
    */
    private void clearSets(SQLiteDatabase db) {
        // Sets the auto-counted value (num_sets column) to 0 on every row. An exception stops the
        // loop for the rows after it and is logged, and the upgrade continues.
        try (ExerciseCursorWrapper cursor = queryAllExercises(db)) {
            while (cursor.moveToNext()) {
                ExercisePerformed exercise = cursor.getExercise();
                exercise.setAutoCounted(0);
                ContentValues values = ExerciseCursorWrapper.getContentValues(exercise,16);
                db.update("exercises", values, "_id = ?", new String[]{String.valueOf(exercise.getRowId())});
            }
        } catch (Exception ex) {
            Timber.e("Failure to update Exercise database");
        }
    }

    /*
    * Clear out the LIKES field for the completed session
    */
    private void clearLikes(SQLiteDatabase db) {
        // Same pattern as clearSets, applied to likes (weight column), but it walks with
        // moveToFirst and isAfterLast. On an empty table, moveToFirst leaves the cursor after the
        // last row, so the loop body never runs.
        try (ExerciseCursorWrapper cursor = queryAllExercises(db)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ExercisePerformed exercise = cursor.getExercise();
                exercise.setLikes(0);
                ContentValues values = ExerciseCursorWrapper.getContentValues(exercise,17);
                db.update("exercises", values, "_id = ?", new String[]{String.valueOf(exercise.getRowId())});
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            Timber.e("Failure to update Exercise database");
        }
    }

    /*
     * Normalize the SET_TIMES to seconds-of-day to be timezone-independent
     */
    private void normalizeSetTimes(SQLiteDatabase db) {
        // The device's current zone is the fallback for rows whose timezone is null or not a valid
        // zone id.
        ZoneId zoneId = ZoneId.systemDefault();
        try (ExerciseCursorWrapper cursor = queryAllExercises(db)) {
            while (cursor.moveToNext()) {
                ExercisePerformed exercise = cursor.getExerciseInclSetTimes();
                ArrayList<Integer> setTimes = exercise.getSetTimes();
                // Rows with no set times are skipped and not rewritten.
                if ((setTimes != null) && (!setTimes.isEmpty())) {
                    // get the timezone from the exercise
                    String timezoneId = exercise.getTimeZoneID();
                    // ZoneId.of throws on an unknown id; that row then uses the fallback zone.
                    ZoneId zoneIdToUse = zoneId;
                    if (timezoneId != null) {
                        try {
                            zoneIdToUse = ZoneId.of(timezoneId);
                        } catch (DateTimeException e) {
                            Timber.w(e, "Unknown timezone id, using the default zone");
                        }
                    }
                    for (int i = 0; i < setTimes.size(); i++) {
                        int setTime = setTimes.get(i);
                        // Values up to 86400 are already seconds of day and stay as they are.
                        // Larger ones are converted in the row's own zone; for example, 90000 in
                        // UTC is 01:00:00 on the next day and becomes 3600.
                        if (setTime > 86400) {
                            // If the time is longer than 24 hours, treat it as epoch seconds
                            Instant instantSetTime = Instant.ofEpochSecond(setTime);
                            setTime = instantSetTime.atZone(zoneIdToUse).toLocalTime().toSecondOfDay();
                            // keep midnight distinct from zero
                            if (setTime == 0) setTime = 1;
                            setTimes.set(i, setTime);
                        }
                    }
                    // Version 18 includes set_times, so the converted list is written back
                    // together with the other fields read from the row.
                    ContentValues values = ExerciseCursorWrapper.getContentValues(exercise,18);
                    db.update("exercises", values, "_id = ?", new String[]{String.valueOf(exercise.getRowId())});
                }
            }}catch(Exception ex){
                Timber.e(ex, "Failed to normalize SET_TIMES with java.time API");
            }
        }

    /**
     * Overrides SQLiteOpenHelper's default, which throws on a downgrade, so opening a file whose
     * stored version is higher than 19 does not fail here and the schema is left as it is.
     */
    @Override
    public  void onDowngrade(SQLiteDatabase db , int oldVersion, int newVersion){
        Timber.d("SHSH: Downgrading database from v %d to v %d", oldVersion, newVersion);
    }

    /**
     * Builds the table directly at the current schema, set_times included, so fresh installs never
     * go through onUpgrade. Its column names must match the ones ExerciseCursorWrapper reads and
     * writes.
     */
    private void createNewTable(SQLiteDatabase db) {
        String SQLcreate =
                "create table exercises( _id INTEGER PRIMARY KEY, exercise_id INTEGER, date INTEGER, total INTEGER, weight INTEGER, target INTEGER, num_sets INTEGER, elapsed_days INTEGER, challenge_type INTEGER, backdated INTEGER, timezone TEXT, completed_ris TEXT, target_ris TEXT, completed_wis TEXT, target_wis TEXT, set_times TEXT);";

        db.execSQL(SQLcreate);
    }

    /**
     * Removes the database file by name; the cached sInstance is not cleared here.
     */
    public static void deleteExerciseDatabase(Context context) {
        context.deleteDatabase(EXERCISE_DATABASE_NAME);
    }

    /**
     * Returns an open cursor over all rows and columns, oldest date first. The caller owns it, and
     * every caller in this class closes it through try-with-resources.
     */
    private ExerciseCursorWrapper queryAllExercises(SQLiteDatabase db) {
        Cursor cursor = db.query(
                "exercises",
                null,  // null selects all columns
                null, // where clause
                null, // where selection args
                null, // groupby
                null, // having
                "date ASC"  // orderby
        );
        return new ExerciseCursorWrapper(cursor);
    }
}
