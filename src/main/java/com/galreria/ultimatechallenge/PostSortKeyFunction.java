package com.galreria.ultimatechallenge;

import java.util.function.ToLongFunction;

/**
 * Extracts a long sort key, and kind chooses which one. Kinds 0 to 11 expect a Post, kind 12 a
 * HistoryItem, and any other value a PostItem.
 */
public final class PostSortKeyFunction implements ToLongFunction {
    public final int kind;

    public PostSortKeyFunction(int i) {
        this.kind = i;
    }

    @Override
    public final long applyAsLong(Object obj) {
        switch (this.kind) {
            case 0:
                return Post.Comparators.yearlyTotalOf((Post) obj);
            case 1:
                return Post.Comparators.streakOf((Post) obj);
            case 2:
                return Post.Comparators.weeklyTotalOf((Post) obj);
            case 3:
                return Post.Comparators.lastYearOf((Post) obj);
            case 4:
                return Post.Comparators.monthlyTotalOf((Post) obj);
            case 5:
                return Post.Comparators.allTimeOf((Post) obj);
            case 6:
                return Post.Comparators.minuteRecordOf((Post) obj);
            case 7:
                return Post.Comparators.thirtyRecordOf((Post) obj);
            case 8:
                return Post.Comparators.tenRecordOf((Post) obj);
            case 9:
                return Post.Comparators.timeMsecOf((Post) obj);
            case 10:
                return Post.Comparators.latestOf((Post) obj);
            case 11:
                return Post.Comparators.recordOf((Post) obj);
            case 12:
                return ((HistoryItem) obj).getDateMsec();
            default:
                return ((PostItem) obj).getDateMsec();
        }
    }
}
