// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no Maven registry serves.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A line through the entries, with an optional circle at each entry. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float mLineWidth = 2.5f;
    private boolean mDrawCircles = true;
    private float mCircleRadius = 4f;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float[] mDashIntervals;
    private float mDashPhase;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /** Width in dp, kept between 0.2 and 10 as the library does. */
    public void setLineWidth(float width) {
        // The clamped width is kept in dp here; the library stores it converted to pixels.
        mLineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setCircleRadius(float radius) {
        // Any radius is kept here, in dp; the library converts it to pixels and rejects values
        // below 1.
        mCircleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashIntervals = new float[]{lineLength, spaceLength};
        mDashPhase = phase;
    }

    public boolean isDashedLineEnabled() {
        return mDashIntervals != null;
    }

    public float[] getDashIntervals() {
        return mDashIntervals;
    }

    public float getDashPhase() {
        return mDashPhase;
    }
}
