/*
 * Delays closing a motivational fragment. When run() executes, selector 0 calls closeFragment and
 * any other value calls autoCloseFragment.
 */
package com.galreria.ultimatechallenge;

/** Runnable that runs an action on the captured MotivationalFragment. */
public final class MotivationalRunnable implements Runnable {

    public final int selector;
    public final MotivationalFragment fragment;

    public MotivationalRunnable(MotivationalFragment fragment, int selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0: fragment.closeFragment(); break;
            default: fragment.autoCloseFragment(); break;
        }
    }
}
