/*
 * Defers one of three ExerciseSettingsFragment actions, chosen by mode, each taking only the
 * captured fragment.
 */
package com.galreria.ultimatechallenge;

public final class ExerciseSettingsRunnable implements Runnable {
    public final ExerciseSettingsFragment fragment;
    public final int mode;

    public ExerciseSettingsRunnable(ExerciseSettingsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 0 handles the challenge modes click and mode 1 reverts a selection; every other
        // mode runs the premium challenge mode check.
        switch (mode) {
            case 0:
                ExerciseSettingsFragment.onChallengeModesClicked(fragment);
                break;
            case 1:
                ExerciseSettingsFragment.revertSelectionAction(fragment);
                break;
            default:
                ExerciseSettingsFragment.checkPremiumChallengeMode(fragment);
                break;
        }
    }
}
