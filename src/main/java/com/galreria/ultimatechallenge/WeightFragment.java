/*
 * Draws the weight history, set through setWeightHistory, as a line chart grouped by day, by 7-day
 * block or by calendar month. updateChart first fills gaps so every day from first to last entry
 * has the latest known weight, then builds points plus one epoch-day label per point for the
 * chosen period. The axis formatter reads those labels back by point index and formats them by
 * currentPeriod. The period buttons change currentPeriod and rebuild the chart.
 */
package com.galreria.ultimatechallenge;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.galreria.ultimatechallenge.databinding.FragmentWeightBinding;

import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeightFragment extends Fragment {

    private FragmentWeightBinding mBinding;
    private LineChart mChart;

    /**
     * Expected sorted by dayNumber ascending: the first and last elements bound the day range all
     * three groupings use.
     */
    private List<UserWeight> weightHistory;

    public void setWeightHistory(List<UserWeight> weightHistory) {
        this.weightHistory = weightHistory;
    }

    public enum Period {
        DAILY, WEEKLY, MONTHLY
    }

    /**
     * Starts as WEEKLY, matching the week button selected in onCreateView.
     */
    private Period currentPeriod = Period.WEEKLY;

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentWeightBinding.inflate(inflater, container, false);

        mBinding.closeButton.setOnClickListener(this::onCloseButtonClick);

        mChart = mBinding.lineChart;
        setupChart();

        View.OnClickListener periodListener = this::onPeriodButtonClick;
        mBinding.buttonDay.setOnClickListener(periodListener);
        mBinding.buttonWeek.setOnClickListener(periodListener);
        mBinding.buttonMonth.setOnClickListener(periodListener);
        mBinding.buttonWeek.setSelected(true);

        // Draws from weightHistory as it is now; a list set after this point shows only on the
        // next period tap or a new view.
        updateChart();

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    private void updateChart() {
        // With no data the chart is cleared, so the no-data text from setupChart shows.
        if (weightHistory == null || weightHistory.isEmpty()) {
            mChart.clear();
            return;
        }

        // Keyed by day number; a day listed twice keeps the later list entry's weight.
        HashMap<Long, Long> rawWeights = new HashMap<>();
        for (UserWeight w : weightHistory) rawWeights.put(w.dayNumber, w.grammes);

        long firstDay = weightHistory.get(0).dayNumber;
        long lastDay = weightHistory.get(weightHistory.size() - 1).dayNumber;
        // Carry-forward fill: each day without a reading takes the last known one, e.g. readings
        // on days 100 and 103 give days 101 and 102 the day-100 weight, so every lookup below
        // finds a value.
        long lastWeight = rawWeights.get(firstDay);
        for (long day = firstDay; day <= lastDay; day++) {
            if (rawWeights.containsKey(day)) lastWeight = rawWeights.get(day);
            rawWeights.put(day, lastWeight);
        }

        List<Entry> entries = new ArrayList<>();
        List<Long> xLabels = new ArrayList<>();

        switch (currentPeriod) {
            case DAILY:
                for (long day = firstDay; day <= lastDay; day++) {
                    // X is the offset from the first day, so points sit one day apart starting at
                    // 0; each weight is the stored value divided by 10000.
                    entries.add(new Entry(day - firstDay, rawWeights.get(day) / 10000.0f));
                    xLabels.add(day);
                }
                break;

            case WEEKLY:
                aggregateWeekly(entries, xLabels, rawWeights, firstDay, lastDay, 7);
                break;

            case MONTHLY:
                aggregateMonthly(entries, xLabels, rawWeights, firstDay, lastDay);
                break;
        }

        LineDataSet dataSet = new LineDataSet(entries, "Weight (kg)");
        dataSet.setColor(Color.WHITE);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(4f);
        dataSet.setCircleColor(Color.RED);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(11f);

        LineData lineData = new LineData(dataSet);
        mChart.setData(lineData);
        mChart.setVisibleXRangeMaximum(8f);

        // Installed on every rebuild so the formatter reads this call's label list, whose indices
        // match the point x values.
        setupXAxisFormatter(xLabels);

        // Scroll to latest
        if (entries.size() > 8) mChart.moveViewToX(entries.size() - 8);
        else mChart.moveViewToX(0f);

        // Set Y-Axis max + 35% padding
        float maxY = 0f;
        // The axis top is 1.35 times the highest point, e.g. a peak of 8.0 gives 10.8, with the
        // bottom at 0.
        for (Entry e : entries) if (e.getY() > maxY) maxY = e.getY();
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMaximum(maxY * 1.35f);
        leftAxis.setAxisMinimum(0f);

        mChart.invalidate();

        int usefulTicks = 8;
        mChart.setVisibleXRangeMaximum(usefulTicks);
    }

    /**
     * Groups blocks of weeklyInterval days counted from firstDay, not calendar weeks. Each full
     * block gives one point, the integer average of its values divided by 10000, labelled with its
     * first day; a block ending on lastDay or a shorter tail gives way to a final point holding
     * lastDay's own weight. E.g. days 0 to 9 with interval 7 give the days 0–6 average labelled
     * day 0, then day 9's weight labelled day 9.
     */
    private void aggregateWeekly(List<Entry> entries, List<Long> xLabels, Map<Long, Long> rawWeights, long firstDay, long lastDay, int weeklyInterval) {
        long sum = 0;
        int count = 0;
        long startDay = firstDay;
        for (long day = firstDay; day <= lastDay; day++) {
            sum += rawWeights.get(day);
            count++;
            // The day != lastDay check keeps a full block ending on the last day from adding a
            // point beside the final one.
            if (count == weeklyInterval && day != lastDay) {
                entries.add(new Entry(entries.size(), sum / count / 10000.0f));
                xLabels.add(startDay);
                startDay = day + 1;
                sum = 0;
                count = 0;
            }
        }
        // The last point always shows the latest weight
        entries.add(new Entry(entries.size(), rawWeights.get(lastDay) / 10000.0f));
        xLabels.add(lastDay);
    }

    /**
     * Adds a point each time the calendar month changes: the finished month's integer average
     * divided by 10000, labelled with its first day in the data. The month in progress at lastDay
     * gets no average; the final point is lastDay's own weight. E.g. data from Jan 30 to Feb 2
     * gives the Jan 30–31 average labelled Jan 30, then the Feb 2 weight labelled Feb 2.
     */
    private void aggregateMonthly(List<Entry> entries, List<Long> xLabels, Map<Long, Long> rawWeights, long firstDay, long lastDay) {
        long sum = 0;
        int count = 0;
        LocalDate currentDate = LocalDate.ofEpochDay(firstDay);
        long startDay = firstDay;
        Month currentMonth = currentDate.getMonth();

        // count is at least 1 at every month change, since the first day is counted in
        // currentMonth before any change can happen.
        for (long day = firstDay; day <= lastDay; day++) {
            currentDate = LocalDate.ofEpochDay(day);

            // Check if the current day is in a new month
            if (currentDate.getMonth() != currentMonth) {
                // Store the average weight for the previous month
                entries.add(new Entry(entries.size(), sum / count / 10000f));
                xLabels.add(startDay);

                // Reset for the new month
                sum = 0;
                count = 0;
                // Every group after the first starts on the 1st of its month, so its label names
                // the month it covers.
                startDay = day;
                currentMonth = currentDate.getMonth(); // Update to the new month
            }

            sum += rawWeights.get(day); // Add weight to sum
            count++; // Increment day count
        }

        entries.add(new Entry(entries.size(), (float) rawWeights.get(lastDay) / 10000f));
        xLabels.add(lastDay);
    }

    /**
     * Pops the parent fragment manager's back stack rather than calling a listener.
     */
    void onCloseButtonClick(View v) {
        getParentFragmentManager().popBackStack();
    }

    /**
     * Clears all three selections before marking the tapped one; any view other than the day or
     * week button selects MONTHLY.
     */
    void onPeriodButtonClick(View v) {
        mBinding.buttonDay.setSelected(false);
        mBinding.buttonWeek.setSelected(false);
        mBinding.buttonMonth.setSelected(false);
        v.setSelected(true);

        if (v == mBinding.buttonDay) currentPeriod = Period.DAILY;
        else if (v == mBinding.buttonWeek) currentPeriod = Period.WEEKLY;
        else currentPeriod = Period.MONTHLY;

        updateChart();

    }

    private void setupXAxisFormatter(List<Long> xLabels) {

        mChart.getXAxis().setValueFormatter((value, axis) -> formatXAxisLabel(xLabels, value, axis));
    }

    /**
     * Static form taking the fragment explicitly; it forwards to the instance method.
     */
    static String formatXAxisLabel(WeightFragment fragment, List<Long> xLabels, float value, AxisBase axis) {
        return fragment.formatXAxisLabel(xLabels, value, axis);
    }

    private String formatXAxisLabel(List<Long> xLabels, float value, AxisBase axis) {
        // The chart passes float axis values; truncating to int picks the point, and any index
        // outside the label list shows blank.
        int index = (int) value;
        if (index < 0 || index >= xLabels.size()) return "";

        LocalDate date = LocalDate.ofEpochDay(xLabels.get(index));

        // Format follows currentPeriod at draw time: day/month for DAILY (e.g. 5/3 for 5 March), W
        // plus the ISO week number for WEEKLY, short month name in the device locale for MONTHLY.
        switch (currentPeriod) {
            case DAILY:
                return date.getDayOfMonth() + "/" + date.getMonthValue();
            case WEEKLY:
                WeekFields weekFields = WeekFields.ISO;
                return "W" + date.get(weekFields.weekOfWeekBasedYear());
            case MONTHLY:
                return date.getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault());
        }
        return "";
    }


    /**
     * Y scaling is off so the 0-based axis set in updateChart stays fixed while X can be dragged
     * and pinched; granularity 1 keeps labels on whole indices, one per point.
     */
    private void setupChart() {
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleXEnabled(true);
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(true);
        mChart.getLegend().setEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("No weight data");

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.WHITE);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.LTGRAY);
        leftAxis.setGridLineWidth(0.5f);

        mChart.getAxisRight().setEnabled(false);


        // Between 3 and 8 points fit on screen at once; updateChart scrolls so the last 8 are in
        // view.
        mChart.setVisibleXRangeMaximum(8);
        mChart.setVisibleXRangeMinimum(3);


    }
}
