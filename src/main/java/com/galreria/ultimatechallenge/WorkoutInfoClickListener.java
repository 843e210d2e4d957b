/*
 * Routes a click on WorkoutInfoFragment to its close or done handler, chosen by mode.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class WorkoutInfoClickListener implements View.OnClickListener {
    public final WorkoutInfoFragment fragment;
    public final int mode;
    
    public WorkoutInfoClickListener(WorkoutInfoFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 closes; any other value runs done.
        switch(mode) {
            case 0:
                fragment.handleCloseClick(view);
                break;
            default:
                fragment.handleDoneClick(view);
                break;
        }
    }
}
