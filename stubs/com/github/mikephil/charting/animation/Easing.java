// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no Maven registry serves.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing curves for chart animations. */
public final class Easing {

    /** An easing curve: maps the elapsed fraction 0..1 to the animated fraction. */
    public interface EasingFunction extends TimeInterpolator {
    }

    /** Bounces at the end, like a ball dropped onto the x axis. */
    public static final EasingFunction EaseOutBounce = input -> {
        float s = 7.5625f;
        if (input < 1 / 2.75f) {
            return s * input * input;
        } else if (input < 2 / 2.75f) {
            input -= 1.5f / 2.75f;
            return s * input * input + 0.75f;
        } else if (input < 2.5f / 2.75f) {
            input -= 2.25f / 2.75f;
            return s * input * input + 0.9375f;
        }
        input -= 2.625f / 2.75f;
        return s * input * input + 0.984375f;
    };

    private Easing() {
    }
}
