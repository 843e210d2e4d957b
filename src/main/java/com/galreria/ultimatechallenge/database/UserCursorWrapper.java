/*
 * Writes and reads date-and-weight rows by column name, with both values held as longs. getWeights
 * needs the cursor to be on a row already.
 */
package com.galreria.ultimatechallenge.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;

import kotlin.Triple;

public class UserCursorWrapper extends CursorWrapper {

    public static ContentValues getContentValues(long date, long weight) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("weight", weight);
        return values;
    }

    public UserCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Gives (date, weight, row id), in that order.
     */
    public Triple<Long, Long, Long> getWeights() {
        long rowId = getRowID();
        long date = getLong(getColumnIndex("date"));
        long weight = getLong(getColumnIndex("weight"));
        Triple<Long, Long, Long> userdata = new Triple<>(date, weight, rowId);
        return userdata;
    }

    /**
     * getWeights calls this first, so the query must include _id.
     */
    public long getRowID() {
        return getLong(getColumnIndex("_id"));
    }
}
