/*
 * Routes a view click to one of eleven static CompetitionFragment handlers, picked by the integer
 * fixed at construction. The handlers cover favourites, sorting, group sort, share, profile and
 * groups. One class serves many buttons: each button gets its own instance with its own kind.
 * onClick passes the stored fragment and the clicked view straight through and returns nothing.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class CompetitionClickListener2 implements View.OnClickListener {
    /**
     * Selects the handler. It is set once in the constructor and never changes, so one instance
     * always routes to the same handler.
     */
    public final int kind;
    public final CompetitionFragment fragment;

    public CompetitionClickListener2(CompetitionFragment competitionFragment, int i) {
        this.kind = i;
        this.fragment = competitionFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CompetitionFragment.onFavouritesRemoveClick(this.fragment, view);
                return;
            case 1:
                CompetitionFragment.onFavouritesShowClick(this.fragment, view);
                return;
            case 2:
                CompetitionFragment.onSignedInShareClick(this.fragment, view);
                return;
            case 3:
                CompetitionFragment.onSortByStreakClick(this.fragment, view);
                return;
            case 4:
                CompetitionFragment.onSortByTotalClick(this.fragment, view);
                return;
            case 5:
                CompetitionFragment.onSortByRecordClick(this.fragment, view);
                return;
            case 6:
                CompetitionFragment.onGroupSortFabClick(this.fragment, view);
                return;
            case 7:
                CompetitionFragment.onSignedInProfileClick(this.fragment, view);
                return;
            case 8:
                CompetitionFragment.onSignedInGroupsClick(this.fragment, view);
                return;
            case 9:
                CompetitionFragment.onFavouritesFabClick(this.fragment, view);
                return;
            // Every value outside 0 to 9, including 10 and negatives, reaches the
            // add-to-favourites handler, so a new kind needs its own case before default.
            default:
                CompetitionFragment.onFavouritesAddClick(this.fragment, view);
                return;
        }
    }
}
