/*
 * Runs one of two deferred jobs, chosen by which constructor built it: the first finishes a
 * sign-in check on SignInActivity, the second writes a non-fatal event through a settings object.
 * Both jobs reuse the same Object and boolean fields, so run() casts them back to the types its
 * constructor stored.
 */
package com.galreria.ultimatechallenge;

import android.util.Log;

/**
 * Runnable that either finishes a sign-in step or persists a non-fatal crash event.
 */
public final class DeferredTaskRunnable implements Runnable {

    public final int kind;

    public final Object target;
    public final boolean flag;
    public final Object data;
    public final Object extra;

    public DeferredTaskRunnable(SignInActivity activity, boolean exsitingUserFound, String signInMethod, String source) {
        this.kind = 0;
        this.target = activity;
        this.flag = exsitingUserFound;
        this.data = signInMethod;
        this.extra = source;
    }

    public DeferredTaskRunnable(sb.c_2 settings, pb.j2_2 crashData, ob.c_2 message, boolean isCatastrophicError) {
        this.kind = 1;
        this.target = settings;
        this.data = crashData;
        this.extra = message;
        this.flag = isCatastrophicError;
    }

    @Override
    public final void run() {
        // kind 0 is set only by the SignInActivity constructor, so these casts match what that
        // constructor stored.
        if (kind == 0) {
            SignInActivity activity = (SignInActivity) target;
            String signInMethod = (String) data;
            String source = (String) extra;
            SignInActivity.onSocialUrlChecked(activity, flag, signInMethod, source);
        } else {

            sb.c_2 settings = (sb.c_2) target;
            pb.j2_2 crashData = (pb.j2_2) data;
            ob.c_2 message = (ob.c_2) extra;
            // The debug message is written only when the logging check for this tag passes; the
            // event is passed on either way.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "disk worker: log non-fatal event to persistence", null);
            }
            ((sb.a_2) settings.c).d(crashData, message.a, flag);
        }
    }
}
