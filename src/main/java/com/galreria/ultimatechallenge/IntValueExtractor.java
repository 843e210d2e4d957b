/*
 * Converts each element to an int. Selector 0 unboxes an Integer, which throws
 * NullPointerException for a null element, and any other value reads a CountryItem's total reps.
 */
package com.galreria.ultimatechallenge;

import java.util.function.ToIntFunction;

/** Method-ref ToIntFunction: unwrap the element to an int. */
public final class IntValueExtractor implements ToIntFunction {

    public final int selector;

    public IntValueExtractor(int selector) {
        this.selector = selector;
    }

    @Override
    public int applyAsInt(Object value) {
        switch (selector) {
            case 0: return (Integer) value;
            default: return ((CountryItem) value).getTotalReps();
        }
    }
}
