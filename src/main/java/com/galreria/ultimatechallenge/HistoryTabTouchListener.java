/*
 * Forwards touch events on the history tab to one of three fragment methods and returns that
 * method's boolean, which tells Android whether the touch was consumed.
 */
package com.galreria.ultimatechallenge;

import android.view.MotionEvent;
import android.view.View;

// Routes touches on the history tab views to the fragment, chosen by the selector.
public final class HistoryTabTouchListener implements View.OnTouchListener {
    public final int selector;
    public final HistoryTabItemFragment fragment;
    public HistoryTabTouchListener(HistoryTabItemFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only 0 and 1 are matched; every other selector goes to onMinusTouch.
        switch (selector) {
            case 0:
                return fragment.onSwipeTouch(view, event);
            case 1:
                return fragment.onPlusTouch(view, event);
            default:
                return fragment.onMinusTouch(view, event);
        }
    }
}
