/*
 * Routes clicks on profile buttons to instance methods of the UserProfileFragment held at
 * construction, selected by kind.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class UserProfileClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The listener keeps this fragment for its whole life, and the handlers are called as instance
     * methods on it, not as static methods taking the fragment.
     */
    public final UserProfileFragment fragment;

    public UserProfileClickListener(UserProfileFragment userProfileFragment, int i) {
        this.kind = i;
        this.fragment = userProfileFragment;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 opens Instagram and kind 1 opens Strava. Every other value, not only 2, closes the
        // profile.
        switch (this.kind) {
            case 0:
                this.fragment.onInstagramButtonClick(view);
                return;
            case 1:
                this.fragment.onStravaButtonClick(view);
                return;
            default:
                this.fragment.onCloseButtonClick(view);
                return;
        }
    }
}
