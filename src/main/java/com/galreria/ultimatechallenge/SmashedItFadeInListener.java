/*
 * Reports a finished "smashed it" effect: when the fade-in animation starts, it posts a call to
 * the main thread that passes the exercise's active-days percentage and active-day count to the
 * fragment's listener.
 */
package com.galreria.ultimatechallenge;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

class SmashedItFadeInListener
        implements Animation.AnimationListener {
    final SmashedItBrokenCallback callback;

    public SmashedItFadeInListener(SmashedItBrokenCallback callback) {
        this.callback = callback;
    }

    void notifySmashedItComplete() {
        ExerciseTabFragment exFrag = callback.owner;
        // No report is sent if the fragment has no listener when the posted call runs.
        if (ExerciseTabFragment.getListener(exFrag) != null) {
            ExerciseTabFragment.getListener(exFrag).onSmashedItComplete(
                    ExerciseTabFragment.getExercise(exFrag).getChallengeActiveDaysPercentage(),
                    ExerciseTabFragment.getExercise(exFrag).getChallengeActiveDays());
        }
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        // Posting to the main Looper delays the report to a later main-thread message instead of
        // running it inside the animation-start callback.
        new Handler(Looper.getMainLooper()).post(this::notifySmashedItComplete);
    }
}
