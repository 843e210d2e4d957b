/*
 * Holds a fragment and a fixed selector, and on each click passes both the fragment and the
 * clicked view to one of four static handlers on AutocountCalibrationFragment; both fields are
 * final, so an instance always routes to the same handler.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

// Routes clicks in the calibration screen to the fragment, chosen by the selector.
public final class CalibrationClickListener implements View.OnClickListener {
    public final int selector;
    public final AutocountCalibrationFragment fragment;
    public CalibrationClickListener(AutocountCalibrationFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                AutocountCalibrationFragment.closeFromButton(fragment, view);
                break;
            case 1:
                AutocountCalibrationFragment.closeFromIcon(fragment, view);
                break;
            case 2:
                AutocountCalibrationFragment.decrementThreshold(fragment, view);
                break;
            // Any selector other than 0, 1 or 2, including negatives, lands here.
            default:
                AutocountCalibrationFragment.incrementThreshold(fragment, view);
        }
    }
}
