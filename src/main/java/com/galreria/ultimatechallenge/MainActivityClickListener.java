/*
 * Lets MainActivity use one click-listener class for many controls. The mode chosen at
 * construction selects the static handler that receives the activity and the clicked view.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    /**
     * The activity is held strongly, so the listener keeps it reachable for as long as any view
     * retains the listener.
     */
    public MainActivityClickListener(MainActivity activity, int mode) { this.mode = mode; this.activity = activity; }
    @Override public final void onClick(View view) { switch (this.mode) {
        case 0: MainActivity.onNotificationsRationaleClick(this.activity, view); break;
        case 1: MainActivity.onShrinkFabClick(this.activity, view); break;
        case 2: MainActivity.onSignInTextClick(this.activity, view); break;
        case 3: MainActivity.onAutoCountFabClick(this.activity, view); break;
        case 4: MainActivity.onAutoCountClick(this.activity, view); break;
        case 5: MainActivity.onGrowFabClick(this.activity, view); break;
        case 6: MainActivity.onOneMinuteChallengeClick(this.activity, view); break;
        case 7: MainActivity.onOneMinuteFabClick(this.activity, view); break;
        case 8: MainActivity.onThirtySecondsChallengeClick(this.activity, view); break;
        case 9: MainActivity.onThirtySecondsFabLabelClick(this.activity, view); break;
        case 10: MainActivity.onTenSecondChallengeClick(this.activity, view); break;
        case 11: MainActivity.onTenSecondsFabClick(this.activity, view); break;
        case 12: MainActivity.onShowcaseClick(this.activity, view); break;
        case 13: MainActivity.onBackNavClick(this.activity, view); break;
        case 14: MainActivity.onPremiumBadgeClick(this.activity, view); break;
        // Mode 15 is the last explicit code, so 16 and any unmatched value, negative ones
        // included, go to the sign-in button handler.
        case 15: MainActivity.onSignInClick(this.activity, view); break;
        default: MainActivity.onSignInButtonClick(this.activity, view); break;
    } }
}
