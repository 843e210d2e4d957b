/*
 * Delays a call that passes one stored int to the captured exercise tab fragment, with the handler
 * picked by a selector fixed at construction. 0 animates the rainbow background, 1 fades the share
 * layout and 2 adjusts the feed, while any other value adjusts the feed text size.
 */
package com.galreria.ultimatechallenge;

/** Runs an int-arg action on the captured ExerciseTabFragment. */
public final class ExerciseTabIntRunnable implements Runnable {

    public final int selector;
    public final ExerciseTabFragment fragment;
    public final int value;

    public ExerciseTabIntRunnable(ExerciseTabFragment fragment, int value, int selector) {
        this.fragment = fragment;
        this.value = value;
        this.selector = selector;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0: ExerciseTabFragment.animateRainbowBackground(fragment, value); break;
            case 1: ExerciseTabFragment.fadeShareLayout(fragment, value); break;
            case 2: ExerciseTabFragment.adjustFeedForCount(fragment, value); break;
            default: ExerciseTabFragment.adjustFeedTextSize(fragment, value); break;
        }
    }
}
