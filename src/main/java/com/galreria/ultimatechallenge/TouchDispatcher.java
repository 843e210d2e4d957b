/*
 * Routes touch events to either MainActivity or TouchImageView and returns the handler's result,
 * which tells Android whether the event was consumed.
 */
package com.galreria.ultimatechallenge;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public final class TouchDispatcher implements View.OnTouchListener {
    /**
     * The target is typed as KeyEvent.Callback, which both Activity and View implement, so either
     * target fits; the mode decides the cast.
     */
    public final KeyEvent.Callback target;
    public final int mode;
    public TouchDispatcher(KeyEvent.Callback target, int mode) { this.mode = mode; this.target = target; }
    @Override public final boolean onTouch(View view, MotionEvent event) { switch (this.mode) {
        case 0: return MainActivity.onNotificationSnackbarTouch((MainActivity) this.target, view, event);
        default: return TouchImageView.dispatchSharedTouch((TouchImageView) this.target, view, event);
    } }
}
