// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no Maven registry serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/**
 * A chart with an x axis and a left and right y axis. Its window shows the x range divided by
 * a zoom factor (1 at first: all of it), starting at the x that moveViewToX or a drag set. The
 * visible minimum and maximum turn into zoom limits using the x range at the time of the call, as
 * the library does: the current zoom is then pulled inside them and kept, so a later, looser limit
 * leaves the window as it is. Without a range (no fixed axis ends, no data yet) a limit is 1, which
 * changes nothing. A tap selects the closest entry.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mClipValuesToContent = false;
    /** The zoom factor: 1 shows the whole x range. */
    protected float mScaleX = 1f;
    protected float mMinScaleX = 1f;
    protected float mMaxScaleX = Float.MAX_VALUE;
    protected float mViewStartX = -Float.MAX_VALUE;
    private float mTouchStartX;
    private float mTouchStartViewX;
    private boolean mTouchMoved;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    // The plain drawing has no grid background, and double taps do not zoom.
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setClipValuesToContent(boolean enabled) {
        mClipValuesToContent = enabled;
    }

    /** The window may not zoom in to show less of the x range than this. */
    public void setVisibleXRangeMinimum(float minXRange) {
        float scale = mXAxis.mAxisRange / minXRange;
        mMaxScaleX = scale == 0f ? Float.MAX_VALUE : scale;
        limitScale();
    }

    /** The window may not zoom out to show more of the x range than this. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mMinScaleX = Math.max(1f, mXAxis.mAxisRange / maxXRange);
        limitScale();
    }

    private void limitScale() {
        mScaleX = Math.min(Math.max(mMinScaleX, mScaleX), mMaxScaleX);
    }

    /** The width of the window in x units. */
    public float getVisibleXRange() {
        return mXAxis.mAxisRange / mScaleX;
    }

    /** Puts the window's left edge at this x, as far as the x range allows. */
    public void moveViewToX(float xValue) {
        mViewStartX = xValue;
        invalidate();
    }

    /** The x at the window's left edge. */
    public float getLowestVisibleX() {
        float lastStart = mXAxis.mAxisMaximum - getVisibleXRange();
        return Math.max(mXAxis.mAxisMinimum, Math.min(mViewStartX, lastStart));
    }

    /** The x at the window's right edge. */
    public float getHighestVisibleX() {
        return getLowestVisibleX() + getVisibleXRange();
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        mAxisLeft.calculate(yMin(YAxis.AxisDependency.LEFT), yMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(yMin(YAxis.AxisDependency.RIGHT), yMax(YAxis.AxisDependency.RIGHT));
    }

    /** Lowest y of the sets on this side; every set counts when none is on it. */
    private float yMin(YAxis.AxisDependency side) {
        float min = Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getAxisDependency() == side && set.getEntryCount() > 0) min = Math.min(min, set.getYMin());
        }
        return min == Float.MAX_VALUE ? (mData.getEntryCount() > 0 ? mData.getYMin() : 0f) : min;
    }

    private float yMax(YAxis.AxisDependency side) {
        float max = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getAxisDependency() == side && set.getEntryCount() > 0) max = Math.max(max, set.getYMax());
        }
        return max == -Float.MAX_VALUE ? (mData.getEntryCount() > 0 ? mData.getYMax() : 0f) : max;
    }

    @Override
    public void calculateOffsets() {
        // Margins are fixed dp sizes here, apart from the reach of turned x labels. MPAndroidChart
        // measures the axis label text to size the offsets.
        float left = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? dp(32f) : dp(4f);
        float right = mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() ? dp(32f) : dp(4f);
        float bottom = (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(24f) + turnedLabelsReach() : dp(4f)) + dp(mExtraBottomOffset);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(left, dp(8f), right, bottom);
    }

    // How much further below the axis turned x labels reach than level ones: the widest, turned.
    private float turnedLabelsReach() {
        double turn = Math.abs(Math.sin(Math.toRadians(mXAxis.getLabelRotationAngle())));
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        float widest = 0f;
        for (float x = (float) Math.ceil(mXAxis.mAxisMinimum); turn > 0 && x <= Math.min(mXAxis.mAxisMaximum, mXAxis.mAxisMinimum + 400); x++) {
            widest = Math.max(widest, mPaint.measureText(mXAxis.getFormattedLabel(x)));
        }
        return (float) Math.max(0, widest * turn - dp(12f));
    }

    /** The x value under a horizontal pixel position. */
    public float xValueAt(float px) {
        RectF content = mViewPortHandler.getContentRect();
        float width = content.width() <= 0 ? 1f : content.width();
        return getLowestVisibleX() + (px - content.left) / width * getVisibleXRange();
    }

    private float xPx(float x) {
        RectF content = mViewPortHandler.getContentRect();
        float range = getVisibleXRange() <= 0 ? 1f : getVisibleXRange();
        return content.left + (x - getLowestVisibleX()) / range * content.width();
    }

    private float yPx(float y, YAxis.AxisDependency side) {
        YAxis axis = getAxis(side);
        RectF content = mViewPortHandler.getContentRect();
        float range = axis.mAxisRange <= 0 ? 1f : axis.mAxisRange;
        return content.bottom - (y - axis.mAxisMinimum) / range * content.height();
    }

    /** The highlight for a tap at this pixel: the entry closest in x over all data sets. */
    public Highlight getHighlightByTouchPoint(float px, float py) {
        // Only x decides here, and py is not used. The library's highlighter also weighs the
        // touch's y distance when it picks among data sets at the same x.
        if (mData == null) {
            return null;
        }
        float x = xValueAt(px);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<ChartData<?>> parts = dataParts();
        for (int part = 0; part < parts.size(); part++) {
            List<? extends IDataSet<? extends Entry>> sets = parts.get(part).getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                IDataSet<? extends Entry> set = sets.get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float distance = Math.abs(e.getX() - x);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = mData instanceof com.github.mikephil.charting.data.CombinedData
                                ? new Highlight(e.getX(), e.getY(), s, part)
                                : new Highlight(e.getX(), e.getY(), s);
                    }
                }
            }
        }
        return best;
    }

    /**
     * Only a drag past the touch slop pans, and a tap selects. Pinch, scale and pinch-zoom flags
     * are stored but never read here, so no gesture zooms. MPAndroidChart's touch listener zooms
     * on a pinch while scaling is enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartViewX = getLowestVisibleX();
                mTouchMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mTouchStartX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mTouchMoved = true;
                }
                if (mTouchMoved && mDragEnabled) {
                    RectF content = mViewPortHandler.getContentRect();
                    float width = content.width() <= 0 ? 1f : content.width();
                    moveViewToX(mTouchStartViewX - (event.getX() - mTouchStartX) / width * getVisibleXRange());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mTouchMoved) {
                    performClick();
                    highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), true);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * No grid lines, axis lines, legend, description or highlight marker are drawn, even when a
     * value is selected. MPAndroidChart draws grid lines, legend and description by default and
     * marks highlighted values.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        float lowX = getLowestVisibleX();
        float highX = getHighestVisibleX();
        int save = canvas.save();
        if (mClipValuesToContent) {
            canvas.clipRect(content);
        }
        List<ChartData<?>> parts = dataParts();
        boolean drawValues = mData.getEntryCount() < mMaxVisibleCount * mScaleX;
        for (ChartData<?> part : parts) {
            List<? extends IDataSet<? extends Entry>> sets = part.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                IDataSet<? extends Entry> set = sets.get(s);
                if (set instanceof IBarDataSet) {
                    float barWidth = part instanceof BarData ? ((BarData) part).getBarWidth() : 0.85f;
                    drawBars(canvas, (IBarDataSet) set, s, barWidth, lowX, highX, drawValues);
                } else if (set instanceof ILineDataSet) {
                    drawLine(canvas, (ILineDataSet) set, s, drawValues);
                } else if (set instanceof IScatterDataSet) {
                    drawScatter(canvas, (IScatterDataSet) set, s, lowX, highX, drawValues);
                }
            }
        }
        canvas.restoreToCount(save);
        drawLimitLines(canvas);
        drawAxisLabels(canvas, lowX, highX);
    }

    private void drawBars(Canvas canvas, IBarDataSet set, int index, float barWidth, float lowX, float highX, boolean drawValues) {
        YAxis.AxisDependency side = set.getAxisDependency();
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            if (e.getX() + barWidth / 2 < lowX || e.getX() - barWidth / 2 > highX) {
                continue;
            }
            float left = xPx(e.getX() - barWidth / 2);
            float right = xPx(e.getX() + barWidth / 2);
            float[] vals = e.isStacked() ? e.getYVals() : new float[]{e.getY()};
            float base = 0f;
            for (int k = 0; k < vals.length; k++) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(e.isStacked() ? set.getColor(k) : set.getColor(i));
                float top = yPx(base + vals[k], side);
                float bottom = yPx(base, side);
                canvas.drawRect(left, Math.min(top, bottom), right, Math.max(top, bottom), mPaint);
                if (drawValues && set.isDrawValuesEnabled()) {
                    float y = e.isStacked() ? (top + bottom) / 2f : top - dp(2f);
                    drawValue(canvas, set, e, vals[k], index, (left + right) / 2f, y);
                }
                base += vals[k];
            }
        }
    }

    private void drawLine(Canvas canvas, ILineDataSet set, int index, boolean drawValues) {
        YAxis.AxisDependency side = set.getAxisDependency();
        Path path = new Path();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(xPx(e.getX()), yPx(e.getY(), side));
            } else {
                path.lineTo(xPx(e.getX()), yPx(e.getY(), side));
            }
        }
        canvas.drawPath(path, mPaint);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xPx(e.getX());
            float y = yPx(e.getY(), side);
            // Circles reuse the line's paint color. The library's line data sets have their own
            // circle colors.
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
            }
            if (drawValues && set.isDrawValuesEnabled()) {
                drawValue(canvas, set, e, e.getY(), index, x, y - dp(4f));
            }
        }
    }

    private void drawScatter(Canvas canvas, IScatterDataSet set, int index, float lowX, float highX, boolean drawValues) {
        YAxis.AxisDependency side = set.getAxisDependency();
        MPPointF offset = set instanceof DataSet ? ((DataSet<?>) set).getIconsOffset() : new MPPointF();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() < lowX || e.getX() > highX) {
                continue;
            }
            float x = xPx(e.getX());
            float y = yPx(e.getY(), side);
            if (set.getScatterShapeSize() > 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawCircle(x, y, dp(set.getScatterShapeSize()) / 2f, mPaint);
            }
            Drawable icon = e.getIcon();
            if (icon != null && set.isDrawIconsEnabled()) {
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) dp(16f);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) dp(16f);
                int cx = (int) (x + dp(offset.x));
                int cy = (int) (y + dp(offset.y));
                icon.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                icon.draw(canvas);
            }
            if (drawValues && set.isDrawValuesEnabled()) {
                drawValue(canvas, set, e, e.getY(), index, x, y - dp(4f));
            }
        }
    }

    private void drawValue(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float value, int index, float x, float y) {
        String text = set.getValueFormatter().getFormattedValue(value, e, index, mViewPortHandler);
        if (text == null || text.isEmpty()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(set.getValueTextColor());
        mPaint.setTextSize(dp(set.getValueTextSize()));
        canvas.drawText(text, x, y, mPaint);
    }

    /**
     * Only the lines are drawn; a limit line's label text is never drawn here, unlike in
     * MPAndroidChart.
     */
    private void drawLimitLines(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.STROKE);
        for (LimitLine line : mXAxis.getLimitLines()) {
            setLinePaint(line);
            float x = xPx(line.getLimit());
            if (x >= content.left && x <= content.right) {
                canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            for (LimitLine line : axis.getLimitLines()) {
                setLinePaint(line);
                float y = yPx(line.getLimit(), axis.getAxisDependency());
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
        }
        mPaint.setPathEffect(null);
    }

    private void setLinePaint(LimitLine line) {
        mPaint.setColor(line.getLineColor());
        mPaint.setStrokeWidth(dp(line.getLineWidth()));
        mPaint.setPathEffect(line.isDashedLineEnabled() ? new DashPathEffect(line.getDashIntervals(), line.getDashPhase()) : null);
    }

    private void drawAxisLabels(Canvas canvas, float lowX, float highX) {
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.FILL);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            float step = Math.max(mXAxis.getGranularity(), (highX - lowX) / mXAxis.getLabelCount());
            if (mXAxis.isGranularityEnabled()) {
                step = (float) Math.ceil(step / mXAxis.getGranularity()) * mXAxis.getGranularity();
            }
            float turn = mXAxis.getLabelRotationAngle();
            for (float x = (float) Math.ceil(lowX / step) * step; x <= highX; x += step) {
                if (turn == 0f) {
                    canvas.drawText(mXAxis.getFormattedLabel(x), xPx(x), content.bottom + dp(12f), mPaint);
                    continue;
                }
                // A turned label ends at the axis and hangs below it.
                int turned = canvas.save();
                canvas.rotate(turn, xPx(x), content.bottom + dp(4f));
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mXAxis.getFormattedLabel(x), xPx(x), content.bottom + dp(4f) + mPaint.getTextSize() / 3, mPaint);
                canvas.restoreToCount(turned);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
                continue;
            }
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            mPaint.setColor(axis.getTextColor());
            mPaint.setTextSize(dp(axis.getTextSize()));
            // No more labels than fit one above the other.
            int count = Math.max(2, Math.min(axis.getLabelCount(), (int) (content.height() / (dp(axis.getTextSize()) * 1.5f)) + 1));
            for (int i = 0; i < count; i++) {
                // Labels split the axis range into equal parts from minimum to maximum. The
                // library's y axis renderer rounds the interval to a tidy step instead.
                float value = axis.mAxisMinimum + axis.mAxisRange * i / (count - 1);
                float x = left ? content.left - dp(2f) : content.right + dp(2f);
                canvas.drawText(axis.getFormattedLabel(value), x, yPx(value, axis.getAxisDependency()), mPaint);
            }
        }
    }
}
