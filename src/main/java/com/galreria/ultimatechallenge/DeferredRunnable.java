/*
 * Stores either a history item fragment or the main activity with an int and a boolean, and
 * forwards them when run. Each constructor fixes the selector itself, so the target type and the
 * selector always match.
 */
package com.galreria.ultimatechallenge;

/** Runnable carrying a captured target, an int and a flag. */
public final class DeferredRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final boolean flag;
    public final int value;

    public DeferredRunnable(MainActivity activity, int requestCode, boolean granted) {
        this.selector = 1;
        this.target = activity;
        this.value = requestCode;
        this.flag = granted;
    }

    public DeferredRunnable(HistoryTabItemFragment fragment, boolean isUpdating, int delay) {
        this.selector = 0;
        this.target = fragment;
        this.flag = isUpdating;
        this.value = delay;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0: HistoryTabItemFragment.repeatPlusMinusButton((HistoryTabItemFragment) target, flag, value); break;
            // The activity handler takes the int before the flag, the reverse of the fragment call
            // above.
            default: MainActivity.onMotivationalRequested((MainActivity) target, value, flag); break;
        }
    }
}
