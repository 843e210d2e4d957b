/*
 * Holds a set of stateless tests chosen by mode, for filtering collections of Posts, map entries
 * or UserData. Nothing is captured, so each test looks only at the element it is given. Modes 0 to
 * 5 expect a Post, modes 6 to 9 a Map.Entry, and every other mode UserData. The collection
 * filtered must match the type its mode casts to.
 */
package com.galreria.ultimatechallenge;

import users.UserData;

import java.util.Map;
import java.util.function.Predicate;

public final class PostPredicate implements Predicate {
    /**
     * The only state; since it is final, one instance always runs the same test.
     */
    public final int mode;

    public PostPredicate(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean test(Object o) {
        boolean result;
        // Modes 0 to 4 and 6 to 7 call CompetitionFragment checks, mode 5 calls WorldMapFragment,
        // mode 8 calls ExerciseHandler and mode 9 calls RespectFragment.
        switch (mode) {
            case 0:
                result = CompetitionFragment.isStaleSearchResult((Post) o);
                break;
            case 1:
                result = CompetitionFragment.hasNoTenRecord((Post) o);
                break;
            case 2:
                result = CompetitionFragment.hasNoThirtyRecord((Post) o);
                break;
            case 3:
                result = CompetitionFragment.hasNoMinuteRecord((Post) o);
                break;
            case 4:
                result = CompetitionFragment.isOutsideWeek((Post) o);
                break;
            case 5:
                result = WorldMapFragment.isUnsetCountry((Post) o);
                break;
            case 6:
                result = CompetitionFragment.hasTimestamp((Map.Entry) o);
                break;
            case 7:
                result = CompetitionFragment.hasTimestampForSort((Map.Entry) o);
                break;
            case 8:
                result = ExerciseHandler.isUnlinked((Map.Entry) o);
                break;
            case 9:
                result = RespectFragment.hasCallbackRespect((Map.Entry) o);
                break;
            default:
                // Reached by mode 10 and by any other unlisted value, so an unexpected mode casts
                // the element to UserData.
                result = User.isSignificantRespect((UserData) o);
                break;
        }
        return result;
    }
}
