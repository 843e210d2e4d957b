/*
 * Defers one of four RespectFragment actions, chosen by mode, each receiving only the captured
 * fragment.
 */
package com.galreria.ultimatechallenge;

public final class RespectRunnable implements Runnable {
    public final RespectFragment fragment;
    public final int mode;

    public RespectRunnable(RespectFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Modes 0 to 2 are listed; mode 3 and any other value notify chat icon spawning.
        switch (mode) {
            case 0:
                RespectFragment.finishRemoveRespect(fragment);
                break;
            case 1:
                RespectFragment.reloadRespectImage(fragment);
                break;
            case 2:
                RespectFragment.hideDisappearingMessage(fragment);
                break;
            default:
                RespectFragment.notifyChatIconSpawning(fragment);
                break;
        }
    }
}
