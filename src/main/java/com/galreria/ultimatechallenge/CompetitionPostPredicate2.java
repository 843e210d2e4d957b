/*
 * Filters Post objects for a CompetitionFragment by forwarding each test to one of two static
 * checks, along with the fragment and the long key captured at construction.
 */
package com.galreria.ultimatechallenge;

import java.util.function.Predicate;

public final class CompetitionPostPredicate2 implements Predicate {
    public final long key;
    public final CompetitionFragment fragment;
    public final int mode;
    public CompetitionPostPredicate2(CompetitionFragment fragment, long key, int mode) { this.mode = mode; this.fragment = fragment; this.key = key; }
    @Override
    public final boolean test(@SuppressWarnings("rawtypes") Object post) { switch (this.mode) {
        case 0: return CompetitionFragment.isMinuteRecordNotMe(this.fragment, this.key, (Post) post);
        // Every mode except 0 uses the ten-record check, and an item that is not a Post throws
        // ClassCastException.
        default: return CompetitionFragment.isTenRecordNotMe(this.fragment, this.key, (Post) post);
    } }
}
