/*
 * Routes a click on TabChooserActivity to one of seven activity methods chosen by mode. The
 * targets are expanding or collapsing the fab, the core calisthenics, weights gym, band physio and
 * sport habit choices, and opening the Play Store. The clicked view is passed on in every case.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class TabChooserClickListener implements View.OnClickListener {
    public final TabChooserActivity activity;
    public final int mode;

    public TabChooserClickListener(TabChooserActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Modes 0 to 5 are listed; mode 6 and any other value open the Play Store, so an
        // unexpected mode leaves the chooser.
        switch (mode) {
            case 0:
                activity.onExpandFabClick(v);
                break;
            case 1:
                activity.onCollapseFabClick(v);
                break;
            case 2:
                activity.onCoreCalisthenicsClick(v);
                break;
            case 3:
                activity.onWeightsGymClick(v);
                break;
            case 4:
                activity.onBandPhysioClick(v);
                break;
            case 5:
                activity.onSportHabitClick(v);
                break;
            default:
                activity.openPlayStore(v);
                break;
        }
    }
}
