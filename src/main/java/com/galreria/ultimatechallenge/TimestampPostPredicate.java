/*
 * Holds timestamp tests chosen by mode, for filtering Posts against the timestamp captured at
 * construction.
 */
package com.galreria.ultimatechallenge;

import java.util.function.Predicate;

public final class TimestampPostPredicate implements Predicate {
    public final long timestamp;
    public final int mode;

    /**
     * Mode comes first here, unlike the other mode-switched classes, so swapping the two arguments
     * compiles only if the long fits an int.
     */
    public TimestampPostPredicate(int mode, long timestamp) {
        this.timestamp = timestamp;
        this.mode = mode;
    }

    @Override
    public boolean test(Object o) {
        boolean result;
        // Modes 0 to 2 run CompetitionFragment record checks for the ten, thirty and minute
        // records; any other value runs the WorldMapFragment age check.
        switch (mode) {
            case 0:
                result = CompetitionFragment.isTenRecordBefore(timestamp, (Post) o);
                break;
            case 1:
                result = CompetitionFragment.isThirtyRecordBefore(timestamp, (Post) o);
                break;
            case 2:
                result = CompetitionFragment.isMinuteRecordBefore(timestamp, (Post) o);
                break;
            default:
                result = WorldMapFragment.isOlderThan(timestamp, (Post) o);
                break;
        }
        return result;
    }
}
