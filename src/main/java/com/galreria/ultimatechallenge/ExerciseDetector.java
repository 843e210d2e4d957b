/*
 * Counts repetitions in a growing series of samples by marking each sample that lies further from
 * a mean than a threshold. Runs of high marks (in the accelerometer path) or of low marks (in the
 * camera path) are then counted. mSummaryStatistics is shared by both analysis methods and
 * persists between calls. Its count is the index of the next sample not yet added, so callers are
 * expected to pass the same list, extended, on each call. It is reset when a shorter list arrives
 * or initStats is called. Each analysis also returns a 0..10 quality rating.
 */
package com.galreria.ultimatechallenge;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

class ExerciseDetector {
    /**
     * Floor for every standard deviation in the camera path, so the threshold there never drops
     * below 25 * thresholdMult, even on a flat signal.
     */
    static final double MIN_STD_DEVIATION = 25.0;

    /**
     * Accumulates every sample from index 0 across calls; getN() doubles as the index where the
     * next call resumes adding values.
     */
    private final SummaryStatistics mSummaryStatistics;

    // detection threshold for accelerometer
    private double mAverage;
    /**
     * Set only by the accelerometer analysis, as the larger of the scaled standard deviation and
     * the minimum threshold; getAccelThreshold adds it to mAverage.
     */
    private double mThreshold;
    // indicator (out of 10) of quality of data points
    private int qualityIndicator;
    /**
     * Holds at most 15 deviations; it is emptied after each full batch, and any remainder carries
     * over to the next call.
     */
    private final List<Double> recentAccelMags;

    @SuppressWarnings("WeakerAccess")
    public ExerciseDetector() {
        mSummaryStatistics = new SummaryStatistics();
        qualityIndicator = 0;
        recentAccelMags = new ArrayList<>();
    }

    /**
     * Each maximal run of 1 marks counts once, because lastIsHigh is only cleared by a -1 or a 0.
     * peakMap gets the run's first index mapped to the running count. The result is 0 unless a -1
     * appears somewhere. Example: [0,1,1,0,-1,1] gives runs starting at 1 and 5, so 2; [1,0,1]
     * gives 0 because there is no -1.
     */
    private int calculatePeaks(List<Integer> peakLocations, Map<Integer, Integer> peakMap) {
        boolean foundNegative = false;
        int peakCount = 0;
        boolean lastIsLow = false;
        boolean lastIsHigh = false;

        for (int loop = 0; loop < peakLocations.size(); ++loop) {
            if (peakLocations.get(loop) == -1) {
                if (!lastIsLow) {
                    lastIsHigh = false;
                    foundNegative = true;
                    lastIsLow = true;
                }
            } else if (peakLocations.get(loop) == 1) {
                if (!lastIsHigh) {
                    ++peakCount;
                    if (peakMap != null) {
                        peakMap.put(loop, peakCount);
                    }
                    lastIsLow = false;
                    lastIsHigh = true;
                }
            } else {
                lastIsLow = false;
                lastIsHigh = false;
            }
        }

        return foundNegative ? peakCount : 0;
    }

    /**
     * Mirror of calculatePeaks that counts runs of -1 marks, starting at startIndex, and returns 0
     * unless a 1 appears at or after startIndex. Example: from index 0, [-1,-1,0,1,-1] gives runs
     * at 0 and 4, so 2.
     */
    private int calculateTroughs(List<Integer> peakLocations, Map<Integer, Integer> peakMap, int startIndex, boolean logItAll) {
        boolean foundPositive = false;
        int peakCount = 0;
        boolean lastIsLow = false;
        boolean lastIsHigh = false;

        for (int loop = startIndex; loop < peakLocations.size(); ++loop) {
            if (peakLocations.get(loop) == -1) {
                if (!lastIsLow) {
                    ++peakCount;
                    if (logItAll) Timber.d("SHSH troughs[%d] %d ", loop, peakCount);
                    if (peakMap != null) {
                        peakMap.put(loop, peakCount);
                    }
                    lastIsHigh = false;
                    lastIsLow = true;
                }
            } else if (peakLocations.get(loop) == 1) {
                if (!lastIsHigh) {
                    lastIsLow = false;
                    foundPositive = true;
                    lastIsHigh = true;
                }
            } else {
                lastIsLow = false;
                lastIsHigh = false;
            }
        }

        return foundPositive ? peakCount : 0;
    }

    /**
     * Returns 0 instead of throwing for an index outside the list.
     */
    private double getValue(List<Double> countList, int index) {
        try {
            return countList.get(index);
        } catch (IndexOutOfBoundsException ex) {
            return 0;
        }
    }

    /**
     * Add the magnitude of the accelerometer vector to a running calculation of the quality of the exercise.
     * @param magnitude Magnitude of accelerometer vector
     */
    private void processAccelMagnitude(double magnitude, double accelMinThreshold) {
        // add magnitude to the last second or so of values
        recentAccelMags.add(magnitude);
        // once we've collected a 'full second' (about 15) of values
        if (recentAccelMags.size() == 15) {
            // calc ave
            double total = 0;
            for (Double accelMagnitude : recentAccelMags) {
                total += accelMagnitude;
            }
            double ave = total / recentAccelMags.size();
            // compare against accelMinThreshold, clamped to 0..2 times and scaled to 0..10
            ave *= 1.2;
            double aveOverMin = ave / accelMinThreshold;
            double aveClamped = Math.min(Math.max(aveOverMin, 0.0/*min*/), 2.0/*max*/);
            int newQuality = (int) (aveClamped * 5.0);
            // fast 'decay' - we're looking for decision within about 2 to 3 seconds, set should not take time unless very close to the end
            qualityIndicator = (int) Math.round((1.0 - 0.2) * newQuality + 0.2 * qualityIndicator);
            // clamp
            qualityIndicator = Math.min(qualityIndicator, 10);
            recentAccelMags.clear();
        }
    }

    /**
     * Look for peaks in the supplied accelerometer data points.
     * @param data List of vector total magnitudes from the accelerometer
     * @return Peak count and quality indicator
     */
    public int[] analyzeAccelDataForSignals(List<Double> data, Map<Integer, Integer> peakMap, float thresholdMult, boolean logItAll, int startIndex) {
        if (logItAll)
            Timber.d("SHSH analyzeAccelDataForSignals data.size() %d, startOffset %d, thresholdMult %f", data.size(), startIndex, thresholdMult);

        final int dataSize = data.size();
        // A list shorter than the sample count means a new series has started; without the reset,
        // the loop below would add nothing and the old statistics would be reused.
        if (dataSize < mSummaryStatistics.getN()) {
            Timber.w("SHSH clearing summary stats in wrong place");
            mSummaryStatistics.clear();
        }

        // When startIndex equals the size, the code goes on and marks nothing, but the statistics
        // still absorb the new samples.
        if (dataSize < startIndex) {
            return new int[] {0, 0};
        }

        final List<Integer> peakLocations = new ArrayList<>(Collections.nCopies(dataSize, 0));
        // adjust min threshold based on number of points we're checking, fewer points means a point having a big impact so raise the min impact
        final double accelMinThreshold = dataSize < 4 * startIndex ? 2.0 : 0.7;

        // Only samples not yet seen are added, so the mean and deviation cover the whole series
        // from index 0, not just the range from startIndex.
        for (int loop = (int) mSummaryStatistics.getN(); loop < dataSize; loop++) {
            mSummaryStatistics.addValue(getValue(data, loop));
        }
        double stdDeviation = mSummaryStatistics.getStandardDeviation();
        mAverage = mSummaryStatistics.getMean();
        double calculatedThreshold = stdDeviation * thresholdMult;
        mThreshold = Math.max(calculatedThreshold, accelMinThreshold);
        if (logItAll)
            Timber.d("SHSH aveValue %f, thresholdMult %f threshold %f calculatedThreshold %f", mAverage, thresholdMult, mThreshold, calculatedThreshold);

        // After a high mark, the next sample above the mean is also marked high even inside the
        // threshold, which extends the run; any unmarked sample clears this. An exact 0 is always
        // marked, and it is marked low whenever the mean is not negative.
        boolean bFirstIsNegative = false;
        for (int loop = startIndex; loop < dataSize; loop++) {
            final double val = getValue(data, loop);
            final double magnitude = Math.abs(val - mAverage);
            // Quality receives every analysed sample's deviation, judged against the threshold
            // just computed from the whole series.
            processAccelMagnitude(magnitude, mThreshold);
            if (magnitude > mThreshold || val == 0 || (val > mAverage && bFirstIsNegative)) {
                bFirstIsNegative = false;
                if (val > mAverage) {
                    peakLocations.set(loop, 1);
                    bFirstIsNegative = true;
                } else {
                    peakLocations.set(loop, -1);
                }
            } else {
                bFirstIsNegative = false;
            }
        }
        // The quality returned is from the last complete batch of 15, which may predate the newest
        // samples.
        return new int[] {calculatePeaks(peakLocations, peakMap),  qualityIndicator};
    }

    /**
     * Uses a sliding window of 60 to 90 samples, centred on the current sample, for the mean and
     * threshold. Low deviations are marked, and runs of them are counted as repetitions from
     * max(startIndex, half the window) onwards. For the first 150 indices, the threshold comes
     * instead from the shared statistics.
     */
    public int[] analyzeCameraDataForSignals(List<Double> data, Map<Integer, Integer> peakMap, List<Double> thresholdList, float thresholdMult, boolean debugging, int startIndex) {
        final List<Double> vertList = new ArrayList<>();
        final int dataSize = data.size();
        final int minItemsWindow = 60;
        final int maxItemsWindow = 90;

        // Example sizes: 40 samples gives a window of 60, so the method returns zeros; 75 gives
        // 75; 200 gives 90.
        final int windowSize = dataSize >= minItemsWindow ? Math.min(dataSize, maxItemsWindow) : minItemsWindow;
        if (dataSize < mSummaryStatistics.getN()) {
            Timber.w("SHSH clearing summary stats in wrong place");
            initStats();
        }
        if (dataSize < windowSize) {
            // not enough data points yet
            return new int[] {0, 0};
        }

        final List<Integer> peakLocations = new ArrayList<>(Collections.nCopies(dataSize, 0));
        final List<Double> window = new ArrayList<>();

        // calculate initial fix threshold based on first page worth of data
        for (int loop = (int) mSummaryStatistics.getN(); loop < dataSize && loop < 150; loop++) {
            mSummaryStatistics.addValue(getValue(data, loop));
        }
        double stdDeviation = Math.max(mSummaryStatistics.getStandardDeviation(), MIN_STD_DEVIATION);
        double initThreshold = stdDeviation * thresholdMult;
        double sum = 0;
        double sumSq = 0;
        // calculate ave and std dev in this first page
        for (int loop = 0; loop < windowSize; loop++) {
            final double val = getValue(data, loop);
            window.add(val);
            sum += val;
            sumSq += val*val;
        }
        double ave = sum / windowSize;
        stdDeviation = Math.sqrt(Math.max(sumSq / windowSize - ave * ave, 0.0));
        stdDeviation = Math.max(stdDeviation, MIN_STD_DEVIATION);
        double threshold = stdDeviation * thresholdMult;
        if (debugging) Timber.d("SHSH stdDeviation %f initThreshold %f  threshold %f  ave %f", stdDeviation, initThreshold, threshold, ave);

        boolean bFirstIsNegative = false;
        // Marking starts at half the window, so that after each slide the window spans from
        // loop+1−windowSize2 up to loop+windowSize−windowSize2. Once the end of the data is
        // reached, the window stays on the last windowSize samples.
        final int windowSize2 = windowSize / 2;
        final int minQuality = 10;
        // Used as the start index for trough counting, so marks before startIndex or before the
        // first window's centre are ignored.
        final int userExerciseQuality = Math.max(startIndex, windowSize2);

        for (int loop = windowSize2; loop < dataSize; loop++) {
            final double val = getValue(data, loop);
            final double usedThreshold = loop < 150 ? initThreshold :  threshold;
            final double magnitude = Math.abs(val - ave);
            // Collects deviations of only the last 15 samples, which later drive the quality
            // rating.
            if (loop >= dataSize - 15) {
                vertList.add(magnitude);
            }
            if (thresholdList != null) {
                // If thresholdList is given, it must already hold at least dataSize entries,
                // because set() is used; it receives the lower band, ave − usedThreshold.
                thresholdList.set(loop, ave - usedThreshold);
            }

            // Mirrors the accelerometer rule: after a low mark, the next sample below the mean is
            // marked low too; a high mark or an unmarked sample clears it.
            if (magnitude > usedThreshold || val == 0 || (val < ave && bFirstIsNegative)) {
                bFirstIsNegative = true;
                if (val > ave) {
                    bFirstIsNegative = false;
                    peakLocations.set(loop, 1);
                } else {
                    peakLocations.set(loop, -1);
                }
            } else {
                bFirstIsNegative = false;
            }


            // move window along to look at next block of values
            if (loop + windowSize - windowSize2 < dataSize) {
                // The running sum and sum of squares are updated by the difference between the
                // added and removed values, so the window statistics cost O(1) per step.
                double removed = window.remove(0);
                double addedVal = getValue(data, loop + windowSize - windowSize2);
                window.add(addedVal);
                sum += (addedVal - removed);
                sumSq = addedVal * addedVal - removed * removed + sumSq;
                ave = sum / windowSize;
                stdDeviation = Math.sqrt(Math.max(sumSq / windowSize - ave * ave, 0.0));
                stdDeviation = Math.max(stdDeviation, MIN_STD_DEVIATION);
                threshold = stdDeviation * thresholdMult;
            }
            // The rating stays 0 until the loop reaches the last 15 samples. Example: a mean
            // deviation of 50 against a threshold of 100 gives 0.8 * 0.5 = 0.4, then * 5 = 2.
            if (!vertList.isEmpty()) {
                double stdDev = 0;
                for (Double val2 : vertList) {
                    stdDev += val2;
                }
                // quality rating is based on the average variation of the recent values relative to the current threshold
                double newQuality = stdDev / vertList.size();
                qualityIndicator = (int) Math.round(Math.min(Math.max(0.8 * (newQuality / threshold), 0.0/*min*/), 2.0/*max*/) * 5.0);
                // clamp
                qualityIndicator = Math.min(qualityIndicator, minQuality);
            } else {
                qualityIndicator = 0;
            }// end not empty list
        }

        return new int[] {calculateTroughs(peakLocations, peakMap, userExerciseQuality, debugging), qualityIndicator};
    }

    /**
     * Upper band from the last accelerometer analysis; the camera analysis leaves mAverage and
     * mThreshold unchanged.
     */
    public double getAccelThreshold() {
        return mAverage + mThreshold;
    }

    /**
     * After clearing, the next analysis re-adds samples from index 0.
     */
    public void initStats() {
        mSummaryStatistics.clear();
    }
}
