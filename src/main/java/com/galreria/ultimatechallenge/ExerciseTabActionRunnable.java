/*
 * Wraps one of twenty-three no-argument actions on an exercise tab fragment as a Runnable,
 * covering animation, explosion, screenshot, sound, vibration and reset steps. The selector is
 * fixed at construction and read only in run(), which passes the captured fragment to a static
 * handler.
 */
package com.galreria.ultimatechallenge;

/**
 * Runs a no-arg action on the captured ExerciseTabFragment.
 */
public final class ExerciseTabActionRunnable implements Runnable {

    public final ExerciseTabFragment fragment;
    /**
     * Values 0 to 21 each name one action. Any other value, negatives included, runs the default
     * case, which turns the light override on.
     */
    public final int selector;

    public ExerciseTabActionRunnable(ExerciseTabFragment fragment, int selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0: ExerciseTabFragment.captureScreenshot(fragment); break;
            case 1: ExerciseTabFragment.compressScreenshotAsync(fragment); break;
            case 2: ExerciseTabFragment.resetRecordState(fragment); break;
            case 3: ExerciseTabFragment.explodeSmashedIt(fragment); break;
            case 4: ExerciseTabFragment.showYayText(fragment); break;
            case 5: ExerciseTabFragment.updateStreakText(fragment); break;
            case 6: ExerciseTabFragment.explodeStatusIcons(fragment); break;
            case 7: ExerciseTabFragment.resetExplosionField(fragment); break;
            case 8: ExerciseTabFragment.explodeControlButtons(fragment); break;
            case 9: ExerciseTabFragment.explodeTargetViews(fragment); break;
            case 10: ExerciseTabFragment.animateStreakUpdate(fragment); break;
            case 11: ExerciseTabFragment.explodeStreakUpdate(fragment); break;
            case 12: ExerciseTabFragment.resetStreakExplosion(fragment); break;
            case 13: ExerciseTabFragment.resetTimersAndRefresh(fragment); break;
            case 14: ExerciseTabFragment.vibrateLong(fragment); break;
            case 15: ExerciseTabFragment.fadeOutSmashedIt(fragment); break;
            case 16: ExerciseTabFragment.fadeInSmashedIt(fragment); break;
            case 17: ExerciseTabFragment.fadeOutSmashedText(fragment); break;
            case 18: ExerciseTabFragment.fadeInShareLayout(fragment); break;
            case 19: ExerciseTabFragment.showFeedHeader(fragment); break;
            case 20: ExerciseTabFragment.startCountdownSound(fragment); break;
            // Case 21 and the default route the fragment to MainActivity rather than
            // ExerciseTabFragment, so the same captured fragment drives both light override calls.
            case 21: MainActivity.hideLightOverride(fragment); break;
            default: MainActivity.showLightOverrideOn(fragment); break;
        }
    }
}
