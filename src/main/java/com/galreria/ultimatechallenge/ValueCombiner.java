/*
 * Combines a key and a value in one of two ways, picked by mode.
 */
package com.galreria.ultimatechallenge;

import java.util.function.BiFunction;

public final class ValueCombiner implements BiFunction {
    public final int mode;
    public ValueCombiner(int mode) { this.mode = mode; }
    @Override public final Object apply(Object key, Object value) {
        switch (mode) {
            case 0:
                return User.clearRespectEntry((String) key, (kotlin.Triple) value);
            default:
                // This is plain int addition after unboxing: 3 and 4 give 7, a null throws
                // NullPointerException, and sums past Integer.MAX_VALUE wrap to negative.
                return Integer.sum((Integer) key, (Integer) value);
        }
    }
}
