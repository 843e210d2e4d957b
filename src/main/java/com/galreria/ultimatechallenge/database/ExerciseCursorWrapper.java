/*
 * Converts between ExercisePerformed objects and rows of the exercises table in both directions.
 * The static getContentValues builds the column map that ExerciseDBaseHelper passes to db.update.
 * The instance getters read the current row of the wrapped cursor into a new ExercisePerformed, or
 * into an ExercisePerformedPublic built from one. The getters differ in where the icon id and set
 * times come from, so a caller picks the one that matches the table's schema: only getExercise()
 * avoids the set_times column. Each getter reads the cursor's current position, so the caller must
 * first move the cursor onto a row.
 */
package com.galreria.ultimatechallenge.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;

import com.galreria.ultimatechallenge.Exercise;
import com.galreria.ultimatechallenge.ExercisePerformed;
import com.galreria.ultimatechallenge.ExercisePerformedPublic;

public class ExerciseCursorWrapper extends CursorWrapper {

    /**
     * Every getter below reads back the same column-to-field pairs: weight holds likes,
     * challenge_type the last-updated value, backdated the entry type and num_sets the
     * auto-counted value. The version argument is the schema version the table already has. For 18
     * or more, set_times is included. For 16 or 17 it is left out, so db.update writes nothing to
     * a column that may not exist yet and leaves any existing set_times as it was.
     */
    public static ContentValues getContentValues(ExercisePerformed exercise, int version) {
        ContentValues values = new ContentValues();
        values.put("exercise_id", exercise.getIconId());
        values.put("date", exercise.getDateMsec());
        values.put("target", exercise.getTarget());
        values.put("total", exercise.getCompleted());
        values.put("num_sets", exercise.getAutoCounted());
        values.put("elapsed_days", exercise.getElapsedDays());
        values.put("backdated", exercise.getEntryType());
        values.put("weight", exercise.getLikes());
        values.put("challenge_type", exercise.getLastUpdated());
        values.put("timezone", exercise.getTimeZoneID());
        // The four set lists and the set times are stored as text made by Exercise.createRIS, and
        // the getters pass those strings unchanged to the ExercisePerformed constructor.
        values.put("completed_ris", Exercise.createRIS(exercise.getCompletedRIS()));
        values.put("completed_wis", Exercise.createRIS(exercise.getCompletedWIS()));
        values.put("target_ris", Exercise.createRIS(exercise.getTargetRIS()));
        values.put("target_wis", Exercise.createRIS(exercise.getTargetWIS()));
        if (version > 17) {
            values.put("set_times", Exercise.createRIS(exercise.getSetTimes()));
        }
        return values;
    }

    public ExerciseCursorWrapper (Cursor cursor) { super(cursor);}

    /**
     * Reads every column it uses except set_times. Because it never asks for that column, it can
     * read tables from before set_times was added, which is how clearSets and clearLikes use it
     * during an upgrade.
     */
    public ExercisePerformed getExercise() {
        long rowID = getRowID();
        long date = getLong(getColumnIndex("date"));
        int iconId = getInt(getColumnIndex("exercise_id"));
        int autoCount = getInt(getColumnIndex("num_sets"));
        int entryType = getInt(getColumnIndex("backdated"));
        String timeZoneID = getString(getColumnIndex("timezone"));
        int elapsedDays = getInt(getColumnIndex("elapsed_days"));
        int likes = getInt(getColumnIndex("weight"));
        long lastUpdated = getLong(getColumnIndex("challenge_type"));
        String completedRISString = getString(getColumnIndex("completed_ris"));
        String targetRISString = getString(getColumnIndex("target_ris"));
        String completedWISString = getString(getColumnIndex("completed_wis"));
        String targetWISString = getString(getColumnIndex("target_wis"));
        // Any stored set_times value is ignored here, so createSetTimes rebuilds the list from the
        // completed sets rather than from the row.
        String set_times = "0";
        ExercisePerformed exercisePerformed = new ExercisePerformed(rowID, iconId, date,
                autoCount, entryType, elapsedDays, likes, timeZoneID, lastUpdated,
                completedRISString, targetRISString, completedWISString, targetWISString, set_times);
        return exercisePerformed;
    }

    // the icon id is supplied by the caller instead of being read from the row
    public ExercisePerformed getExercise(int iconId) {
        // Unlike getExercise(), this reads set_times from the row, so the table must already have
        // that column; the exercise_id column is never consulted.
        long rowID = getRowID();
        long date = getLong(getColumnIndex("date"));
        int NUM_SETS = getInt(getColumnIndex("num_sets"));
        int entryType = getInt(getColumnIndex("backdated"));
        String timeZoneID = getString(getColumnIndex("timezone"));
        int elapsedDays = getInt(getColumnIndex("elapsed_days"));
        int likes = getInt(getColumnIndex("weight"));
        long lastUpdated = getLong(getColumnIndex("challenge_type"));
        String completedRISString = getString(getColumnIndex("completed_ris"));
        String targetRISString = getString(getColumnIndex("target_ris"));
        String completedWISString = getString(getColumnIndex("completed_wis"));
        String targetWISString = getString(getColumnIndex("target_wis"));
        String set_times = getString(getColumnIndex("set_times"));
        ExercisePerformed exercisePerformed = new ExercisePerformed(rowID, iconId, date,
                NUM_SETS, entryType, elapsedDays, likes, timeZoneID, lastUpdated,
                completedRISString, targetRISString, completedWISString, targetWISString, set_times);
        return exercisePerformed;
    }

    /**
     * Same as getExercise() except that it reads the stored set_times string, so it needs a table
     * at version 18 or later. normalizeSetTimes relies on it to see the values it converts.
     */
    public ExercisePerformed getExerciseInclSetTimes() {
        long rowID = getRowID();
        long date = getLong(getColumnIndex("date"));
        int iconId = getInt(getColumnIndex("exercise_id"));
        int NUM_SETS = getInt(getColumnIndex("num_sets"));
        int entryType = getInt(getColumnIndex("backdated"));
        String timeZoneID = getString(getColumnIndex("timezone"));
        int elapsedDays = getInt(getColumnIndex("elapsed_days"));
        int likes = getInt(getColumnIndex("weight"));
        long lastUpdated = getLong(getColumnIndex("challenge_type"));
        String completedRISString = getString(getColumnIndex("completed_ris"));
        String targetRISString = getString(getColumnIndex("target_ris"));
        String completedWISString = getString(getColumnIndex("completed_wis"));
        String targetWISString = getString(getColumnIndex("target_wis"));
        String set_times = getString(getColumnIndex("set_times"));
        ExercisePerformed exercisePerformed = new ExercisePerformed(rowID, iconId, date,
                NUM_SETS, entryType, elapsedDays, likes, timeZoneID, lastUpdated,
                completedRISString, targetRISString, completedWISString, targetWISString, set_times);
        return exercisePerformed;
    }

    /**
     * Reads the row exactly as getExerciseInclSetTimes does, then returns only the
     * ExercisePerformedPublic built from that ExercisePerformed.
     */
    public ExercisePerformedPublic getPublicExercise() {
        long rowID = getRowID();
        long date = getLong(getColumnIndex("date"));
        int iconId = getInt(getColumnIndex("exercise_id"));
        int NUM_SETS = getInt(getColumnIndex("num_sets"));
        int entryType = getInt(getColumnIndex("backdated"));
        String timeZoneID = getString(getColumnIndex("timezone"));
        int elapsedDays = getInt(getColumnIndex("elapsed_days"));
        int likes = getInt(getColumnIndex("weight"));
        long lastUpdated = getLong(getColumnIndex("challenge_type"));
        String completedRISString = getString(getColumnIndex("completed_ris"));
        String targetRISString = getString(getColumnIndex("target_ris"));
        String completedWISString = getString(getColumnIndex("completed_wis"));
        String targetWISString = getString(getColumnIndex("target_wis"));
        String set_times = getString(getColumnIndex("set_times"));
        ExercisePerformed exercisePerformed = new ExercisePerformed(rowID, iconId, date,
                NUM_SETS, entryType, elapsedDays,likes, timeZoneID, lastUpdated,
                completedRISString, targetRISString, completedWISString, targetWISString, set_times);

        ExercisePerformedPublic exercisePerformedPublic = new ExercisePerformedPublic(exercisePerformed);
        return exercisePerformedPublic;
    }

    /**
     * Every getter calls this first, so _id must be in the cursor's columns; queryAllExercises
     * selects all columns, which includes it.
     */
    public long getRowID() {
        return getLong(getColumnIndex("_id"));
    }
}
