/*
 * Pairs a country code with a total rep count and takes its natural order from the LATEST
 * comparator, so sorting a list of items uses that order.
 */
package com.galreria.ultimatechallenge;

import java.util.Comparator;

public class CountryItem implements Comparable<CountryItem> {

    private final String mCountryCode;
    private final int mTotalReps;

    public static class Comparators {

        /**
         * reversed() flips the ascending int order, so items with the larger extracted value sort
         * first.
         */
        public static final Comparator<CountryItem> LATEST =
                Comparator.comparingInt(new IntValueExtractor(1)).reversed();
    }

    @Override
    public int compareTo(CountryItem other) {
        return Comparators.LATEST.compare(this, other);
    }

    public CountryItem(String aCountryCode, int aTotalReps) {
        this.mCountryCode = aCountryCode;
        this.mTotalReps = aTotalReps;
    }

    public String getCountryCode() {
        return this.mCountryCode;
    }

    public int getTotalReps() {
        return this.mTotalReps;
    }

}
