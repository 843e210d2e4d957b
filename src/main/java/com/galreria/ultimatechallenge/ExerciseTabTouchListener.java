/*
 * Sends touch events on the plus and minus buttons to ExerciseTabFragment and returns the
 * handler's answer, which tells Android whether the event was consumed.
 */
package com.galreria.ultimatechallenge;

import android.view.MotionEvent;
import android.view.View;

public final class ExerciseTabTouchListener implements View.OnTouchListener {
    public final int mode;
    public final ExerciseTabFragment fragment;
    public ExerciseTabTouchListener(ExerciseTabFragment fragment, int mode) { this.mode = mode; this.fragment = fragment; }
    @Override
    public final boolean onTouch(View view, MotionEvent event) { switch (this.mode) {
        case 0: return ExerciseTabFragment.onPlusButtonTouch(this.fragment, view, event);
        // Every mode except 0 uses the minus handler.
        default: return ExerciseTabFragment.onMinusButtonTouch(this.fragment, view, event);
    } }
}
