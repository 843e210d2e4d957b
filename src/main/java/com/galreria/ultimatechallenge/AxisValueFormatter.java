/*
 * Turns a chart axis position into its label text by passing the value, the axis and the list held
 * here to one of three static formatters, picked by the mode fixed at construction.
 */
package com.galreria.ultimatechallenge;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public final class AxisValueFormatter implements IAxisValueFormatter {
    /**
     * Raw list shared with whichever formatter the mode selects; it is handed over as is on every
     * call.
     */
    public final ArrayList list;
    public final int mode;

    public AxisValueFormatter(int mode, ArrayList list) {
        this.list = list;
        this.mode = mode;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axisBase) {
        String result;
        // Mode 0 formats day labels and mode 1 list labels; every other value, negative ones
        // included, falls through to the index formatter.
        switch (mode) {
            case 0:
                result = ExerciseSettingsFragment.formatDayAxisLabel(list, value, axisBase);
                break;
            case 1:
                result = GraphFragment.formatListLabel(list, value, axisBase);
                break;
            default:
                result = UserInfoFragment.formatIndexLabel(list, value, axisBase);
                break;
        }
        return result;
    }
}
