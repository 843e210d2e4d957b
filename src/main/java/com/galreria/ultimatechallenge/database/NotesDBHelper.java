/*
 * Opens one shared notes database whose single table, notesDBase, is created on first open at
 * version 1. getHelper caches one helper built on the application context. Both onUpgrade and
 * onDowngrade only log, so a version change never alters the schema.
 */
package com.galreria.ultimatechallenge.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

public class NotesDBHelper extends SQLiteOpenHelper {

    private static final String NOTES_DATABASE_NAME = "NotesDBase.db";
    private static final int VERSION = 1;

    @SuppressLint("StaticFieldLeak")
    private static NotesDBHelper sInstance;
    /**
     * Synchronized so that concurrent first calls share one helper; context arguments after the
     * first call are ignored.
     */
    public static synchronized NotesDBHelper getHelper(Context context) {
        if (sInstance == null)
            sInstance = new NotesDBHelper(context.getApplicationContext());
        return sInstance;
    }

    private NotesDBHelper(Context context) {
        super(context, NOTES_DATABASE_NAME,null, VERSION);
    }

    @Override
    public void onCreate (SQLiteDatabase db){
        createNewTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.d("SHSH: Updating NotesDBase from v %d to v %d", oldVersion, newVersion);
    }

    @Override
    public  void onDowngrade(SQLiteDatabase db , int oldVersion, int newVersion){
        Timber.d("SHSH: Downgrading NotesDBase from v %d to v %d", oldVersion, newVersion);
    }

    private void createNewTable(SQLiteDatabase db) {
        // These are the columns NotesCursorWrapper reads and writes by name, plus workout_elapsed
        // and active_icons.
        String SQLcreate =
                "create table notesDBase( _id INTEGER PRIMARY KEY, icon_id INTEGER, elapsed_days INTEGER, workout_elapsed INTEGER, date INTEGER, notes TEXT, active_icons TEXT);";
        db.execSQL(SQLcreate);
    }

    /**
     * Deletes NotesDBase.db, the file this helper opens.
     */
    public static void deleteExerciseDatabase(Context context) {
        context.deleteDatabase(NOTES_DATABASE_NAME);
    }
}
