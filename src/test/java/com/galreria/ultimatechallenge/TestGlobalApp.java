package com.galreria.ultimatechallenge;

import androidx.preference.PreferenceManager;

/**
 * The application of every Robolectric run (Robolectric picks Test + the manifest's application
 * name): the country-from-IP lookup asks this machine, where nothing answers unless a test serves
 * it.
 */
public class TestGlobalApp extends GlobalApp {

    static final String NO_COUNTRY_SERVER = "http://127.0.0.1:9/country";

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(MainActivity.COUNTRY_IP_URL_KEY, NO_COUNTRY_SERVER).apply();
    }
}
