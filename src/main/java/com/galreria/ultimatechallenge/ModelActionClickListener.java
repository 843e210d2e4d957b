/*
 * Handles clicks tied to a Snackbar by passing that Snackbar and the clicked view to one of
 * fifteen static handlers spread across several screens and activities, chosen by the kind set at
 * construction. No fragment or activity reference is kept, so each handler receives only the bar
 * and the view.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class ModelActionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The only state besides kind, and every branch receives it.
     */
    public final Snackbar target;

    public ModelActionClickListener(Snackbar action, int i) {
        this.kind = i;
        this.target = action;
    }

    @Override
    public final void onClick(View view) {
        // The numbering is shared across screens: 0 is the overview graph, 1 to 3 exercise
        // settings, 4 the exercise tab, 5 general settings, 6 and 7 the graph, 8 to 10 purchases,
        // 11 and 12 the main activity, and 13 sign-in.
        switch (this.kind) {
            case 0:
                OverviewGraphFragment.OverviewItemHolder.onSnackbarDismissClick(this.target, view);
                return;
            case 1:
                ExerciseSettingsFragment.onInAppNotificationSnackbarClick(this.target, view);
                return;
            case 2:
                ExerciseSettingsFragment.onConfirmSnackbarClick(this.target, view);
                return;
            case 3:
                ExerciseSettingsFragment.onConfirmSnackbarActionClick(this.target, view);
                return;
            case 4:
                ExerciseTabFragment.onSnackbarClick(this.target, view);
                return;
            case 5:
                GeneralSettingsFragment.onRationaleSnackbarClick(this.target, view);
                return;
            case 6:
                GraphFragment.onFutureHistorySnackbarClick(this.target, view);
                return;
            case 7:
                GraphFragment.onScreenshotSnackbarClick(this.target, view);
                return;
            case 8:
                InAppProductsFragment.onBillingSnackbarClick(this.target, view);
                return;
            case 9:
                InAppProductsFragment.manageSubsSnackbarClicked(this.target, view);
                return;
            case 10:
                InAppProductsFragment.manageSubsHideClicked(this.target, view);
                return;
            case 11:
                MainActivity.onSnackbarActionClick(this.target, view);
                return;
            case 12:
                MainActivity.onSnackbarClick(this.target, view);
                return;
            case 13:
                SignInActivity.onSnackbarClick(this.target, view);
                return;
            // Any kind above 13, or below 0, reaches the GPS screen's handler, so a new kind needs
            // its own case before default.
            default:
                UltimateGpsFragment.dispatchSnackbarAction(this.target, view);
                return;
        }
    }
}
