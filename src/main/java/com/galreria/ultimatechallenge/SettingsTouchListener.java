/*
 * Stateless touch listener that passes each touch to a static settings handler, whose boolean says
 * whether the touch was consumed.
 */
package com.galreria.ultimatechallenge;

import android.view.MotionEvent;
import android.view.View;

public final class SettingsTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return GeneralSettingsFragment.onSnackbarTouch(view, event);
    }
}
