/*
 * Application class that applies the stored light/dark theme choice at startup. It hands
 * WorkManager a default configuration when that is first needed, and offers a helper that logs
 * screen views to Firebase Analytics.
 */
package com.galreria.ultimatechallenge;

import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;
import androidx.work.Configuration;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GlobalApp extends Application implements Configuration.Provider
{
    public GlobalApp()
    {
    }

    // WorkManager (the favourites' notifications check) starts on its first use.
    @Override
    public Configuration getWorkManagerConfiguration()
    {
        return new Configuration.Builder().build();
    }

    /**
     * Sends a screen_view event that uses the class name as both screen name and screen class, and
     * tags it with a fixed flavour value.
     */
    public static void logScreenView(FirebaseAnalytics firebaseAnalytics, String className)
    {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, className);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, className);
        bundle.putString("flavour", "pushups");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }


    @Override
    public void onCreate()
    {
        super.onCreate();

        // A missing preference falls back to "1", so a fresh install starts in dark mode.
        final String lightDarkMode = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getString("light_dark_mode", "1");

        final int nightModeStyle;

        assert lightDarkMode != null;
        switch (lightDarkMode)
        {
            case "0":
                nightModeStyle = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case "1":
                nightModeStyle = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            case "2":
                nightModeStyle = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                break;
            // Any unrecognised stored value falls back to light mode.
            default:
                nightModeStyle = AppCompatDelegate.MODE_NIGHT_NO;
                break;
        }

        // Set in onCreate so the mode is in place before any activity is created.
        AppCompatDelegate.setDefaultNightMode(nightModeStyle);
    }


}
