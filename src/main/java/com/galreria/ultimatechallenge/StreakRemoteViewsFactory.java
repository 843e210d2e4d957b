/*
 * Supplies the rows of a home-screen collection widget, either one row for each active exercise or
 * a single row. Each row shows today's count and target, the streak, optional stats, and a bar
 * chart drawn off-screen into a bitmap. The constructor reads the widget size and position from
 * the intent. onCreate loads the exercises and the user, and onDataSetChanged reloads only the
 * exercises. getViewAt posts the chart drawing and the view filling to the main thread and blocks
 * on a latch until that work is done. It then scales the text sizes and attaches the click fill-in
 * intent.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import timber.log.Timber;

class StreakRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context mContext;
    /**
     * Widget minimum height and width, in dp as the provider reads them from the widget options.
     * They fall back to 100 and 300 when the extras are absent, and every layout threshold below
     * compares against them.
     */
    private final int mMinHeight;
    private final int mMinWidth;
    /**
     * In single mode getViewAt uses this index instead of the row position, clamped to the last
     * exercise.
     */
    private final int mPosition; // default 0, only used if in widget_single mode
    /**
     * Stays null until onCreate, and getCount reports no rows while it is null.
     */
    private ArrayList<Exercise> mExercises;
    /**
     * Assigned only in onCreate, so the display preferences read later come from that instance.
     */
    private User mUser;
    public StreakRemoteViewsFactory(Context applicationContext, Intent intent) {
        mContext = applicationContext;
        mMinHeight = intent.getIntExtra("EXTRA_WIDGET_HEIGHT",100);
        mMinWidth = intent.getIntExtra("EXTRA_WIDGET_WIDTH",300);
        mPosition = intent.getIntExtra("EXTRA_WIDGET_POSITION",0);
    }

    /**
     * Data set index 1 always yields "R" whatever the value, which matches the rest bars in
     * drawGraph's order (completed, rest, target). Other values are rounded before formatting, so
     * 12.5 becomes 13.
     */
    public static String formatBarValue(Exercise exercise, float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if (dataSetIndex == 1) {
            return "R";
        }
        return exercise.formatOutput(Math.round(value));
    }

    /**
     * Sets up a static chart with no touch, labels, grid or legend, then fills it with recent
     * history bars, a bar for today's target when nothing is done yet, and an optional seven-day
     * average line. index picks the colour of the completed bars, and the caller still has to
     * measure and lay out the chart before taking a bitmap.
     */
    public static void drawGraph(final CombinedChart chart, Exercise exercise, int index, final Context context, int minWidth, boolean isWidgetStats, boolean isWidgetGraphAve) {
        chart.setBackground(new ColorDrawable(Color.TRANSPARENT));
        final int textColor = context.getColor(R.color.widget_text_colour);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDescription(null);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setAxisMinimum(0f);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(false);


        // Elapsed days act as the x position of today.
        int days = exercise.getElapsedDays();

        // Number of past days shown, depending on the widget width and what else is shown
        int defaultDays = 4;
        // Thresholds are strict. For example, width 350 gives 7 days, then 5 without stats, then 3
        // when recording time.
        if (minWidth > 400) {
            defaultDays = 10;
        } else if (minWidth > 320) {
            defaultDays = 7;
        }

        if (!isWidgetStats)
            defaultDays -= 2;

        if (exercise.isRecordingModeTime()) {
            defaultDays -= 2;
        }

        float xTranslate;
        // The window holds defaultDays + 1 slots, one per bar.
        float XvisibleRange = defaultDays + 1f;
        // Example: days 20 and defaultDays 7 give 13.5. Clamping to -0.5 keeps short histories
        // starting at the axis start.
        xTranslate = days - (defaultDays - 0.5f) + 0;

        xTranslate = xTranslate < -0.5f ? -0.5f:xTranslate;
        chart.moveViewToX(xTranslate);

        ArrayList<BarEntry> completed = new ArrayList<>();
        ArrayList<BarEntry> rest = new ArrayList<>();
        ArrayList<BarEntry> future = new ArrayList<>();
        ArrayList<Entry> sevenDayAverage = new ArrayList<>();

        GregorianCalendar cal = new GregorianCalendar();
        // When today is already done or is a rest day, no target bar is added, and days only moves
        // on so the axis ends a slot later. A negative count matches neither branch and leaves
        // days unchanged.
        if (exercise.getTodaysCompleted() > 0 || exercise.isRestToday()) {
            days++;
            cal.add (Calendar.DATE, 1);
        } else if (exercise.getTodaysCompleted() == 0)
        {
            future.add(new BarEntry(days, exercise.getFutureTarget(cal, 0)));
            cal.add (Calendar.DATE, 1);
            days++;
        }

        // Example: 30 entries with defaultDays 7 start at 22, while 5 entries start at 0.
        int newStart = Math.max(exercise.historySize() - defaultDays - 1, 0);
        List<Float> dataSevenDayAverage = exercise.calculateSevenDayAverages();
        for (int pos = newStart; pos < exercise.historySize(); pos++) {
            ExercisePerformed oldData = exercise.getExercisePerformed(pos);
            // The last entry is drawn only if it has a completed count or is a rest day. The
            // average list is indexed by the same position, so it must hold at least historySize
            // values.
            if (pos != exercise.historySize() - 1 ||  oldData.getCompleted() != 0 || oldData.isRest()) {
                if (!oldData.isRest()) {
                    completed.add(new BarEntry(pos, oldData.getCompleted()));
                } else {
                    rest.add(new BarEntry(pos, oldData.getTarget()));
                }
                sevenDayAverage.add(new Entry(pos, dataSevenDayAverage.get(pos)));
            }
        }

        // Half a slot of padding on each side keeps the 0.7-wide bars centred on whole x values
        // from being clipped.
        chart.getXAxis().setAxisMinimum(newStart - 0.5f);
        chart.getXAxis().setAxisMaximum(days + 0.5f);

        LineDataSet dataSet = new LineDataSet(sevenDayAverage, "lset1");
        dataSet.setLineWidth(2f);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(Color.rgb(198, 40, 40));

        BarDataSet completeBarDataSet = new BarDataSet(completed, "Completed");
        BarDataSet restBarDataSet = new BarDataSet(rest, "REST");
        BarDataSet futureBarDataSet = new BarDataSet(future, "Target");


        completeBarDataSet.setColor(User.getDailyGraphColor(context, index));
        restBarDataSet.setColor(User.getRestGraphColor(context));
        futureBarDataSet.setColor(User.getTargetGraphColor(context));

        // This order fixes the data set indexes at 0, 1 and 2, which formatBarValue relies on.
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(completeBarDataSet);
        dataSets.add(restBarDataSet);
        dataSets.add(futureBarDataSet);

        float displayDensityScale = context.getResources().getConfiguration().fontScale;
        // Capping the font scale at 1.1 stops value labels from growing past 110%. Example: a base
        // of 10 with font scale 1.3 becomes 11.
        displayDensityScale = Math.min(displayDensityScale, 1.1f);
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(R.dimen.widget_bar_data_text, typedValue, true);
        float dataTextSize = typedValue.getFloat() * displayDensityScale;
        BarData barData = new BarData(dataSets);
        barData.setValueTextSize(dataTextSize);
        barData.setValueTextColor(textColor);
        barData.setValueFormatter(new ExerciseValueFormatter(exercise, 0));

        barData.setBarWidth(0.7f);
        // leftSpace is 0, so the minimum and maximum visible ranges are equal and pin the window
        // at exactly defaultDays + 1 slots.
        float leftSpace = 0.5f - 0.5f;
        chart.setVisibleXRangeMinimum(XvisibleRange - leftSpace);
        chart.setVisibleXRangeMaximum(XvisibleRange - leftSpace);

        CombinedData combinedData = new CombinedData();
        combinedData.setData(barData);

        // The line set is always built but is added only when the average option is on, with its
        // values hidden.
        if (isWidgetGraphAve ) {
            ArrayList<ILineDataSet> dataSets1 = new ArrayList<>();
            dataSets1.add(dataSet);
            LineData lineData = new LineData(dataSets1);

            lineData.setDrawValues(false);
            combinedData.setData(lineData);
        }
        chart.setData(combinedData);
        chart.invalidate();


    }

    @Override
    public int getCount() {
        // In single mode there is at most one row, and none when the list is empty.
        if (mExercises != null) {
            if (mUser.isWidgetSingle()) {
                return mExercises.isEmpty() ? 0 : 1;
            }
            return mExercises.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, and hasStableIds reports false to match.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // A null value lets the host use its default loading view.
        return null;
    }



    /**
     * Builds one row. Everything that touches the chart or fills rv runs inside the posted
     * runnable, and this thread continues only after the latch is released.
     */
    @Override
    public RemoteViews getViewAt(int position) {
        // Font scale is floored at 1 here and is used only for the text sizing after the latch.
        float displayDensityScale = Math.max(mContext.getResources().getConfiguration().fontScale, 1f);
        // Construct a RemoteViews item based on the widget_item layout, and
        // set the image and text of that view directly.
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_item);


        // Clamping to the last index keeps a stale single-mode position or row position within the
        // current list.
        int index = Math.min(mExercises.size() - 1, mUser.isWidgetSingle() ? mPosition : position);
        final Exercise exercise = mExercises.get(index);
        final CountDownLatch latch = new CountDownLatch(1);
        // The chart has to be drawn on the main thread; wait for it below
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
        final CombinedChart chart = new CombinedChart(mContext);
        drawGraph(chart, exercise, index, mContext, mMinWidth, mUser.isWidgetStats(), mUser.isWidgetGraphAve());

        Bitmap chartBitmap = null;
        // Example: width 300 with stats gives 300-130-32 = 138 dp, or 88 dp without stats. The
        // result is clamped to 40..300 dp and converted to pixels, so 138 dp at density 2 becomes
        // 276 px. The height is fixed at 100 dp.
        float chartMinWidth = mMinWidth - 130 - (mUser.isWidgetStats() ? 0 : 50) - 32;
        chartMinWidth = Math.min(Math.max(chartMinWidth, 40), 300);
        int mWidth = Math.round(chartMinWidth * mContext.getResources().getDisplayMetrics().density);

        int mHeight = Math.round(100 * mContext.getResources().getDisplayMetrics().density);
        // At 230 dp wide or narrower no bitmap is rendered, and the chart view is left unset
        // below.
        if (mMinWidth > 230) {
            chart.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY));
            chart.layout(0, 0, chart.getMeasuredWidth(), chart.getMeasuredHeight());
            chartBitmap = chart.getChartBitmap();
        }

        try (TypedArray images = mContext.getResources().obtainTypedArray(R.array.exercise_icons_transparent)) {
            // The icon id is masked before indexing the icon array. Any failure is logged and the
            // rest of the row is still filled.
            rv.setImageViewResource(R.id.widget_icon, images.getResourceId(exercise.getIconId() & TabChooserActivity.MAX_ICONS_MASK, -1));
        } catch (Exception e) {
            Timber.e(e);
        }
        rv.setInt(R.id.widget_icon, "setColorFilter", Color.WHITE);
        // Rest takes priority over paused, and paused takes priority over today's count.
        rv.setTextViewText(R.id.widget_completed, exercise.isRestToday() ? mContext.getString(R.string.rest) :
                !exercise.isPaused() ? exercise.formatOutput(exercise.getTodaysCompleted()) : mContext.getString(R.string.pause_caps));

        rv.setTextViewText(R.id.widget_target, exercise.formatOutput(exercise.sumTodaysTargetRIS()));
        if (mUser.isWidgetStats()) {
            rv.setTextViewText(R.id.stats1_value, exercise.formatOutput(exercise.getDailyRecord()));
            rv.setTextViewText(R.id.stats2_value, String.valueOf(exercise.getStreak()));
            rv.setTextViewText(R.id.stats3_value, exercise.formatOutput(exercise.getAllTimeTotal()));
            rv.setTextViewText(R.id.stats4_value, exercise.formatOutput(exercise.getSevenDayAve()));
            rv.setTextViewText(R.id.stats5_value, String.format(Locale.getDefault(), "%.0f%%", exercise.getChallengeActiveDaysPercentage()));
        }
        rv.setTextViewText(R.id.widget_streak_value, String.valueOf(exercise.getStreak()));
        if (mMinWidth > 230 ) {
            rv.setImageViewBitmap(R.id.widget_chart, chartBitmap);
        }
        if (mUser.isWidgetStats()) {
            // Stats 1 and 2 need more than 230 dp, stats 4 needs more than 190 dp and stats 5
            // needs more than 290 dp, while stats 3 keeps its layout visibility.
            rv.setViewVisibility(R.id.stats1_ll, mMinWidth > 230 ? View.VISIBLE : View.GONE);
            rv.setViewVisibility(R.id.stats2_ll, mMinWidth > 230 ? View.VISIBLE : View.GONE);
            rv.setViewVisibility(R.id.stats4_ll, mMinWidth > 190 ? View.VISIBLE : View.GONE);
            rv.setViewVisibility(R.id.stats5_ll, mMinWidth > 290 ? View.VISIBLE : View.GONE);
        }
        rv.setViewVisibility(R.id.widget_stats_ll, mMinHeight > 90 && mUser.isWidgetStats()? View.VISIBLE : View.GONE);
        // The separate streak row is hidden exactly when the stats panel is shown and the widget
        // is wider than 230 dp, because stats 2 then already shows the streak.
        rv.setViewVisibility(R.id.widget_streak_ll, mUser.isWidgetStats() && mMinWidth > 230 && mMinHeight > 90 ? View.GONE: View.VISIBLE);

        // Released only after every rv change, so the waiting thread sees a fully filled row.
        latch.countDown();


            }
        });

        try {
            // If interrupted, the error is logged and the row may be returned before the main
            // thread has filled it.
            latch.await();
        } catch (InterruptedException e) {
            Timber.e(e);
        }

        float statsText = mContext.getResources().getDimension(R.dimen.widget_stats_text);
        float statsEmoji = mContext.getResources().getDimension(R.dimen.widget_stats_emoji);
        // Sizes are given in pixels, so the system font scale is not applied again. Example: font
        // scale 1.5 gives 1.25/1.5 ≈ 0.83, so 12 px becomes 10 px. Emoji titles are always scaled,
        // which enlarges them at scale 1, while the values are rescaled only above 1.25.
        float scale = 1.25f/displayDensityScale;

        if (mUser.isWidgetStats()) {
            rv.setTextViewTextSize(R.id.stats1_title, TypedValue.COMPLEX_UNIT_PX, statsEmoji * scale);
            rv.setTextViewTextSize(R.id.stats2_title, TypedValue.COMPLEX_UNIT_PX, statsEmoji * scale);
            rv.setTextViewTextSize(R.id.stats3_title, TypedValue.COMPLEX_UNIT_PX, statsEmoji * scale);
            rv.setTextViewTextSize(R.id.stats4_title, TypedValue.COMPLEX_UNIT_PX, statsEmoji * scale);
            rv.setTextViewTextSize(R.id.stats5_title, TypedValue.COMPLEX_UNIT_PX, statsEmoji * scale);

            if (displayDensityScale > 1.25f) {
                rv.setTextViewTextSize(R.id.stats1_value, TypedValue.COMPLEX_UNIT_PX, statsText * scale);
                rv.setTextViewTextSize(R.id.stats2_value, TypedValue.COMPLEX_UNIT_PX, statsText * scale);
                rv.setTextViewTextSize(R.id.stats3_value, TypedValue.COMPLEX_UNIT_PX, statsText * scale);
                rv.setTextViewTextSize(R.id.stats4_value, TypedValue.COMPLEX_UNIT_PX, statsText * scale);
                rv.setTextViewTextSize(R.id.stats5_value, TypedValue.COMPLEX_UNIT_PX, statsText * scale);
            }
        }
        if (displayDensityScale > 1.25f) {
            rv.setTextViewTextSize(R.id.widget_streak_title, TypedValue.COMPLEX_UNIT_PX, statsText * scale);
            rv.setTextViewTextSize(R.id.widget_streak_value, TypedValue.COMPLEX_UNIT_PX, statsText * scale);

            float completed = mContext.getResources().getDimension(R.dimen.widget_graph_completed);
            rv.setTextViewTextSize(R.id.widget_completed, TypedValue.COMPLEX_UNIT_PX, completed * scale);
            float target = mContext.getResources().getDimension(R.dimen.widget_graph_target);
            rv.setTextViewTextSize(R.id.widget_target, TypedValue.COMPLEX_UNIT_PX, target * scale);
        }

        // Fill-in intent so that clicks on the item reach the provider's click template
        final Bundle extras = new Bundle();
        // The row position goes to the provider's click template. In single mode the provider uses
        // the widget's own index instead.
        extras.putInt(StreakWidgetProvider.EXTRA_ITEM, position);
        final Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        rv.setOnClickFillInIntent(R.id.widget_item_container, fillInIntent);

        return rv;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the same widget_item layout.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onCreate() {
        // Runs once before the host asks for any row and supplies both the exercise list and the
        // preferences.
        mExercises = ExerciseHandler.get(mContext).getActiveExercises();
        mUser = User.get(mContext);
    }

    @Override
    public void onDataSetChanged() {
        // Triggered when notifyAppWidgetViewDataChanged is called on the collection view.
        mExercises = ExerciseHandler.get(mContext).getActiveExercises();
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override
    public void onDestroy() {
    }
}
