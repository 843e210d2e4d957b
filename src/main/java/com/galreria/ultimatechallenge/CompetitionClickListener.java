/*
 * Routes one click from a CompetitionFragment view to one of 30 static CompetitionFragment
 * handlers, each passed the stored fragment and the clicked view. The handler is picked only by
 * the int fixed at construction, so one listener class serves every sort, feed, paging and fab
 * control, and a view's behaviour is set by the kind it was built with. Nothing is shared between
 * instances and no call order is needed.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

/**
 * Forwards a click to one of the CompetitionFragment handlers, chosen by kind.
 */
public final class CompetitionClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; 0 to 28 each name one handler, and any other value, negatives
     * included, reaches ageSortFabClick.
     */
    public final int kind;

    /**
     * Passed as the first argument to every handler, since the handlers are static methods of
     * CompetitionFragment rather than instance calls.
     */
    public final CompetitionFragment fragment;

    /**
     * Stores kind before fragment; neither is checked, so a null fragment only surfaces in
     * whichever handler receives it.
     */
    public CompetitionClickListener(CompetitionFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        // Each case returns at once, so exactly one handler runs per click; for example kind 15
        // goes to monthlyPreviousClick and kind 22 to monthlyNextClick, while kind 29 falls to the
        // default.
        switch (kind) {
            case 0:
                CompetitionFragment.collapseSortFab(fragment, view);
                return;
            case 1:
                CompetitionFragment.collapsePeopleFab(fragment, view);
                return;
            case 2:
                CompetitionFragment.newsFeedFabClick(fragment, view);
                return;
            case 3:
                CompetitionFragment.newsFeedClick(fragment, view);
                return;
            case 4:
                CompetitionFragment.dailySortFabClick(fragment, view);
                return;
            case 5:
                CompetitionFragment.timedChallengesClick(fragment, view);
                return;
            case 6:
                CompetitionFragment.dailySortClick(fragment, view);
                return;
            case 7:
                CompetitionFragment.dailyRecordSortFabClick(fragment, view);
                return;
            case 8:
                CompetitionFragment.weeklyFabClick(fragment, view);
                return;
            case 9:
                CompetitionFragment.weeklySortClick(fragment, view);
                return;
            case 10:
                CompetitionFragment.groupSortFavouritesClick(fragment, view);
                return;
            case 11:
                CompetitionFragment.monthlySortFabClick(fragment, view);
                return;
            case 12:
                CompetitionFragment.monthlySortClick(fragment, view);
                return;
            case 13:
                CompetitionFragment.yearlySortFabClick(fragment, view);
                return;
            case 14:
                CompetitionFragment.yearlySortClick(fragment, view);
                return;
            case 15:
                CompetitionFragment.monthlyPreviousClick(fragment, view);
                return;
            case 16:
                CompetitionFragment.streakSortClick(fragment, view);
                return;
            case 17:
                CompetitionFragment.groupsSortFabClick(fragment, view);
                return;
            case 18:
                CompetitionFragment.ageSortFabTwoClick(fragment, view);
                return;
            case 19:
                CompetitionFragment.groupTotalFabClick(fragment, view);
                return;
            case 20:
                CompetitionFragment.groupTotalSortClick(fragment, view);
                return;
            case 21:
                CompetitionFragment.recyclerScrollTopClick(fragment, view);
                return;
            case 22:
                CompetitionFragment.monthlyNextClick(fragment, view);
                return;
            case 23:
                CompetitionFragment.mostRecentSortClick(fragment, view);
                return;
            case 24:
                CompetitionFragment.sixtyDaySortClick(fragment, view);
                return;
            case 25:
                CompetitionFragment.dailyRecordSortClick(fragment, view);
                return;
            case 26:
                CompetitionFragment.optionsFabClick(fragment, view);
                return;
            case 27:
                CompetitionFragment.groupsSortClick(fragment, view);
                return;
            case 28:
                CompetitionFragment.everyoneSortClick(fragment, view);
                return;
            // Catches 29 and any unlisted value, so a kind outside 0 to 28 never throws but always
            // runs the age sort fab handler.
            default:
                CompetitionFragment.ageSortFabClick(fragment, view);
        }
    }
}
