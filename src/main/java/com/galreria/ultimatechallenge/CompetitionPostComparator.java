/*
 * Compares two Post objects by delegating to one of five static CompetitionFragment comparison
 * methods, chosen by the kind fixed at construction, and returns that method's result unchanged.
 * Both arguments are cast to Post, so any other element type throws ClassCastException.
 */
package com.galreria.ultimatechallenge;

import java.util.Comparator;

public final class CompetitionPostComparator implements Comparator {
    public final int kind;
    public final CompetitionFragment fragment;

    public CompetitionPostComparator(CompetitionFragment competitionFragment, int i) {
        this.kind = i;
        this.fragment = competitionFragment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return CompetitionFragment.compareByTotal(this.fragment, (Post) obj, (Post) obj2);
            case 1:
                return CompetitionFragment.compareByStreak(this.fragment, (Post) obj, (Post) obj2);
            case 2:
                return CompetitionFragment.compareByRecord(this.fragment, (Post) obj, (Post) obj2);
            case 3:
                return CompetitionFragment.compareByLatest(this.fragment, (Post) obj, (Post) obj2);
            // Any kind other than 0 to 3 sorts by name.
            default:
                return CompetitionFragment.compareByName(this.fragment, (Post) obj, (Post) obj2);
        }
    }
}
