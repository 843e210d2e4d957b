package com.galreria.ultimatechallenge;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

/**
 * MainActivity's callbacks; the selector picks the result handler, and each handler
 * calls a MainActivity method with the captured activity.
 */
public final class MainActivityCallback implements User.OnUserSyncListener,
        ActivityResultCallback<Object>, BillingManager.PremiumListener, FragmentResultListener {

    /**
     * One object serves several listener interfaces. Only onActivityResult(Object) reads the selector; the other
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
    public void onActivityResult(Object r) {
        // Selector 1 expects a Boolean result and the others an ActivityResult. Selector 0 has no case of
        // its own, so it reaches onExerciseResultCallback along with every unmatched value.
        switch (selector) {
            case 1: MainActivity.onNotificationsPermissionResult(activity, (Boolean) r); break;
            case 2: MainActivity.onSignInActivityResult(activity, (ActivityResult) r); break;
            case 3: MainActivity.onShowcaseActivityResult(activity, (ActivityResult) r); break;
            case 4: MainActivity.onExerciseSettingsActivityResult(activity, (ActivityResult) r); break;
            default: MainActivity.onExerciseResultCallback(activity, (ActivityResult) r); break;
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        MainActivity.onInAppProductsClosed(activity, result);
    }
}
