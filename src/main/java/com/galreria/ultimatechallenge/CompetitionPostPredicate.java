/*
 * Tests one stream element against CompetitionFragment state by forwarding it, with the captured
 * fragment, to a static CompetitionFragment check chosen by mode. One class covers thirteen
 * checks, so the mode, not the type, decides what test means. Modes 0 to 9 expect a Post, and
 * modes 10 and above expect a Map.Entry. The collection being filtered must therefore hold the
 * element type its mode casts to.
 */
package com.galreria.ultimatechallenge;

import java.util.Map;
import java.util.function.Predicate;

public final class CompetitionPostPredicate implements Predicate {
    /**
     * Fragment passed as the first argument of every check, so each check can read the fragment's
     * current state at test time.
     */
    public final CompetitionFragment fragment;
    public final int mode;

    public CompetitionPostPredicate(CompetitionFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public boolean test(Object o) {
        boolean result;
        // The branch cast fails with ClassCastException if the element type does not match, for
        // example a Map.Entry sent to mode 3. A null element passes the cast and reaches the check
        // unchanged.
        switch (mode) {
            case 0:
                result = CompetitionFragment.isWeeklyEmptyForOthers(fragment, (Post) o);
                break;
            case 1:
                result = CompetitionFragment.isRepsRecordNotMe(fragment, (Post) o);
                break;
            case 2:
                result = CompetitionFragment.isMinuteRecordEntry(fragment, (Post) o);
                break;
            case 3:
                result = CompetitionFragment.isRecordModeMismatch(fragment, (Post) o);
                break;
            case 4:
                result = CompetitionFragment.isMonthlyEmptyForOthers(fragment, (Post) o);
                break;
            case 5:
                result = CompetitionFragment.isYearlyEmptyForOthers(fragment, (Post) o);
                break;
            case 6:
                result = CompetitionFragment.isYearIndexMismatch(fragment, (Post) o);
                break;
            case 7:
                result = CompetitionFragment.isYearlyEmptyRecord(fragment, (Post) o);
                break;
            case 8:
                result = CompetitionFragment.isRepsRecordPost(fragment, (Post) o);
                break;
            case 9:
                result = CompetitionFragment.isTimeRecordNotMe(fragment, (Post) o);
                break;
            case 10:
                result = CompetitionFragment.isFavouriteEntry(fragment, (Map.Entry) o);
                break;
            case 11:
                result = CompetitionFragment.isSelectedEntry(fragment, (Map.Entry) o);
                break;
            default:
                // Reached by mode 12 and by any value not listed above, so an out-of-range mode
                // still gives an age-group test on a Map.Entry.
                result = CompetitionFragment.isAgeGroupEntry(fragment, (Map.Entry) o);
                break;
        }
        return result;
    }
}
