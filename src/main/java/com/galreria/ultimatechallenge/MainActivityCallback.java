package com.galreria.ultimatechallenge;

import android.os.Bundle;

/**
 * MainActivity's callbacks; the selector picks the result handler, and each handler
 * calls a MainActivity method with the captured activity.
 */
public final class MainActivityCallback implements User.OnUserSyncListener,
        f.b_2, BillingManager.PremiumListener, androidx.fragment.app.m1_2 {

    /**
     * One object serves several listener interfaces. Only a(Object) reads the selector; the other
     * callbacks ignore it.
     */
    public final MainActivity activity;
    public final int selector;

    public MainActivityCallback(MainActivity activity, int selector) {
        this.activity = activity;
        this.selector = selector;
    }

    @Override public void onUserSynced() {
        MainActivity.updateViewsOnResume(activity);
    }

    @Override public void onPurchasesUpdated() {
        MainActivity.refreshPremiumNavIndicators(activity);
    }

    @Override
    public void a(Object r) {
        // Selector 1 expects a Boolean result and the others an f.a_2. Selector 0 has no case of
        // its own, so it reaches onExerciseResultCallback along with every unmatched value.
        switch (selector) {
            case 1: MainActivity.onNotificationsPermissionResult(activity, (Boolean) r); break;
            case 2: MainActivity.onSignInActivityResult(activity, (f.a_2) r); break;
            case 3: MainActivity.onShowcaseActivityResult(activity, (f.a_2) r); break;
            case 4: MainActivity.onExerciseSettingsActivityResult(activity, (f.a_2) r); break;
            default: MainActivity.onExerciseResultCallback(activity, (f.a_2) r); break;
        }
    }

    @Override
    public void b(Bundle result) {
        MainActivity.onInAppProductsClosed(activity, result);
    }
}
