/*
 * Routes clicks in the user info screen to twelve static UserInfoFragment handlers, each given the
 * stored fragment and the clicked view.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

/**
 * Forwards a click to one of the UserInfoFragment handlers, chosen by kind.
 */
public final class UserInfoClickListener implements View.OnClickListener {

    /**
     * 0 to 10 each name one handler; 11 and every other value, negatives included, reach
     * onFlagClicked.
     */
    public final int kind;

    public final UserInfoFragment fragment;

    /**
     * Neither argument is checked; a null fragment reaches the handler as is.
     */
    public UserInfoClickListener(UserInfoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Each case returns, so one click runs one handler; kinds 0, 7 and 8 lead to distinct
        // sign-in handlers, so swapping two kinds changes a view's behaviour without any error.
        switch (kind) {
            case 0:
                UserInfoFragment.onSignInAltClicked(fragment, view);
                return;
            case 1:
                UserInfoFragment.onLoginSnackbarClicked(fragment, view);
                return;
            case 2:
                UserInfoFragment.onShareClicked(fragment, view);
                return;
            case 3:
                UserInfoFragment.onCloseClicked(fragment, view);
                return;
            case 4:
                UserInfoFragment.onProfileClicked(fragment, view);
                return;
            case 5:
                UserInfoFragment.onLoginHintClicked(fragment, view);
                return;
            case 6:
                UserInfoFragment.onLoginTipClicked(fragment, view);
                return;
            case 7:
                UserInfoFragment.onSignInSnackbarClicked(fragment, view);
                return;
            case 8:
                UserInfoFragment.onSignInListenerClicked(fragment, view);
                return;
            case 9:
                UserInfoFragment.onUserNotifClicked(fragment, view);
                return;
            case 10:
                UserInfoFragment.onFavouriteStarClicked(fragment, view);
                return;
            default:
                UserInfoFragment.onFlagClicked(fragment, view);
        }
    }
}
