/*
 * Maps ExercisePerformed notes to and from rows that hold icon_id, elapsed_days, date and notes
 * columns. getContentValues fills those four columns, and getNotes reads the current row back as a
 * triple, so the cursor must already be on a row.
 */
package com.galreria.ultimatechallenge.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;

import kotlin.Triple;

import com.galreria.ultimatechallenge.ExercisePerformed;

public class NotesCursorWrapper extends CursorWrapper {

    public static ContentValues getContentValues(ExercisePerformed exercise) {
        ContentValues values = new ContentValues();
        values.put("icon_id", exercise.getIconId());
        values.put("elapsed_days", exercise.getElapsedDays());
        values.put("date", exercise.getDateMsec());
        values.put("notes", exercise.getNotes());
        return values;
    }

    public NotesCursorWrapper(Cursor cursor) { super(cursor);
    }

    /**
     * Gives (elapsed days, notes, row id), so elapsedDays must stay an int.
     */
    public Triple<Integer, String, Long> getNotes() {
        long rowId = getRowID();
        String notes = getString(getColumnIndex("notes"));
        int elapsedDays = getInt(getColumnIndex("elapsed_days"));
        Triple<Integer, String, Long> dailyNote = new Triple<>(elapsedDays, notes, rowId);
        return dailyNote;
    }

    /**
     * getNotes calls this first, so the query must include _id.
     */
    public long getRowID() {
        return getLong(getColumnIndex("_id"));
    }
}
