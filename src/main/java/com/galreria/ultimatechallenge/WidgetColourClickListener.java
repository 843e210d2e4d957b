/*
 * Routes a click to one of five WidgetColourFragment actions chosen by mode: resetting colours,
 * toggling widget stats, the graph average or single exercise, and removing widgets.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class WidgetColourClickListener implements View.OnClickListener {
    public final WidgetColourFragment fragment;
    public final int mode;

    public WidgetColourClickListener(WidgetColourFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Modes 0 to 3 are listed; mode 4 and any other value remove widgets.
        switch (mode) {
            case 0:
                fragment.confirmColourReset(v);
                break;
            case 1:
                fragment.toggleWidgetStats(v);
                break;
            case 2:
                fragment.toggleGraphAverage(v);
                break;
            case 3:
                fragment.toggleSingleExercise(v);
                break;
            default:
                fragment.removeWidgets(v);
                break;
        }
    }
}
