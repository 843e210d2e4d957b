/*
 * Formats chart values and axis labels for a GraphFragment by forwarding to its static formatters
 * with the stored fragment.
 */
package com.galreria.ultimatechallenge;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Value and axis formatter that forwards to the GraphFragment formatting handlers.
 */
public final class GraphValueFormatter
        implements IAxisValueFormatter, IValueFormatter {

    public final int kind;

    public final GraphFragment fragment;

    public GraphValueFormatter(GraphFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        
        // Bar format only for kind 2; every other kind, including 0 and 1, gets the average
        // format.
        if (kind == 2) {

            return GraphFragment.formatBarValue(fragment, value, entry, dataSetIndex, viewPortHandler);
        } else {

            return GraphFragment.formatAverageValue(fragment, value, entry, dataSetIndex, viewPortHandler);
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        
        // The axis choice uses its own test: kind 0 is left and every other kind right, so a kind
        // 2 instance formats bar values and right-axis labels.
        if (kind == 0) {

            return GraphFragment.formatLeftAxis(fragment, value, axis);
        } else {

            return GraphFragment.formatRightAxis(fragment, value, axis);
        }
        
    }
}
