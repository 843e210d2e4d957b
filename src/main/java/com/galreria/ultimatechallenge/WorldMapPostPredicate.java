/*
 * Filters Post objects for WorldMapFragment by passing the fragment and a long key fixed at
 * construction to one of three static checks chosen by mode.
 */
package com.galreria.ultimatechallenge;

import java.util.function.Predicate;

public final class WorldMapPostPredicate implements Predicate {
    public final long key;
    public final WorldMapFragment fragment;
    public final int mode;
    public WorldMapPostPredicate(WorldMapFragment fragment, long key, int mode) { this.mode = mode; this.fragment = fragment; this.key = key; }
    @Override
    public final boolean test(@SuppressWarnings("rawtypes") Object post) { switch (this.mode) {
        case 0: return WorldMapFragment.isOtherRecentRecordInWindow(this.fragment, this.key, (Post) post);
        case 1: return WorldMapFragment.isOtherRecentRecordOutsideWindow(this.fragment, this.key, (Post) post);
        // Mode 1 is the last explicit code, so 2 and any other value use the after check.
        default: return WorldMapFragment.isOtherRecentRecordAfter(this.fragment, this.key, (Post) post);
    } }
}
