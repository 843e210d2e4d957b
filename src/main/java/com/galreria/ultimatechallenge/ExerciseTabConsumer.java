/*
 * Receives a value from a Consumer and passes it, cast to the type each handler expects, to a
 * captured exercise tab or graph fragment. Selectors 0 and 1 need an ExerciseTabFragment, and 0 a
 * Boolean value, 1 a List. Any other selector needs a GraphFragment and a Boolean, otherwise the
 * cast fails when accept runs.
 */
package com.galreria.ultimatechallenge;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import java.util.List;

/** Consumer: hand the accepted value to the captured fragment. */
public final class ExerciseTabConsumer implements Consumer {

    public final int selector;
    public final Fragment fragment;

    public ExerciseTabConsumer(Fragment fragment, int selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    @Override
    public void accept(Object value) {
        switch (selector) {
            case 0: ExerciseTabFragment.setImageCompressComplete((ExerciseTabFragment) fragment, (Boolean) value); break;
            case 1: ExerciseTabFragment.showLikesIfAny((ExerciseTabFragment) fragment, (List) value); break;
            default: GraphFragment.handleScreenshotResult((GraphFragment) fragment, (Boolean) value); break;
        }
    }
}
