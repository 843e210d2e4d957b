/*
 * Defers one of two SplashFragment steps until the Runnable is executed. Kind 0 runs the
 * motivational-text handler, and any other kind finishes the splash.
 */
package com.galreria.ultimatechallenge;

public final class SplashRunnable implements Runnable {
    public final int kind;
    public final SplashFragment fragment;

    public SplashRunnable(SplashFragment splashFragment, int i) {
        this.kind = i;
        this.fragment = splashFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SplashFragment.onMotivationalTextShown(this.fragment);
                return;
            default:
                SplashFragment.onSplashFinished(this.fragment);
                return;
        }
    }
}
