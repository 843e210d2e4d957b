/*
 * Extracts a long sort key from an element, for comparators built from a ToLongFunction such as
 * Comparator.comparingLong. Kinds 0 to 11 treat the element as a Post and take a key from
 * Post.Comparators. Kind 12 reads a HistoryItem's getDateMsec, and every other kind a PostItem's.
 * An element of the wrong type for the kind throws ClassCastException.
 */
package com.galreria.ultimatechallenge;

import java.util.function.ToLongFunction;

public final class PostSortKeyFunction implements ToLongFunction {
    public final int kind;

    public PostSortKeyFunction(int i) {
        this.kind = i;
    }

    @Override
    public final long applyAsLong(Object obj) {
        switch (this.kind) {
            case 0:
                return Post.Comparators.yearlyTotalKey((Post) obj);
            case 1:
                return Post.Comparators.streakKey((Post) obj);
            case 2:
                return Post.Comparators.weeklyTotalKey((Post) obj);
            case 3:
                return Post.Comparators.lastYearKey((Post) obj);
            case 4:
                return Post.Comparators.monthlyTotalKey((Post) obj);
            case 5:
                return Post.Comparators.allTimeKey((Post) obj);
            case 6:
                return Post.Comparators.minuteRecordKey((Post) obj);
            case 7:
                return Post.Comparators.thirtyRecordKey((Post) obj);
            case 8:
                return Post.Comparators.tenRecordKey((Post) obj);
            case 9:
                return Post.Comparators.timeMsecKey((Post) obj);
            case 10:
                return Post.Comparators.latestKey((Post) obj);
            case 11:
                return Post.Comparators.recordKey((Post) obj);
            case 12:
                return ((HistoryItem) obj).getDateMsec();
            // Any kind above 12, or negative, is read as a PostItem.
            default:
                return ((PostItem) obj).getDateMsec();
        }
    }
}
