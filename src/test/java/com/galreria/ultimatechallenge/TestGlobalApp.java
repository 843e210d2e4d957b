package com.galreria.ultimatechallenge;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application of every Robolectric run (Robolectric picks Test + the manifest's application
 * name): the country-from-IP lookup asks this machine, where nothing answers unless a test serves
 * it. Each run has its own files and cache folders, so FileProvider's roots (cached per authority
 * for the whole JVM) are read anew.
 */
public class TestGlobalApp extends GlobalApp {

    static final String NO_COUNTRY_SERVER = "http://127.0.0.1:9/country";

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(MainActivity.COUNTRY_IP_URL_KEY, NO_COUNTRY_SERVER).apply();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
