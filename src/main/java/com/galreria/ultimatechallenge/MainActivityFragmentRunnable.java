/*
 * Defers one of six auto count steps for a given exercise tab, each a static MainActivity method
 * taking the captured activity and ExerciseTabFragment. This lets the countdown, the start of the
 * count view, the zero wait, the low light warning, the waiting state and the start handler run
 * later on a Runnable.
 */
package com.galreria.ultimatechallenge;

public final class MainActivityFragmentRunnable implements Runnable{
    public final MainActivity activity;
    /**
     * The exercise tab the posted step acts on; it is fixed at construction, so it stays the same
     * tab even if the shown tab changes before run.
     */
    public final ExerciseTabFragment fragment;
    public final int mode;

    public MainActivityFragmentRunnable(MainActivity activity, ExerciseTabFragment fragment, int mode) {
        this.activity = activity;
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Modes 0 to 4 are listed; mode 5 and any other value run onAutoCountStart.
        switch (mode) {
            case 0:
                MainActivity.showAutoCountWaitCountdown(activity, fragment);
                break;
            case 1:
                MainActivity.startAutoCountView(activity, fragment);
                break;
            case 2:
                MainActivity.showAutoCountWaitZero(activity, fragment);
                break;
            case 3:
                MainActivity.showInsufficientLight(activity, fragment);
                break;
            case 4:
                MainActivity.showWaitingAutoCount(activity, fragment);
                break;
            default:
                MainActivity.onAutoCountStart(activity, fragment);
                break;
        }
    }
}
