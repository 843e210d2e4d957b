/*
 * Delays one of nine actions until run() is called, storing a target, a single argument and a
 * selector that picks the action. The constructor only stores the three values. run() casts the
 * target and the argument to the types the chosen case needs, so a mismatch shows up as a
 * ClassCastException when the runnable executes, not when it is created. Selectors 0 to 7 have
 * their own cases, and every other value falls through to the banner animation.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.view.View;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Map;

/**
 * Runnable that runs an action on a captured target with one captured argument.
 */
public final class ContextRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object argument;

    public ContextRunnable(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0: CompetitionFragment.PostViewHolder.initPostViewHolder((CompetitionFragment.PostViewHolder) target, (Context) argument); break;
            // The credential is unwrapped only at run time, and only its ID token string reaches
            // the activity.
            case 1: ((SignInActivity) target).firebaseAuthWithGoogle(((GoogleIdTokenCredential) argument).getIdToken()); break;
            case 2: ((BillingManager) target).queryProductsForType((InAppProductsFragment.PurchaseType) argument); break;
            case 3: CompetitionFragment.reloadFavourites((CompetitionFragment) target, (Map) argument); break;
            case 4: ExerciseTabFragment.setSmashedItText((ExerciseTabFragment) target, (String) argument); break;
            case 5: MainActivity.onCameraProviderReady((MainActivity) target, (ProcessCameraProvider) argument); break;
            case 6: RespectFragment.autoCloseRespect((RespectFragment) target, (String) argument); break;
            case 7: ((SplashFragment) target).showTextStep((String) argument); break;
            default: TabChooserActivity.animateBannerIn((View) target, (BottomSheetBehavior) argument); break;
        }
    }
}
