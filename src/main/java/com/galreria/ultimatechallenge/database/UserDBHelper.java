/*
 * Keeps one shared helper for the user database, whose user table of date and weight rows is
 * created on first open at version 1. Both version hooks only log, so the table keeps the layout
 * it was created with.
 */
package com.galreria.ultimatechallenge.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

public class UserDBHelper extends SQLiteOpenHelper {

    private static final String USER_DATABASE_NAME = "UserDBase.db";
    private static final int VERSION = 1;

    @SuppressLint("StaticFieldLeak")
    private static UserDBHelper sInstance;
    /**
     * Synchronized lazy creation. The helper keeps only the application context, and later context
     * arguments are ignored.
     */
    public static synchronized UserDBHelper getHelper(Context context) {
        if (sInstance == null)
            sInstance = new UserDBHelper(context.getApplicationContext());
        return sInstance;
    }

    private UserDBHelper(Context context) {
        super(context, USER_DATABASE_NAME,null, VERSION);
    }

    @Override
    public void onCreate (SQLiteDatabase db){
        createNewTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.d("SHSH: Updating UserDBase from v %d to v %d", oldVersion, newVersion);
    }

    /**
     * Overriding this stops SQLiteOpenHelper from throwing when the stored version is higher than
     * 1.
     */
    @Override
    public  void onDowngrade(SQLiteDatabase db , int oldVersion, int newVersion){
        Timber.d("SHSH: Downgrading NotesDBase from v %d to v %d", oldVersion, newVersion);
    }

    private void createNewTable(SQLiteDatabase db) {
        String SQLcreate =
                "create table user( _id INTEGER PRIMARY KEY, date INTEGER, weight INTEGER);";

        db.execSQL(SQLcreate);
    }

    /**
     * Deletes UserDBase.db, the file this helper opens.
     */
    public static void deleteExerciseDatabase(Context context) {
        context.deleteDatabase(USER_DATABASE_NAME);
    }
}
