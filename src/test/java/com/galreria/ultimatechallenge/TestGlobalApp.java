package com.galreria.ultimatechallenge;

import android.database.sqlite.SQLiteOpenHelper;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.StoreCatalogue;
import com.galreria.ultimatechallenge.database.ExerciseDBaseHelper;
import com.galreria.ultimatechallenge.database.NotesDBHelper;
import com.galreria.ultimatechallenge.database.UserDBHelper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * The application of every Robolectric run (Robolectric picks Test + the manifest's application
 * name), created before the test and its @Before methods. Each test is a new install: the
 * process-wide singletons (kept by the JVM across Robolectric's fresh applications) are dropped
 * and the last test's databases closed, so they are built again on this run's files, and the store
 * knows of no purchase. The country-from-IP lookup asks this machine, where nothing answers unless
 * a test serves it. Each run has its own files and cache folders, so FileProvider's roots (cached
 * per authority for the whole JVM) are read anew.
 */
public class TestGlobalApp extends GlobalApp {

    static final String NO_COUNTRY_SERVER = "http://127.0.0.1:9/country";

    @Override
    public void onCreate() {
        dropSingletons();
        ((List<?>) staticField(StoreCatalogue.class, "sPurchases")).clear();
        super.onCreate();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(MainActivity.COUNTRY_IP_URL_KEY, NO_COUNTRY_SERVER).apply();
        ((Map<?, ?>) staticField(FileProvider.class, "sCache")).clear();
    }

    /** Drops the process-wide singletons, as when the process ends; the stored files stay. */
    static void dropSingletons() {
        drop(ExerciseHandler.class, "sExerciseHandler");
        drop(User.class, "sUser");
        drop(ExerciseDBaseHelper.class, "sInstance");
        drop(NotesDBHelper.class, "sInstance");
        drop(UserDBHelper.class, "sInstance");
        drop(BillingManager.class, "sInstance");
    }

    /** Drops one singleton (a database helper is closed first); its next get builds it again. */
    static void drop(Class<?> owner, String field) {
        if (staticField(owner, field) instanceof SQLiteOpenHelper) {
            ((SQLiteOpenHelper) staticField(owner, field)).close();
        }
        try {
            Field singleton = owner.getDeclaredField(field);
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object staticField(Class<?> owner, String field) {
        try {
            Field value = owner.getDeclaredField(field);
            value.setAccessible(true);
            return value.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
