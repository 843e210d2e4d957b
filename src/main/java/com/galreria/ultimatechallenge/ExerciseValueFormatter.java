/*
 * Formats the value label drawn on a chart entry by handing it, with the captured Exercise, to one
 * of two static bar formatters. The mode picks between the streak widget and the overview graph.
 */
package com.galreria.ultimatechallenge;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class ExerciseValueFormatter implements IValueFormatter {
    /**
     * Exercise given to the formatter on every call, so labels reflect the state of this object
     * when each label is drawn.
     */
    public final Exercise exercise;
    public final int mode;

    public ExerciseValueFormatter(Exercise exercise, int mode) {
        this.exercise = exercise;
        this.mode = mode;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        String result;
        // Mode 0 uses the widget formatter; every other value uses the overview graph formatter.
        switch (mode) {
            case 0:
                result = StreakRemoteViewsFactory.formatBarValue(exercise, value, entry, dataSetIndex, viewPortHandler);
                break;
            default:
                result = OverviewGraphFragment.formatBarLabel(exercise, value, entry, dataSetIndex, viewPortHandler);
                break;
        }
        return result;
    }
}
