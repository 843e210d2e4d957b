// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no Maven registry serves.
package com.github.mikephil.charting.data;

/** A bar. A stacked bar holds several values, drawn one on top of the other; its y is their sum. */
public class BarEntry extends Entry {
    private float[] mYVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        if (vals != null) {
            for (float v : vals) {
                sum += v;
            }
        }
        return sum;
    }

    /** The stacked values, or null for a plain bar. */
    public float[] getYVals() {
        return mYVals;
    }

    public boolean isStacked() {
        return mYVals != null;
    }
}
