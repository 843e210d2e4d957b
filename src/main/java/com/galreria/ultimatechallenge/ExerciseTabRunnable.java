/*
 * Packages one of two ExerciseTabFragment steps as a Runnable by freezing the fragment and its
 * arguments at construction. The constructor that was used decides which step run performs.
 */
package com.galreria.ultimatechallenge;

public final class ExerciseTabRunnable implements Runnable {
    static private final int MODE_RECURSIVE = 0;
    static private final int MODE_TALLY = 1;
    public final ExerciseTabFragment fragment;
    public final boolean enabled;
    public final int reps;
    public final int sets;
    public final int mode;
    public ExerciseTabRunnable(ExerciseTabFragment fragment, boolean enabled, int reps, int sets) {
        mode = MODE_RECURSIVE;
        this.fragment = fragment;
        this.enabled = enabled;
        this.reps = reps;
        this.sets = sets;
    }
    /**
     * This constructor differs from the other only in parameter order, with the boolean last. Here
     * reps holds the delay and sets the initial reps, and run passes them in that order to
     * autoCountTallyStep.
     */
    public ExerciseTabRunnable(ExerciseTabFragment fragment, int delay, int initialReps, boolean enabled) {
        mode = MODE_TALLY;
        this.fragment = fragment;
        this.reps = delay;
        this.sets = initialReps;
        this.enabled = enabled;
    }
    @Override public final void run() { switch (mode) {
        case MODE_RECURSIVE: ExerciseTabFragment.recursivePlusMinusTick(fragment, reps, sets, enabled); break;
        default: ExerciseTabFragment.autoCountTallyStep(fragment, reps, sets, enabled); break;
    } }
}
