/*
 * Drives the "smashed it" text and view around each phase of the broken-view effect on an
 * ExerciseTabFragment. At start the smashedIt text fades in, while falling it fades out, and once
 * falling ends the fragment's broken view fades back in over 1400 ms, with a
 * SmashedItFadeInListener that reports completion. Cancelling at any point resets the broken view.
 * The handlers that touch the layout first check that the fragment's binding is not null.
 */
package com.galreria.ultimatechallenge;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.galreria.ultimatechallenge.brokenview.BrokenCallback;

class SmashedItBrokenCallback extends BrokenCallback {
    /**
     * Also read by SmashedItFadeInListener to reach the same fragment.
     */
    final ExerciseTabFragment owner;

    public SmashedItBrokenCallback(ExerciseTabFragment exerciseTabFragment) {
        this.owner = exerciseTabFragment;
    }

    public void onCancel(View view) {
        super.onCancel(view);
        ExerciseTabFragment.triggerResetBrokenView(this.owner);
    }

    public void onCancelEnd(View view) {
        super.onCancelEnd(view);
        ExerciseTabFragment.triggerResetBrokenView(this.owner);
    }

    public void onFalling(View view) {
        super.onFalling(view);
        if (ExerciseTabFragment.getBinding(this.owner) != null) {
            ExerciseTabFragment.fadeOutText(this.owner,
                    ExerciseTabFragment.getBinding(this.owner).smashedIt);
        }
    }

    public void onFallingEnd(View view) {
        super.onFallingEnd(view);
        if (ExerciseTabFragment.getBinding(this.owner) != null) {
            // Fades from fully transparent to fully opaque; its listener sends the completion
            // report when the fade starts, not when it ends.
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(1400);
            fadeIn.setAnimationListener(new SmashedItFadeInListener(this));
            // The broken view may have no view of its own, in which case no fade runs, but the
            // reset below still happens.
            if (ExerciseTabFragment.getBrokenView(this.owner).getView() != null) {
                ExerciseTabFragment.getBrokenView(this.owner).getView().startAnimation(fadeIn);
            }
            // Called right after the fade is started, so the reset does not wait for the 1400 ms
            // animation to finish.
            ExerciseTabFragment.triggerResetBrokenView(this.owner);
        }
    }

    public void onStart(View view) {
        super.onStart(view);
        if (ExerciseTabFragment.getBinding(this.owner) != null) {
            ExerciseTabFragment.fadeInText(this.owner,
                    ExerciseTabFragment.getBinding(this.owner).smashedIt);
        }
    }
}
