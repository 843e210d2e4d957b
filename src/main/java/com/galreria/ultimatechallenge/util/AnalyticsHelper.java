/*
 * Sends analytics events tagged with fixed parameters: logEvent adds a version_id and a flavour
 * entry, and logFlavor adds the flavour entry only. When a call has no bundle, or the bundle is
 * null, one of the two shared static bundles is sent as it is. Otherwise the caller's bundle is
 * copied and the fixed entries are written into the copy.
 */
package com.galreria.ultimatechallenge.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    /**
     * Built once in the static block below and shared by every instance and every call.
     */
    private static final Bundle GLOBAL_PARAMS = new Bundle();
    static {
        GLOBAL_PARAMS.putString("version_id", "5.52");
        GLOBAL_PARAMS.putString("flavour", "pushups");
    }
    private static final Bundle FLAVOR_PARAMS = new Bundle();
    static {
        FLAVOR_PARAMS.putString("flavour", "pushups");
    }

    private final FirebaseAnalytics analytics;

    /**
     * Logs an event with the global parameters (version and flavour).
     */
    public void logEvent(String event) { analytics.logEvent(event, GLOBAL_PARAMS); }
    public void logFlavor(String event) { analytics.logEvent(event, FLAVOR_PARAMS); }

    public AnalyticsHelper(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    /**
     * Logs event with global parameters appended to event data parameters.
     *
     * @param params associated with an event to be logged.
     */
    public void logEvent(String event, Bundle params) {
        if (params == null) { analytics.logEvent(event, GLOBAL_PARAMS); return; }
        // Copying leaves the caller's bundle unchanged. The fixed entries are written after the
        // copy, so they replace any version_id or flavour the caller supplied.
        Bundle appendedData = new Bundle(params);

        appendedData.putString("version_id", "5.52");
        appendedData.putString("flavour", "pushups");

        analytics.logEvent(event, appendedData);
    }

    public void logFlavor(String event, Bundle params) {
        if (params == null) { analytics.logEvent(event, FLAVOR_PARAMS); return; }
        Bundle appendedData = new Bundle(params);
        appendedData.putString("flavour", "pushups");
        analytics.logEvent(event, appendedData);
    }
}
