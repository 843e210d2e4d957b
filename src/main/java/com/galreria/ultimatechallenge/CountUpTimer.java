/*
 * Turns CountDownTimer's remaining-time ticks into elapsed step counts: it fires every 100 ms and
 * calls the int onTick with the number of 100 ms steps that have passed.
 */
package com.galreria.ultimatechallenge;

import android.os.CountDownTimer;

/**
 * CountUpTimer
 * Extends the CountDownTimer class to have a onTick ability similar to CountDownTimer
 */

public abstract class CountUpTimer extends CountDownTimer {
    private static final long INTERVAL_MS = 100;
    private final long duration;

    public CountUpTimer(long duration) {
        super(duration, INTERVAL_MS);
        this.duration = duration;
    }

    public abstract void onTick(int second);

    @Override
    public void onTick(long msUntilFinished) {
        // Example: duration 10000 with 7500 ms left gives (10000 - 7500) / 100 = 25.
        onTick((int)((duration - msUntilFinished) / INTERVAL_MS));
    }

    @Override
    public void onFinish() {
        onTick((int) (duration / INTERVAL_MS));
    }

}
