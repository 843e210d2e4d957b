/*
 * Forwards clicks from sign-in views to one of nine static SignInActivity handlers, passing the
 * captured activity and the clicked view. Values 0 to 7 each have a case, and any other value
 * clears the Instagram link.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

/** Click listeners bound to views, forwarding the captured activity plus the view. */
public final class SignInViewClickListener implements View.OnClickListener {

    public final int selector;
    public final SignInActivity activity;

    public SignInViewClickListener(SignInActivity activity, int selector) {
        this.activity = activity;
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        switch (selector) {
            case 0: SignInActivity.showUsernameEditor(activity, view); break;
            case 1: SignInActivity.onStravaIconClick(activity, view); break;
            case 2: SignInActivity.onEmailClick(activity, view); break;
            case 3: SignInActivity.openWeightHistory(activity, view); break;
            case 4: SignInActivity.onInstagramIconClick(activity, view); break;
            case 5: SignInActivity.onStravaLinkClick(activity, view); break;
            // Strava and Instagram each have an icon click, a link click and a clear action, so a
            // wrong selector on a view swaps the behaviour without any error.
            case 6: SignInActivity.clearStravaLink(activity, view); break;
            case 7: SignInActivity.onInstagramLinkClick(activity, view); break;
            default: SignInActivity.clearInstagramLink(activity, view); break;
        }
    }
}
