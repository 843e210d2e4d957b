/*
 * Tests a code point as an IntPredicate, picking the character class from the mode fixed at
 * construction.
 */
package com.galreria.ultimatechallenge;

import java.util.function.IntPredicate;

public final class CharacterPredicate implements IntPredicate {
    public final int mode;
    public CharacterPredicate(int mode) { this.mode = mode; }
    @Override
    public final boolean test(int item) {
        switch (this.mode) {
            case 0: return Character.isLetterOrDigit(item);
            // Every mode except 0, negative values included, tests for a space character.
            default: return Character.isSpaceChar(item);
        }
    }
}
