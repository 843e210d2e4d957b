/*
 * Draws one exercise's history in a combined bar, line and scatter chart. It shows either single
 * days or totals summed into weekly, monthly or yearly buckets, chosen by the day count passed to
 * newInstance. onCreate reads the arguments and looks up the exercise and user. onCreateView
 * configures the chart, then addValues rebuilds every entry list, data set and axis setting from
 * scratch, and setPosition scrolls to the newest bucket. The seek bar and the weights and sets
 * toggles route back through setPosition or addValues, and a tapped bar reports its day or date
 * range to the parent fragment's listener.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.snackbar.Snackbar;
import com.galreria.ultimatechallenge.databinding.FragmentGraphBinding;
import com.galreria.ultimatechallenge.util.TakeScreenShot;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GraphFragment extends Fragment implements SeekBar.OnSeekBarChangeListener,
        OnChartValueSelectedListener  {

    private static final String ARG_ICON_ID = "iconId";
    private static final String ARG_NUM_DAYS = "numDays";
    private static final String ARG_NO_LABELS = "noLables";
    /**
     * Number of days shown after the history in the daily view. It is used for the future axis
     * labels, the future target bars, the x-axis range and the window that autoScaleLineChart
     * scans.
     */
    private static final int GRAPH_FUTURE_ITEMS = 30;
    private FragmentGraphBinding mBinding;

    /**
     * Selects the exercise through ExerciseHandler and is passed back in range-selected callbacks.
     */
    private int mIconId;
    /**
     * Bucket size in days: 1 is daily, 7 weekly, 30 monthly, and any other value falls to the
     * yearly branch of each switch.
     */
    private int mNumDays;
    private boolean mNoLabels = false;
    /**
     * Last left-axis maximum from autoScaleLineChart. addValues divides by it for the gray-zone
     * test and uses the daily record plus one while it is still zero; onCreateView resets it to
     * zero.
     */
    private float mLocalMaxima;
    /**
     * How many x units the view's left edge sits before the selected bucket. addValues sets it
     * from screen width, font scale and weight display, and setPosition subtracts it.
     */
    private float mOffset;

    private Exercise mExercise;
    private User mUser;
    private CombinedChart mChart;
    private XAxis xAxis;
    /**
     * Entry lists reused across addValues calls. They are cleared before each refill so that
     * repeated rebuilds never stack duplicate entries.
     */
    private ArrayList<BarEntry> yCompletedVals, yTargetVals, yPausedVals, yFutureVals, ySetVals, yTodayVal;
    /**
     * One flag per history day, true when that day's value lies within 7% of the axis maximum of
     * its seven-day average. A true flag blanks the average line's label for that day.
     */
    private ArrayList<Boolean> mHideValues;
    private ArrayList<Entry> ySevenDayAveVals, yWeightsVals;
    private OnFragmentInteractionListener mFragmentListener;
    /**
     * Gray-zone flag for today's target against the average. It is set only when today still has a
     * target bar.
     */
    private boolean mHideSevenLabel;

    public GraphFragment() {
        // Required empty public constructor
    }


    /**
     * Static entry points that forward to the private label, click and snackbar handlers, so these
     * can be reached with an explicit fragment instance.
     */
    public static String formatEntryData(float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return entryDataLabel(value, e, dataSetIndex, viewPortHandler);
    }

    public static String formatAverageValue(GraphFragment graphFragment, float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return graphFragment.weightOrAverageLabel(value, e, dataSetIndex, viewPortHandler);
    }

    public static String formatBarValue(GraphFragment graphFragment, float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return graphFragment.barLabel(value, e, dataSetIndex, viewPortHandler);
    }

    public static String formatLeftAxis(GraphFragment graphFragment, float value, AxisBase axisBase) {
        return graphFragment.leftAxisLabel(value, axisBase);
    }

    public static String formatRightAxis(GraphFragment graphFragment, float value, AxisBase axisBase) {
        return graphFragment.rightAxisLabel(value, axisBase);
    }

    public static String formatListLabel(ArrayList list, float value, AxisBase axisBase) {
        return listLabelAt(list, value, axisBase);
    }

    public static void onWeightsClick(GraphFragment graphFragment, View view) {
        graphFragment.applyWeightsClick(view);
    }

    public static void onSetsClick(GraphFragment graphFragment, View view) {
        graphFragment.applySetsClick(view);
    }

    public static void onShareClick(GraphFragment graphFragment, View view) {
        graphFragment.shareStats(view);
    }

    public static void handleScreenshotResult(GraphFragment graphFragment, Boolean result) {
        graphFragment.screenshotResult(result);
    }

    public static void onEmptyClick(View view) {
        ignoreScreenshotFailAction(view);
    }

    public static void onScreenshotSnackbarClick(Snackbar actionTarget, View view) {
        dismissScreenshotFail(actionTarget, view);
    }

    public static void onNoopClick(View view) {
        ignoreFutureHistoryAction(view);
    }

    public static void onFutureHistorySnackbarClick(Snackbar actionTarget, View view) {
        dismissFutureHistory(actionTarget, view);
    }

    /**
     * Truncates the x value to an index into the label list. An index out of range, a negative
     * value or a null element gives an empty string. For example, 2.7 reads element 2, and -0.5 is
     * rejected by the lower bound before it could truncate to 0.
     */
    private static String listLabelAt(ArrayList list, float value, AxisBase axisBase) {
        String label = null;
        if (value < list.size() && value >= 0) {
            label = (String) list.get((int) value);
        }
        return label == null ? "" : label;
    }

    /**
     * dataSetIndex follows the order in which addValues adds bar sets: 0 completed, 1 rest
     * targets, 2 paused. So rest bars show the rest string and paused bars show "P". A zero value
     * on an entry whose total is nonzero, such as a zero segment of a stacked sets bar, gets no
     * label; every other value goes through the exercise's own formatting, rounded to a whole
     * number.
     */
    private String barLabel(float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if (dataSetIndex == 1) {
            return getString(R.string.rest);
        } else if (dataSetIndex == 2) {
            return "P";
        } else if (value == 0 && e.getY() != 0) {
            return "";
        } else {
            return mExercise.formatOutput(Math.round(value));
        }
    }

    private String weightOrAverageLabel(float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The entry's x is a day index into mHideValues. The range check keeps future or negative
        // x values from indexing past the list.
        if ((int) e.getX() < mHideValues.size() && (int) e.getX() >= 0 && mHideValues.get((int) e.getX())) {
            return "";
        } else {
            // The last history index is today. The average point there shows the word for average
            // instead of a number, unless today's target falls in the gray zone.
            int todaysIndex = mHideValues.size() - 1;
            // Other days show one decimal place; for example, 12.36 prints as "12.4".
            DecimalFormat df = new DecimalFormat("0.0");
            String valStr = df.format(value);
            if (e.getX() == todaysIndex) {
                return mHideSevenLabel ? "" : getString(R.string.average);
            } else {
                return valStr;
            }
        }
    }

    /**
     * Axis values are truncated to whole numbers before formatting, so 7.9 is shown as 7.
     */
    private String rightAxisLabel(float value, AxisBase axis) {
        return mExercise.formatOutput((int) value);
    }

    private String leftAxisLabel(float value, AxisBase axis) {
        return mExercise.formatOutput((int) value);
    }

    /**
     * Shows the Float stored as the entry's data rather than its y value. Weight markers built in
     * addValues carry the divided weight there, so a marker drawn at y 3.0 can read "22.5".
     * Entries without Float data get no label.
     */
    private static String entryDataLabel(float val, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
        String label = "";
        if (e.getData() instanceof Float) {
            label = String.valueOf((Float) e.getData());
        }
        return label;
    }

    /**
     * Packs the exercise icon id, bucket size and label switch into arguments, which onCreate
     * reads back after re-creation.
     */
    public static GraphFragment newInstance(int iconID, int numDays, boolean noLabels) {
        GraphFragment fragment = new GraphFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ICON_ID, iconID);
        args.putInt(ARG_NUM_DAYS, numDays);
        args.putBoolean(ARG_NO_LABELS, noLabels);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads the seek bar's current progress, a bucket index, and scrolls the chart to it; the
        // invalidate forces a redraw at the new position.
        setPosition(mBinding.seekBar.getProgress());
        if (mChart != null) {
            mChart.invalidate();
        }
    }

    private void animate() {
        if (mChart != null) {
            // Bounces the bars up from zero over 1.5 seconds.
            mChart.animateY(1500, Easing.EaseOutBounce);
        }
    }

    /**
     * Rescales both y axes to the data near the view, and only in the daily mode. It scans history
     * from 30 days before progress up to today, then up to 30 future days, taking the largest
     * completed or target count and the largest divided weight. One guard counter caps both loops
     * at 61 steps in total. Both maxima get 20% headroom, so a peak of 50 gives an axis top of 60.
     */
    private void autoScaleLineChart(int progress) {
        if (mNumDays == 1) {
            int sevenDayStartIndex = Math.max(progress - GRAPH_FUTURE_ITEMS, 0);
            int guard = 60;
            float localMaxima = 0;
            float futureMaxima = 0;
            for (int offset = sevenDayStartIndex; offset <= mExercise.getElapsedDays(); offset++) {
                localMaxima = Math.max(mExercise.getExercisePerformed(offset).getCompleted(), localMaxima);
                for (Integer thisWeight : mExercise.getExercisePerformed(offset).getCompletedWIS()) {
                    futureMaxima = Math.max(futureMaxima, ((float) thisWeight) / mUser.getWeightDivider());
                }
                if (guard-- == 0) {
                    break;
                }
            }
            // The future scan starts tomorrow when today already has completed reps, since today's
            // count is then in history and was covered by the first loop.
            Calendar date = (Calendar) mExercise.getTodaysDate().clone();
            int start = mExercise.getTodaysCompleted() > 0 ? 1 : 0;
            date.add(Calendar.DATE, start);
            for (int i = start; i < GRAPH_FUTURE_ITEMS; ++i) {
                localMaxima = Math.max(mExercise.getFutureTarget(date, i), localMaxima);
                futureMaxima = Math.max(futureMaxima, (float) mExercise.getFutureWeights(date, i) / mUser.getWeightDivider());
                date.add(Calendar.DATE, 1);
                if (guard-- == 0) {
                    break;
                }
            }
            localMaxima *= 1.2f;
            futureMaxima *= 1.2f;
            // The right axis follows the weights only when weights are shown and at least one
            // weight is nonzero; otherwise it matches the left axis.
            float rightMaxima = futureMaxima == 0 || !mExercise.isGraphWeights() ? localMaxima : futureMaxima;
            mLocalMaxima = localMaxima;
            mChart.getAxisLeft().setAxisMaximum(localMaxima);
            mChart.getAxisRight().setAxisMaximum(mExercise.isGraphWeights() ? rightMaxima : localMaxima);
            AxisBase leftAxis = mChart.getAxisLeft();
            AxisBase rightAxis = mChart.getAxisRight();
            if (mNoLabels) {
                leftAxis.setDrawLabels(false);
                rightAxis.setDrawLabels(false);
            } else {
                // Below a maximum of 10, one label per whole unit is requested, so 8.4 gives 8
                // labels; larger maxima are capped at 10.
                if (mLocalMaxima < 10) {
                    leftAxis.setLabelCount((int) mLocalMaxima, false);
                    rightAxis.setLabelCount((int) mLocalMaxima, false);
                } else {
                    leftAxis.setLabelCount(10, false);
                    rightAxis.setLabelCount(10, false);
                }
            }
            // Offsets are recomputed so that the new axis maxima and label counts take effect in
            // the layout.
            mChart.calculateOffsets();
            mChart.animate();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e != null) {
            Calendar startDate = (Calendar) mExercise.getStartDate().clone();
            int xVal = (int) e.getX();
            // In bucketed views a bucket whose completed total is zero, or an x outside the list,
            // only shows a no-data toast.
            if ((mNumDays > 1 && (xVal >= 0 && xVal < yCompletedVals.size() ? yCompletedVals.get(xVal).getY() : 0.0f) == 0)) {
                Toast.makeText(requireContext(), getString(R.string.no_data), Toast.LENGTH_LONG).show();
            } else {
                switch (mNumDays) {
                    case 1:
                        int pos = (int) e.getX();
                        ExercisePerformed selection = mExercise.getExercisePerformed(pos);
                        // Positions past the end of history are future days, which have nothing to
                        // open, so they show the future-history message.
                        if (mFragmentListener != null && pos < mExercise.getAllHistory().size()) {
                            mFragmentListener.graphFragmentItemSelected(selection.getElapsedDays());
                        } else if (getActivity() != null) {
                            Snackbar actionTarget = Snackbar.make(getActivity().findViewById(android.R.id.content),
                                    getString(R.string.future_history), -2);
                            actionTarget.setAction(R.string.ok, new StaticClickDispatcher(11));
                            actionTarget.getView().setOnClickListener(new ModelActionClickListener(actionTarget, 6));
                            actionTarget.setTextMaxLines(5);
                            actionTarget.show();
                        }
                        break;
                    case 7:
                        startDate.add(Calendar.DAY_OF_MONTH, (xVal) * 7);
                        Calendar sevenDayEnd = (Calendar) startDate.clone();
                        sevenDayEnd.add(Calendar.DAY_OF_MONTH, 6);
                        if (mFragmentListener != null) {
                            mFragmentListener.graphFragmentRangeSelected(startOfDay(startDate), endOfDay(sevenDayEnd), mIconId);
                        }
                        break;
                    case 30:
                        // Bucket 0 runs from the start date to the end of its month; later
                        // buckets are whole calendar months, as addValues builds them. A start of
                        // Jan 15 with xVal 2 gives Mar 1 to Mar 31.
                        startDate.add(Calendar.MONTH, xVal);
                        if (xVal > 0) {
                            startDate.set(Calendar.DAY_OF_MONTH, 1);
                        }
                        Calendar monthEnd = (Calendar) startDate.clone();
                        monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                        if (mFragmentListener != null) {
                            mFragmentListener.graphFragmentRangeSelected(startOfDay(startDate), endOfDay(monthEnd), mIconId);
                        }
                        break;
                    default:
                        // Bucket 0 runs from the start date to Dec 31 of its year; later buckets
                        // are whole calendar years, from Jan 1.
                        startDate.add(Calendar.YEAR, xVal);
                        if (xVal > 0) {
                            startDate.set(Calendar.DAY_OF_YEAR, 1);
                        }
                        // The year's end is fixed to December 31 of the bucket's year.
                        Calendar yearEnd = (Calendar) startDate.clone();
                        yearEnd.set(Calendar.MONTH, Calendar.DECEMBER);
                        yearEnd.set(Calendar.DAY_OF_MONTH, 31);
                        if (mFragmentListener != null) {
                            mFragmentListener.graphFragmentRangeSelected(startOfDay(startDate), endOfDay(yearEnd), mIconId);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments that are missing leave the fields at their defaults. The exercise and user
        // lookups need the host activity, so this method must run while the fragment is attached.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIconId = getArguments().getInt(ARG_ICON_ID);
            mNumDays = getArguments().getInt(ARG_NUM_DAYS);
            mNoLabels = getArguments().getBoolean(ARG_NO_LABELS);
        }
        mExercise = ExerciseHandler.get(requireActivity()).getExercise(mIconId);
        mUser = User.get(requireActivity());
        // The parent fragment must implement the listener interface, or the cast throws. Without a
        // parent the field stays null and selection callbacks are skipped.
        mFragmentListener = (OnFragmentInteractionListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mLocalMaxima is reset so that the first addValues falls back to the daily record plus
        // one for its gray-zone test.
        mBinding = FragmentGraphBinding.inflate(inflater, container, false);
        mLocalMaxima = 0;

        // A chart left from an earlier view is cleared before the field is pointed at the new
        // binding's chart.
        if (mChart != null) {
            mChart.clear();
        }
        mChart = mBinding.combinedChart;
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.getLegend().setEnabled(false);
        mChart.getDescription().setEnabled(false);

        xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        if (mNoLabels) {
            xAxis.setDrawLabels(false);
        } else {
            xAxis.setLabelCount(7);
        }
        xAxis.setTextColor(Color.WHITE);
        // 285 degrees tilts the date labels steeply so that long dates fit under narrow bars.
        xAxis.setLabelRotationAngle(285f);

        // Data has to be built before scrolling, because setPosition moves within the x range that
        // addValues sets. The start position is the newest bucket; for example, 20 elapsed days in
        // weekly mode give bucket 2.
        addValues();
        setPosition(mExercise.getElapsedDays() / mNumDays);
        mBinding.seekBar.setProgress(mExercise.getElapsedDays() / mNumDays);

        // The weights and sets toggles only apply to daily bars. INVISIBLE hides them in other
        // views but keeps their layout space.
        mBinding.showWeights.setVisibility(mNumDays == 1 ? View.VISIBLE : View.INVISIBLE);
        mBinding.showWeights.setChecked(mExercise.isGraphWeights());
        mBinding.showWeights.setOnClickListener(new GraphClickListener(this, 0));
        mBinding.showSets.setVisibility(mNumDays == 1 ? View.VISIBLE : View.INVISIBLE);
        mBinding.showSets.setChecked(mExercise.isGraphSets());
        mBinding.showSets.setOnClickListener(new GraphClickListener(this, 1));
        mBinding.shareStats.setOnClickListener(new GraphClickListener(this, 2));

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released with the view hierarchy. mChart keeps its old reference until
        // the next onCreateView replaces it.
        mBinding = null;
    }

    /**
     * Implemented by the parent fragment. Item selection passes a history day's elapsed-day
     * number; range selection passes inclusive start and end milliseconds along with the
     * exercise's icon id.
     */
    public interface OnFragmentInteractionListener {
        void graphFragmentItemSelected(int position);

        void graphFragmentRangeSelected(long startMillis, long endMillis, int iconId);
    }

    public void setPosition(int progress) {
        // moveViewToX sets the left edge, so subtracting mOffset places the selected bucket toward
        // the right of the view. The clamp matches the x-axis minimum of -0.5: progress 3 with
        // offset 5.5 would give -2.5 and is raised to -0.5.
        float position = progress - mOffset;
        if (position < -0.5f) {
            position = -0.5f;
        }
        if (mChart != null) {
            mChart.moveViewToX(position);
            autoScaleLineChart(progress);
        }
    }

    /**
     * Works on a clone, so the caller's calendar keeps its time fields.
     */
    private long startOfDay(@NonNull Calendar date) {
        Calendar startDate = (Calendar) date.clone();
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        return startDate.getTimeInMillis();
    }

    private long endOfDay(@NonNull Calendar date) {
        Calendar endDate = (Calendar) date.clone();
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        endDate.set(Calendar.MILLISECOND, 999);
        return endDate.getTimeInMillis();
    }

    /**
     * Rebuilds the whole chart from the exercise. It builds the x labels for the bucket size, sets
     * up both y axes and the seek bar range, fills the entry lists, then wraps them in styled data
     * sets. It also picks bar width and visible range, and sets the combined bar, line and scatter
     * data. Each call discards the previous data, which is how the weights and sets toggles apply
     * their changes.
     */
    public void addValues() {
        String title = mExercise.getExerciseNameStr();
        // Resources and the seek bar binding are needed below, so a detached fragment builds
        // nothing.
        if (getActivity() == null) {
            return;
        }
        float fontScale = getResources().getConfiguration().fontScale;
        ArrayList<String> xVals = new ArrayList<>();
        TypedValue outValue = new TypedValue();

        String dateFormat = mNumDays == 1 ? mUser.getShortDateFormatStr() :
                mNumDays == 7 ? mUser.getMidDateFormatStr() :
                        mUser.getDateFormatStr();
        DateFormat df = new SimpleDateFormat(dateFormat, Locale.getDefault());

        Calendar startDate = (Calendar) mExercise.getStartDate().clone();
        Calendar endDate;
        // Labels are formatted in the start date's time zone so that they name the same calendar
        // days that the exercise counts.
        df.setTimeZone(startDate.getTimeZone());

        endDate = mExercise.getTodaysDate();
        final Calendar currentDate = (Calendar) endDate.clone();
        List<Float> sevenDayAve = new ArrayList<>();
        // Seven-day averages exist only for the daily view and are read by history position in the
        // loop further down.
        if (mNumDays == 1) {
            sevenDayAve = mExercise.calculateSevenDayAverages();
            mChart.setClipValuesToContent(true);
        }
        switch (mNumDays) {
            case 1:
                // One label for each history day plus 30 future days; the label at today's index
                // says TODAY. For example, 10 elapsed days give 41 labels.
                for (int j = 0; j <= mExercise.getElapsedDays() + GRAPH_FUTURE_ITEMS; j++) {
                    if (j == mExercise.getElapsedDays()) {
                        xVals.add(getString(R.string.today).toUpperCase(Locale.getDefault()));
                    } else {
                        xVals.add(df.format(startDate.getTime()));
                    }
                    startDate.add(Calendar.DATE, 1);
                }
                mChart.setExtraBottomOffset(10);
                break;
            case 7:
                // One label per weekly bucket, including the current week: 15 elapsed days give
                // 15/7+1 = 3 labels.
                for (int i = 0; i <= mExercise.getElapsedDays() / 7; i++) {
                    xVals.add(df.format(startDate.getTime()));
                    startDate.add(Calendar.DATE, 7);
                }
                mChart.setExtraBottomOffset(5);
                break;
            case 30:
                mChart.setExtraBottomOffset(15);
                // The counter starts at the days since the first of the start month and drops by
                // each month's length. So every month touched gets one label: a start of Jan 15
                // with 20 elapsed days gives 35, then 4, then a negative value, labelling Jan and
                // Feb. The date check drops a label for a month that starts after today, unless it
                // is today's month.
                final int finalStartDayOfMonth = startDate.get(Calendar.DAY_OF_MONTH);
                startDate.set(Calendar.DAY_OF_MONTH, 1);
                for (int month = mExercise.getElapsedDays() + finalStartDayOfMonth; month > 0; ) {
                    month -= startDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (!startDate.after(endDate) || startDate.get(Calendar.MONTH) == endDate.get(Calendar.MONTH)) {
                        xVals.add(startDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + startDate.get(Calendar.YEAR));
                    }
                    startDate.add(Calendar.MONTH, 1);
                }
                break;
            default:
                mChart.setExtraBottomOffset(15);
                // The counter starts at the elapsed days plus the start year's length minus one
                // and drops by one year's length per step, so a partly elapsed year still gets a
                // step. The date check drops a label for a step that lands past today, unless it
                // is in today's year.
                for (int month = mExercise.getElapsedDays() + startDate.getActualMaximum(Calendar.DAY_OF_YEAR) - 1; month > 0; ) {
                    month -= startDate.getActualMaximum(Calendar.DAY_OF_YEAR);
                    if (!startDate.after(endDate) || startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)) {
                        xVals.add(String.valueOf(startDate.get(Calendar.YEAR)));
                    }
                    startDate.add(Calendar.DAY_OF_YEAR, startDate.getActualMaximum(Calendar.DAY_OF_YEAR));
                }
                break;
        }
        xAxis.setValueFormatter(new AxisValueFormatter(1, xVals));
        getActivity().getResources().getValue(R.dimen.graph_axis_text_size, outValue, true);
        // The axis text size comes from a dimension resource scaled by the user's font scale.
        float textSize = outValue.getFloat() * fontScale;

        YAxis leftAxis = mChart.getAxisLeft();
        if (mNoLabels) {
            leftAxis.setDrawLabels(false);
        } else {
            leftAxis.setLabelCount(10, false);
        }
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(20f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setTextSize(textSize);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        if (mNoLabels) {
            rightAxis.setDrawLabels(false);
        } else {
            rightAxis.setLabelCount(10, false);
        }
        rightAxis.setSpaceTop(20f);
        rightAxis.setAxisMinimum(0);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setTextSize(textSize);
        leftAxis.setValueFormatter(new GraphValueFormatter(this, 0));
        rightAxis.setValueFormatter(new GraphValueFormatter(this, 1));
        // The seek bar runs from bucket 0 to the newest bucket, elapsed days divided by the bucket
        // size.
        mBinding.seekBar.setProgress(mExercise.getElapsedDays() / mNumDays);
        mBinding.seekBar.setMax(mExercise.getElapsedDays() / mNumDays);
        mBinding.seekBar.setOnSeekBarChangeListener(this);

        // The lists are created on the first call and cleared on later ones, so the data sets
        // below never see leftovers from an earlier build.
        if (yCompletedVals == null) {
            yCompletedVals = new ArrayList<>();
            yTargetVals = new ArrayList<>();
            yPausedVals = new ArrayList<>();
            ySevenDayAveVals = new ArrayList<>();
            yWeightsVals = new ArrayList<>();
            mHideValues = new ArrayList<>();
            yFutureVals = new ArrayList<>();
            ySetVals = new ArrayList<>();
            yTodayVal = new ArrayList<>();
        } else {
            //Clear the lists before attempting to add new values.
            yCompletedVals.clear();
            yTargetVals.clear();
            yPausedVals.clear();
            ySevenDayAveVals.clear();
            yWeightsVals.clear();
            mHideValues.clear();
            yFutureVals.clear();
            yTodayVal.clear();
            ySetVals.clear();
            mChart.invalidate();
        }

        if (mNumDays == 1) {
            // Each history day goes into exactly one of the rest, paused or completed groups. Rest
            // and paused days plot their target; completed days also get a stacked sets bar and
            // weight markers, and every day gets a seven-day average point.
            for (int i = 0; i < mExercise.historySize(); i++) {
                ExercisePerformed exercisePerformed = mExercise.getExercisePerformed(i);
                if (mExercise.getExercisePerformed(i).isRest()) {
                    yTargetVals.add(new BarEntry(exercisePerformed.getElapsedDays(), exercisePerformed.getTarget()));
                } else if (exercisePerformed.isPaused()) {
                    yPausedVals.add(new BarEntry(exercisePerformed.getElapsedDays(), exercisePerformed.getTarget()));
                } else {
                    // Each completed set becomes one stack segment. The weight list can be shorter
                    // than the set list, in which case its last weight is reused for the later
                    // sets.
                    float[] repSets = new float[exercisePerformed.getCompletedRepsSets()];
                    for (int j = 0, setOffset = 0; j < exercisePerformed.getCompletedRepsSets(); j++) {
                        repSets[j] = exercisePerformed.getCompletedRIS().get(j);
                        float thisWeight = (float) exercisePerformed.getCompletedWIS().get(Math.min(j, exercisePerformed.getCompletedWIS().size() - 1))
                                / mUser.getWeightDivider();
                        if (thisWeight > 0) {
                            // A marker sits 30% of the way up its set's segment, above the reps of
                            // earlier sets. Sets of 10 and 8, both with weights, put markers at y
                            // 3 and y 12.4.
                            Entry weightEntry = new Entry(exercisePerformed.getElapsedDays(), setOffset + (0.3f * repSets[j]));
                            weightEntry.setData(thisWeight);
                            weightEntry.setIcon(requireContext().getDrawable(R.drawable.ic_dumbbell_t));
                            yWeightsVals.add(weightEntry);
                        }
                        setOffset += Math.round(repSets[j]);
                    }
                    // The last history day is left out when it has zero completed, so an unworked
                    // today shows only its target bar below.
                    if (exercisePerformed.getElapsedDays() != mExercise.historySize() - 1 || exercisePerformed.getCompleted() != 0) {
                        ySetVals.add(new BarEntry(exercisePerformed.getElapsedDays(), repSets));
                        yCompletedVals.add(new BarEntry(exercisePerformed.getElapsedDays(), exercisePerformed.getCompleted()));
                    }
                }
                ySevenDayAveVals.add(new Entry(exercisePerformed.getElapsedDays(), sevenDayAve.get(i)));
                float localMaxima = mLocalMaxima > 0 ? mLocalMaxima : mExercise.getDailyRecord() + 1;
                float grayZone = .07f;
                int checkValue = exercisePerformed.isRest() ? exercisePerformed.getTarget() :
                        exercisePerformed.getCompleted();
                // A day is flagged when its value is within 7% of the axis maximum of its average.
                // With a maximum of 50, 20 completed against an average of 22 gives 0.04, which is
                // flagged. Rest days compare their target instead.
                mHideValues.add(Math.abs(checkValue - sevenDayAve.get(i)) / localMaxima <= grayZone);
            }
            int elapsedDays = mExercise.getElapsedDays();
            int i = 0;
            // When today is done or is a rest day, the future bars start tomorrow at x elapsed+1,
            // and the first future index is skipped.
            if (mExercise.getTodaysCompleted() > 0 || mExercise.isRestToday()) {
                i = 1;
                elapsedDays++;
                currentDate.add(Calendar.DATE, 1);
            } else if (mExercise.getTodaysCompleted() == 0) {
                // Otherwise today's target gets its own bar and weight marker at today's x. Its
                // gray-zone flag reads the average at today's index, clamped to the last average.
                final int todayVal = mExercise.getFutureTarget(currentDate, 0);
                yTodayVal.add(new BarEntry(elapsedDays, todayVal));
                yWeightsVals.add(new Entry(elapsedDays, (float) mExercise.getFutureWeights(currentDate, 0)
                        / mUser.getWeightDivider()));
                currentDate.add(Calendar.DATE, 1);
                final float localMaxima = mLocalMaxima > 0 ? mLocalMaxima : mExercise.getDailyRecord() + 1;
                final float grayZone = .07f;
                mHideSevenLabel = Math.abs(todayVal - sevenDayAve.get(Math.min(elapsedDays, sevenDayAve.size() - 1))) / localMaxima <= grayZone;
                elapsedDays++;
                i = 1;
            }
            // Future target bars and weight markers continue one x unit per day up to index 29.
            for (; i < GRAPH_FUTURE_ITEMS; ++i) {
                yFutureVals.add(new BarEntry(elapsedDays, mExercise.getFutureTarget(currentDate, i)));
                yWeightsVals.add(new Entry(elapsedDays, (float) mExercise.getFutureWeights(currentDate, i)
                        / mUser.getWeightDivider()));
                currentDate.add(Calendar.DATE, 1);
                elapsedDays++;
            }
        } else {
            // The bucketed views sum completed counts per bucket. Whenever a day falls past the
            // current bucket, the running total is written out as a bar and reset, and the last
            // bucket is written out after the loop.
            int tempNum = 0;
            int tempTotal = 0;
            int date;
            switch (mNumDays) {
                case 7:
                    for (int i = 0; i < mExercise.historySize(); i++) {
                        ExercisePerformed p = mExercise.getExercisePerformed(i);
                        // Weekly buckets come from integer division: days 0 to 6 fall into bucket
                        // 0, and day 7 writes it out.
                        int j = p.getElapsedDays() / mNumDays;
                        if (j > tempNum) {
                            yCompletedVals.add(new BarEntry(tempNum, tempTotal));
                            tempNum++;
                            tempTotal = 0;
                        }
                        tempTotal += p.getCompleted();
                    }
                    yCompletedVals.add(new BarEntry(tempNum, tempTotal));
                    break;
                case 30: {
                    date = mExercise.getStartDate().get(Calendar.MONTH);
                    int i = 0;
                    Calendar tempCal = (Calendar) mExercise.getStartDate().clone();
                    // tempCal walks one day per history entry from the start date. When its month
                    // differs from the tracked month, the total is written out and the tracked
                    // month advances, wrapping from 11 to 0.
                    while (i < mExercise.historySize()) {
                        while (tempCal.get(Calendar.MONTH) != date) {
                            yCompletedVals.add(new BarEntry(tempNum, tempTotal));
                            date += 1;
                            date %= 12;
                            tempTotal = 0;
                            tempNum++;
                        }
                        tempTotal += mExercise.getExercisePerformed(i).getCompleted();
                        tempCal.add(Calendar.DATE, 1);
                        i++;
                    }
                    yCompletedVals.add(new BarEntry(tempNum, tempTotal));
                    break;
                }
                default:
                    date = mExercise.getStartDate().get(Calendar.YEAR);
                    Calendar tempCal = (Calendar) mExercise.getStartDate().clone();
                    // Same walk for years; year numbers only grow, so no wrap is needed.
                    for (int i = 0; i < mExercise.historySize(); i++, tempCal.add(Calendar.DATE, 1)) {
                        while (tempCal.get(Calendar.YEAR) != date) {
                            yCompletedVals.add(new BarEntry(tempNum, tempTotal));
                            date += 1;
                            tempTotal = 0;
                            tempNum++;
                        }
                        tempTotal += mExercise.getExercisePerformed(i).getCompleted();
                    }
                    yCompletedVals.add(new BarEntry(tempNum, tempTotal));
                    break;
            }
        }
        // The x range spans half a bar before bucket 0 to 1.5 past the newest bucket, plus 30 in
        // the daily view for the future bars. Ten elapsed days in the daily view give -0.5 to
        // 41.5.
        float startRange = -0.5f;
        float endRange = 1.5f;
        endRange += mExercise.historySize() > 0 ? mExercise.getElapsedDays() / mNumDays : 0;
        endRange = mNumDays == 1 ? endRange + 30f : endRange;

        mChart.getXAxis().setAxisMinimum(startRange);
        mChart.getXAxis().setAxisMaximum(endRange);
        mChart.getXAxis().setTextSize(textSize);
        int color0 = Color.rgb(30, 136, 229);
        int color1 = Color.rgb(66, 165, 245);
        int color2 = Color.rgb(198, 40, 40);
        int color4 = Color.rgb(255, 112, 67);
        int color5 = Color.rgb(225, 190, 231);
        BarDataSet setComp = new BarDataSet(yCompletedVals, title);
        BarDataSet setTargets = new BarDataSet(yTargetVals, title);
        BarDataSet setPaused = new BarDataSet(yPausedVals, title);
        BarDataSet setToday = new BarDataSet(yTodayVal, title);
        BarDataSet setFuture = new BarDataSet(yFutureVals, title);
        BarDataSet setSets = new BarDataSet(ySetVals, title);
        LineDataSet set7DayAve = new LineDataSet(ySevenDayAveVals, title);
        set7DayAve.setLineWidth(2);
        set7DayAve.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Scatter shapes are drawn at size 0, so only the dumbbell icons attached to each weight
        // entry show.
        ScatterDataSet setWeighs = new ScatterDataSet(yWeightsVals, title);
        setWeighs.setAxisDependency(YAxis.AxisDependency.LEFT);
        setWeighs.setScatterShapeHoleRadius(9.0f);
        setWeighs.setScatterShapeSize(0);
        setWeighs.setDrawIcons(true);
        setWeighs.setIconsOffset(new MPPointF(0.44f, 0));
        setWeighs.setValueFormatter(new FragmentDispatchListener(3));

        switch (mNumDays) {
            case 1:
                // With sets shown, the completed bars turn transparent so that the stacked sets
                // bars at the same x are what is seen.
                setComp.setColor(mExercise.isGraphSets() ? Color.TRANSPARENT : User.getDailyGraphColor(requireContext(), Color.TRANSPARENT));
                setSets.setColors(color0, color1);
                break;
            case 7:
                setComp.setColor(User.getWeeklyGraphColor(requireContext()));
                break;
            case 30:
                setComp.setColors(User.getMonthlyGraphColor(requireContext()));
                break;
            default:
                setComp.setColors(User.getYearlyGraphColor(requireContext()));
                break;
        }
        setTargets.setColor(User.getRestGraphColor(requireContext()));
        setPaused.setColor(color5);
        setToday.setColors(User.getTargetGraphColor(requireContext()));
        setFuture.setColors(User.getFutureGraphColor(requireContext()));
        set7DayAve.setColor(color2);
        setWeighs.setColor(color4);

        // The order added here is the dataSetIndex that barLabel branches on: completed, rest and
        // paused first, then today, future and sets in the daily view.
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();

        // add the datasets
        dataSets.add(setComp);
        dataSets.add(setTargets);
        dataSets.add(setPaused);
        if (mNumDays == 1) {
            setComp.setValueTextSize(9.0f);
            dataSets.add(setToday);
            dataSets.add(setFuture);
            if (mExercise.isGraphSets()) {
                dataSets.add(setSets);
            }
        }

        BarData data = new BarData(dataSets);
        if (getActivity() != null) {
            getActivity().getResources().getValue(R.dimen.bar_data_text_size, outValue, true);
            data.setValueTextSize(outValue.getFloat() * fontScale);
        }
        data.setValueTextColor(Color.WHITE);
        data.setValueFormatter(new GraphValueFormatter(this, 2));

        if (mNumDays == 1) {
            requireActivity().getResources().getValue(R.dimen.bar_sets_text_size, outValue, true);
            setSets.setValueTextSize(outValue.getFloat() * fontScale);
            setSets.setValueTextColor(requireActivity().getColor(R.color.grey_200));
        }
        float groupSpace;
        int initialBarCount = 7;
        final int widthDp = mUser.getSmallestScreenWidthDp();
        // The minimum visible range is 7 bars on screens wider than 600dp and 4 otherwise.
        float maxBarCount = widthDp > 600 ? 7f : 4f;
        mChart.setVisibleXRangeMinimum(maxBarCount);
        final boolean showingWeights = mExercise.isGraphWeights() && mNumDays == 1;
        // The roomy branch applies when no time or steps recording, weight display or large font
        // crowds the bars, or whenever the screen is at least 600dp. Bars are 0.5 wide with
        // weights, leaving room for the icons, and 0.7 wide otherwise.
        if (
                !(mExercise.isRecordingModeTime() ||
                        mExercise.isRecordingModeSteps() ||
                        showingWeights ||
                        fontScale > 1.1f)
                        ||
                        widthDp >= 600
        ) {
            groupSpace = showingWeights ? 0.5f : 0.7f;
            data.setBarWidth(groupSpace); // set custom bar width
            // Wide screens without weights or a large font show up to 13 bars with an offset of
            // 8.5; other roomy cases show 10 bars with an offset of 7.5.
            maxBarCount = (widthDp >= 600 && !showingWeights && !(fontScale > 1.1f)) ?
                    initialBarCount + 6f : initialBarCount + 3f;
            mOffset = (widthDp >= 600 && !showingWeights && !(fontScale > 1.1f)) ?
                    5.5f + 3f : 5.5f + 2f;
        } else {
            groupSpace = showingWeights ? 0.5f : 0.7f;
            data.setBarWidth(groupSpace); // set custom bar width
            // Crowded narrow screens show up to 7 bars with an offset of 5.5.
            maxBarCount = maxBarCount + 3f;
            mOffset = 5.5f;
        }
        mChart.setVisibleXRangeMaximum(maxBarCount);
        final CombinedData combinedData = new CombinedData();
        combinedData.setData(data);

        // The average line is added only in the daily view, and the weight scatter only when
        // weights are also turned on.
        if (mNumDays == 1) {
            ArrayList<ILineDataSet> sevenDayDataSet = new ArrayList<>();
            ArrayList<IScatterDataSet> scatterDataSet = new ArrayList<>();
            sevenDayDataSet.add(set7DayAve);
            LineData lineData = new LineData(sevenDayDataSet);
            lineData.setValueTextColor(Color.WHITE);
            if (getActivity() != null) {
                getActivity().getResources().getValue(R.dimen.bar_data_text_size, outValue, true);
                lineData.setValueTextSize(outValue.getFloat() * fontScale);
            }
            lineData.setValueFormatter(new GraphValueFormatter(this, 3));
            combinedData.setData(lineData);
            if (mExercise.isGraphWeights()) {
                scatterDataSet.add(setWeighs);
                ScatterData scatterData = new ScatterData(scatterDataSet);
                scatterData.setValueTextColor(Color.WHITE);
                if (getActivity() != null) {
                    getActivity().getResources().getValue(R.dimen.scatter_data_text_size, outValue, true);
                    scatterData.setValueTextSize(outValue.getFloat() * fontScale);
                }
                combinedData.setData(scatterData);
            }
        }
        animate();
        // set data
        mChart.setData(combinedData);
        mChart.setVisibleXRangeMaximum(70f);
    }

    private void applyWeightsClick(View view) {
        // The toggle is stored on the exercise before the rebuild, because addValues reads it from
        // there. The view then scrolls back to the newest bucket.
        mExercise.setGraphWeights(mBinding.showWeights.isChecked());
        mChart.clear();
        addValues();
        setPosition(mExercise.getElapsedDays() / mNumDays);
    }

    private void applySetsClick(View view) {
        // Same flow as the weights toggle, for the stacked sets display.
        mExercise.setGraphSets(mBinding.showSets.isChecked());
        mChart.clear();
        addValues();
        setPosition(mExercise.getElapsedDays() / mNumDays);
    }

    private void shareStats(View view) {
        // Captures the screen for sharing, passing the day count that share also receives.
        TakeScreenShot.capture(requireActivity(), mNumDays, new ExerciseTabConsumer(this, 2));
    }

    /**
     * On success the capture is shared. On failure an indefinite grey-tinted snackbar of up to
     * three lines reports it.
     */
    private void screenshotResult(Boolean result) {
        if (result) {
            // capture successful, share it
            TakeScreenShot.share(requireActivity(), mNumDays);

        } else {
            // display that the screenshot failed
            Snackbar actionTarget = Snackbar.make(requireActivity().findViewById(android.R.id.content),
                    getString(R.string.screenshot_fail), -2);
            final View message = actionTarget.getView();
            actionTarget.setAction(R.string.ok, new StaticClickDispatcher(12));
            message.setOnClickListener(new ModelActionClickListener(actionTarget, 7));
            message.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.grey_750));
            actionTarget.setTextMaxLines(3);
            actionTarget.show();  // show the snackbar to the user
        }
    }

    /**
     * The snackbar action and body handlers: one does nothing, the other dismisses its snackbar.
     */
    private static void ignoreScreenshotFailAction(View view) {}

    private static void dismissScreenshotFail(Snackbar actionTarget, View view) {
        actionTarget.dismiss();
    }

    private static void ignoreFutureHistoryAction(View view) {}

    private static void dismissFutureHistory(Snackbar actionTarget, View view) {
        actionTarget.dismiss();
    }
}
