/*
 * Lets the user tune an exercise's auto-count threshold against recorded sensor samples.
 * onCreateView pulls the samples from the host listener and runs ExerciseDetector from the start
 * offset, which fills the rep count, the peak-index map and, in camera mode, the per-sample
 * thresholds. addValues then plots the samples on a LineChart, adding a threshold curve in camera
 * mode or a single limit line in accelerometer mode. The increment and decrement buttons change
 * the exercise's threshold by one, re-run detection, redraw the chart and refresh the rep count.
 * Because mReps, mPeakPositions and mThresholds are written by runExerciseDetector and read by
 * addValues, detection must always run before plotting. Both close buttons hand the current rep
 * count back to the host.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.galreria.ultimatechallenge.databinding.FragmentAutocountCalibrationBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class AutocountCalibrationFragment extends Fragment {

    private static final String ARG_ICON_ID = "iconId";
    /**
     * Index into the sensor data where analysis and plotting begin; samples before it are not
     * plotted.
     */
    private static final String ARG_OFFSET = "startOffset";
    private LineChart mChart;
    private Exercise mExercise;
    private boolean mUseCamera;
    /**
     * mReps holds the first element of the detector's result and is what gets shown and reported
     * when the screen closes.
     */
    private int mIconId, mStartingSensorDataSize, mReps;
    final ExerciseDetector mExerciseDetector = new ExerciseDetector();
    private List<Double> mSensorData;
    /**
     * Captured when the samples are fetched; both plotting loops run from the offset up to this
     * size.
     */
    private int mSensorDataSize = 0;
    /**
     * Per-sample camera thresholds, indexed like mSensorData and refilled on every detection run.
     */
    private ArrayList<Double> mThresholds;
    private ArrayList<Entry> yVals;
    private ArrayList<Entry> mThresholdVals;
    private FragmentAutocountCalibrationBinding mBinding;
    /**
     * Keys are sample indices; the value at a key is drawn as the label above that point on the
     * sensor curve.
     */
    private HashMap<Integer, Integer> mPeakPositions;

    /**
     * Bounces the y values in over 1500 ms, and does nothing before the chart view has been
     * assigned.
     */
    private void animate(){
        if(mChart != null){
            mChart.animateY(1500, Easing.EaseOutBounce);
        }
    }

    /**
     * Resets the detector stats and the peak map first, so repeated runs on each threshold tap do
     * not pile up old peaks.
     */
    private void runExerciseDetector(){
        mExerciseDetector.initStats();
        mPeakPositions.clear();
        // An ArrayList can only be set at indices that already exist, so every slot is pre-filled;
        // for example 200 samples give 210 zero entries.
        mThresholds = new ArrayList<>(Collections.nCopies(mSensorData.size() + 10, 0.0)); // initialise the full thing with zeroes
        if(mUseCamera){
            int[] mSignal = mExerciseDetector.analyzeCameraDataForSignals(mSensorData, mPeakPositions, mThresholds,
                mExercise.getCameraThreshold(), true, mStartingSensorDataSize);
            mReps = mSignal[0];
        } else {
            int[] mSignal = mExerciseDetector.analyzeAccelDataForSignals(mSensorData, mPeakPositions,
                    mExercise.getAccelThreshold(), true, mStartingSensorDataSize);
            mReps = mSignal[0];
        }
    }

    /**
     * Rebuilds the whole chart on each call and reads mReps and mPeakPositions, so
     * runExerciseDetector has to run first.
     */
    public void addValues() {

        // Collections.max below would throw NoSuchElementException on an empty list, so an empty
        // recording leaves the chart untouched.
        if(mSensorData.isEmpty()){
            return;
        }

        String set1Label = mExercise.getExerciseNameStr();

        mChart.clear();
        YAxis leftAxis = mChart.getAxisLeft();
        // Clearing the limit lines stops the accelerometer threshold line from stacking up on
        // repeated calls.
        leftAxis.removeAllLimitLines();
        leftAxis.setLabelCount(10, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(20f);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawLabels(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(10, false);
        rightAxis.setSpaceTop(20f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setDrawLabels(false);

        // The entry lists are reused across calls; on later calls they are emptied and the chart
        // is invalidated.
        if (yVals == null) { // create the entry lists on first use
            yVals = new ArrayList<>();
            mThresholdVals = new ArrayList<>();
        } else {
            yVals.clear();
            mThresholdVals.clear();
            mChart.invalidate();
        }

        // The maximum is taken over the whole list, including samples before the offset, and is
        // used to flip camera values upside down.
        float maxVal = Collections.max(mSensorData).floatValue();
        // x is the absolute sample index, so the chart starts at the offset rather than at 0.
        for(int i = mStartingSensorDataSize; i < mSensorDataSize; i++){
            float sensorSignalVal;
            if(mUseCamera){
                // Flipping turns camera dips into peaks and keeps values at or above 0, matching
                // the axis minimum; with max 120, a sample of 90 is plotted at 30.
                sensorSignalVal = maxVal - mSensorData.get(i).floatValue();
            } else {
                sensorSignalVal = mSensorData.get(i).floatValue();
            }
            yVals.add(new Entry(i, sensorSignalVal));
        }

        LineDataSet set1 = new LineDataSet(yVals, set1Label); // create a dataset and give it a type

        set1.setLineWidth(2f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawCircles(false);

        mChart.setMaxVisibleValueCount(2000);

        double threshold;
        for(int i = mStartingSensorDataSize; i < mSensorDataSize; i++){
            if(mUseCamera){
                // clamp the index into the bounds of the thresholds list
                int idx = Math.min(Math.max(i, mStartingSensorDataSize), mThresholds.size() - 1);
                // The threshold is flipped the same way as the samples so both share a scale; with
                // max 120, a threshold of 100 is drawn at 20.
                threshold = maxVal - mThresholds.get(idx);
            } else {
                // In accelerometer mode the threshold is one constant value taken from the
                // detector.
                threshold = mExerciseDetector.getAccelThreshold();
            }
            mThresholdVals.add(new Entry(i, (float) threshold));
        }

        LineDataSet thresholds = new LineDataSet(mThresholdVals, "Thresholds"); // create a dataset and give it a type
        thresholds.setLineWidth(2f);
        thresholds.enableDashedLine(9f, 9f, 1f);
        thresholds.setColor(Color.RED);
        thresholds.setDrawCircles(false);
        thresholds.setLabel("Threshold");

        mChart.setMaxVisibleValueCount(2000);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        // Only camera mode has a second dataset, so dataSetIndex 1 in the formatter exists only
        // there.
        if(mUseCamera){
            dataSets.add(thresholds);
        }

        // value label colours: white for the sensor data set, red for the threshold set
        List<Integer> valColours = Collections.unmodifiableList(Arrays.asList(Color.WHITE, Color.RED));
        ArrayList<Integer> textColors = new ArrayList<>(valColours);

        LineData data = new LineData(dataSets);
        set1.setValueTextColor(textColors.get(0));
        thresholds.setValueTextColor(textColors.get(1));

        float textSize = 20;
        // Labels shrink as reps grow: 3 reps give size 20, 8 give 18, 15 give 13 and 25 give 11;
        // the threshold set is always 13.
        if(mReps > 20){
            textSize = 11;
        } else if (mReps > 10){
            textSize = 13;
        } else if (mReps > 5){
            textSize = 18;
        }
        List<Float> textSizes = Collections.unmodifiableList(Arrays.asList(textSize, 13.0f));
        data.setValueTextSizes(new ArrayList<>(textSizes));
        data.setDrawValues(true);
        // Only peak indices on the sensor curve and x = 60 on the threshold curve get text; every
        // other point returns an empty string, so drawing values does not clutter the chart.
        data.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
            int index = Math.round(entry.getX());
            if(mPeakPositions.containsKey(index) && dataSetIndex == 0){
                return String.valueOf(mPeakPositions.get(index));
            }
            if(dataSetIndex == 1 && index == 60){ // label the threshold line once, at x = 60
                return getString(R.string.threshold);
            }
            return "";
        });

        // The accelerometer threshold is constant, so a single horizontal line on the left axis
        // stands in for the threshold dataset.
        if(!mUseCamera){
            // add a single line with the threshold represented
            LimitLine limitLine = new LimitLine((float)mExerciseDetector.getAccelThreshold());
            limitLine.enableDashedLine(9f, 9f, 1f);
            limitLine.setLineWidth(2f);
            limitLine.setLineColor(mUseCamera ? Color.BLUE : Color.RED);
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine.setLabel(getString(R.string.threshold));
            limitLine.setTextColor(Color.WHITE);
            leftAxis.addLimitLine(limitLine);
        }

        // Data is set last, after the axes and datasets are fully configured.
        mChart.setData(data);
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement the interface, the context goes to
        // FragmentDispatchListener.requireListener and mListener stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            FragmentDispatchListener.requireListener(context);
        }
    }

    // newInstance constructor for creating fragment with arguments
    public static AutocountCalibrationFragment newInstance(int eIconId, int offset) {
        AutocountCalibrationFragment fragment = new AutocountCalibrationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ICON_ID, eIconId);
        args.putInt(ARG_OFFSET, offset);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("Constant Conditions")
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        if (getArguments() != null){
            mIconId = getArguments().getInt(ARG_ICON_ID);
            // With no arguments both values stay 0, meaning exercise 0 and no offset.
            mStartingSensorDataSize = getArguments().getInt(ARG_OFFSET);
        }
        ExerciseHandler exerciseHandler = ExerciseHandler.get(requireActivity());
        mExercise = exerciseHandler.getExercise(mIconId);
        // The mode is fixed for the fragment's lifetime and picks the detector method, the
        // threshold type and the plotting style.
        mUseCamera = mExercise.isCameraAutoCount();
    }

    @SuppressWarnings("resource")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mBinding = FragmentAutocountCalibrationBinding.inflate(inflater, container, false);
        // Closing reports whatever count the current threshold produces.
        mBinding.closeButton.setOnClickListener(v -> {
            mListener.closeAutoCountCalibration(mReps);
        });

        mBinding.thresholdIcon.setOnClickListener(v -> {
            mListener.closeAutoCountCalibration(mReps);
        });

        mChart = mBinding.lineChart;
        mPeakPositions = new HashMap<>();
        // Samples are fetched once per view creation; threshold taps re-analyse this same list.
        if(mListener != null){
            mSensorData = mListener.getSensorData();
            mSensorDataSize = mSensorData.size();
        }
        // This must come before addValues, because it fills the rep count, peaks and thresholds
        // that addValues plots.
        runExerciseDetector();

        Drawable mSquigglyArrow;
        try(TypedArray exerciseIcons = getResources().obtainTypedArray(R.array.exercise_icons_transparent)){
            // The icon id is masked into the icon array's range, and mutate keeps the grey tint
            // from reaching other users of the same drawable. A missing resource yields -1, which
            // makes getDrawable throw; the catch logs it and leaves the icon unset.
            mSquigglyArrow = requireActivity().getDrawable(exerciseIcons.getResourceId(mIconId & TabChooserActivity.MAX_ICONS_MASK, -1));
            Objects.requireNonNull(mSquigglyArrow);
            mSquigglyArrow = mSquigglyArrow.mutate();
            mSquigglyArrow.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(requireActivity().getColor(R.color.grey_200), BlendModeCompat.SRC_IN));
            mBinding.exerciseIcon.setImageDrawable(mSquigglyArrow);
        } catch (Exception e){
            Timber.e(e);
        }

        mBinding.exerciseIcon.setContentDescription(getString(R.string.exercise_icon_description, mExercise.getExerciseNameStr()));
        mBinding.repsCount.setText(mExercise.formatOutput(mReps));

        mChart.setPinchZoom(false); // if disabled, scaling can be done on x- and y-axis separately
        mChart.setDrawGridBackground(false); // don't need the grid background
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true); // enable dragging the chart back and forth
        mChart.getLegend().setEnabled(false);
        mChart.getDescription().setEnabled(false);

        // X-axis settings
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // x-axis granularity
        xAxis.setTextColor(Color.WHITE);
        xAxis.setLabelRotationAngle(285f);

        addValues();
        animate();

        // Each tap moves the threshold by one unit, then re-runs detection, redraws the chart and
        // refreshes the count, in that order.
        mBinding.thresholdDecrement.setOnClickListener(v->{
            // can be camera or accel exercise, but not both
            if(mUseCamera){
                mExercise.changeCameraThreshold(-1);
            } else {
                mExercise.changeAccelThreshold(-1);
            }
            runExerciseDetector();
            addValues();
            mBinding.repsCount.setText(mExercise.formatOutput(mReps));
        });

        mBinding.thresholdIncrement.setOnClickListener(v->{
            if(mUseCamera){
                mExercise.changeCameraThreshold(1);
            } else {
                mExercise.changeAccelThreshold(1);
            }
            runExerciseDetector();
            addValues();
            mBinding.repsCount.setText(mExercise.formatOutput(mReps));
        });

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped once the views are
        // destroyed.
        mBinding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host after detaching.
        mListener = null;
    }

    /**
     * The host supplies the recorded samples and receives the final rep count when calibration
     * closes.
     */
    public interface OnFragmentInteractionListener {
        void closeAutoCountCalibration(int reps);
        List<Double> getSensorData();
    }

}
