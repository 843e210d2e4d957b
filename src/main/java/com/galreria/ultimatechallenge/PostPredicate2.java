/*
 * Serves two unrelated filters through one predicate class, chosen by mode.
 */
package com.galreria.ultimatechallenge;

import java.util.GregorianCalendar;
import java.util.Map;
import java.util.function.Predicate;

public final class PostPredicate2 implements Predicate {
    /**
     * The target is typed Object because mode 0 needs a WorldMapFragment and other modes need a
     * GregorianCalendar. A mismatch fails with ClassCastException only when test runs.
     */
    public final Object target;
    public final int mode;
    public PostPredicate2(Object target, int mode) { this.mode = mode; this.target = target; }
    @Override
    public final boolean test(@SuppressWarnings("rawtypes") Object item) { switch (this.mode) {
        case 0: return WorldMapFragment.isOtherRepRecord((WorldMapFragment) this.target, (Post) item);
        default: return ExerciseHandler.isExpired((GregorianCalendar) this.target, (Map.Entry) item);
    } }
}
