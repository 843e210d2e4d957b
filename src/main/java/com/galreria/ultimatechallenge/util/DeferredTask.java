/*
 * Packs up to three object arguments, an int and a kind code into a Runnable so a call can be
 * posted and run later; run casts the slots back and dispatches on kind. TakeScreenShot.capture
 * posts it with SCREEN_CAPTURE to the UI thread, which leads to TakeScreenShot.captureAndSave, and
 * any other kind is run as an Uploader upload.
 */
package com.galreria.ultimatechallenge.util;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

public final class DeferredTask implements Runnable {

    public static final int SCREEN_CAPTURE = 0;

    /**
     * The meaning of each slot depends on kind: for SCREEN_CAPTURE they are the activity, the
     * completion callback and the analytics helper, with index as the save id.
     */
    public final Object primary;
    public final Object secondary;
    public final Object extra;
    public final int index;
    public final int kind;

    public DeferredTask(Object primary, Object secondary, int index, Object extra, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.index = index;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // The casts throw ClassCastException if the slot types do not match the kind.
        switch (kind) {
            case SCREEN_CAPTURE:
                TakeScreenShot.captureAndSave((Activity) primary, (Consumer<Boolean>) secondary, index, (AnalyticsHelper) extra);
                break;
            default:
                // The uploader sends at once with an active connection, otherwise reschedules
                // with the int plus one (2 becomes 3); callback runs every time.
                ((Uploader) primary).upload((TransportContext) secondary, index, (Runnable) extra);
        }
    }
}
