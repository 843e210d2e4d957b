/*
 * Defers one of four CompetitionFragment actions, chosen by mode, so it can run later through any
 * Runnable consumer; each action gets only the captured fragment.
 */
package com.galreria.ultimatechallenge;

public final class CompetitionRunnable implements Runnable {
    public final CompetitionFragment fragment;
    public final int mode;

    public CompetitionRunnable(CompetitionFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Modes 0 to 2 pick a sort or refresh action; any other value, not just 3, runs the pause
        // save.
        switch (mode) {
            case 0:
                CompetitionFragment.reapplyFavouritesSort(fragment);
                break;
            case 1:
                CompetitionFragment.refreshSort(fragment);
                break;
            case 2:
                CompetitionFragment.refreshAfterResume(fragment);
                break;
            default:
                CompetitionFragment.onPauseSave(fragment);
                break;
        }
    }
}
