package com.galreria.ultimatechallenge.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;

import model.UserData;

import com.galreria.ultimatechallenge.ExercisePerformed;

public class NotesCursorWrapper extends CursorWrapper {

    /**
     * Writes only icon_id, elapsed_days, date and notes. This mapping never sets workout_elapsed
     * or active_icons.
     */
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
     * Uses the UserData constructor taking (int, String, long), so elapsedDays must stay an int.
     */
    public UserData getNotes() {
        long rowId = getRowID();
        String notes = getString(getColumnIndex("notes"));
        int elapsedDays = getInt(getColumnIndex("elapsed_days"));
        UserData dailyNote = new UserData(elapsedDays, notes, rowId);
        return dailyNote;
    }

    public long getRowID() {
        return getLong(getColumnIndex("_id"));
    }
}
