/*
 * Refreshes a tab's views by passing an Integer and an ExerciseTabFragment to MainActivity, and
 * holds no state of its own.
 */
package com.galreria.ultimatechallenge;

import java.util.function.BiConsumer;

public final class MainActivityTabConsumer implements BiConsumer {
    @Override
    public final void accept(Object workout, Object tab) {
        MainActivity.refreshFragmentViews((Integer) workout, (ExerciseTabFragment) tab);
    }
}
