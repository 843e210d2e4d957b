package com.galreria.ultimatechallenge.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import e2.a_2;

import e7.s_2;

import f7.j_2;

import java.util.Objects;

import m7.f_2;

/**
 * Runnable whose fields are read according to kind. SCREEN_CAPTURE uses activity, callback, save
 * id and analytics. Any other kind uses the sending arguments below. A mismatched kind fails with
 * ClassCastException.
 */
public final class DeferredTask implements Runnable {

    public static final int SCREEN_CAPTURE = 0;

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
        switch (kind) {
            // captureAndSave draws the view synchronously, so this task must run on the UI thread,
            // as capture() arranges.
            case SCREEN_CAPTURE:
                TakeScreenShot.captureAndSave((Activity) primary, (a_2) secondary, index, (AnalyticsHelper) extra);
                break;
            default:
                s_2 connect = (s_2) primary;
                j_2 post = (j_2) secondary;
                int delay = index;
                Runnable callback = (Runnable) extra;
                f_2 scheduler = (f_2) connect.f;
                try {
                    f_2 timer = (f_2) connect.c;
                    Objects.requireNonNull(timer);
                    scheduler.m(new l7.e_2(timer, 1));
                    NetworkInfo net = ((ConnectivityManager)((Context) connect.a).getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // With an active connection connect.c is called at once. Otherwise the work
                    // goes to scheduler.m.
                    if (net != null && net.isConnected()) {
                        connect.c(post, delay);
                    } else scheduler.m(new l7.f_2(connect, post, delay));
                } catch (SynchronizationException e) {
                    ((androidx.appcompat.app.e_2)connect.d).F(post, delay + 1, false);
                } finally {
                    // callback runs every time, whether the send went directly, was handed on, or
                    // threw SynchronizationException. In that case the int is passed on plus one,
                    // so 2 becomes 3.
                    callback.run();
                }
        }
    }
}
