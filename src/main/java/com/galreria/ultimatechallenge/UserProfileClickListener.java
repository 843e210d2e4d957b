package com.galreria.ultimatechallenge;

import android.view.View;

public final class UserProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final UserProfileFragment fragment;

    public UserProfileClickListener(UserProfileFragment userProfileFragment, int i) {
        this.kind = i;
        this.fragment = userProfileFragment;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 edits the profile and kind 1 opens the avatar. Every other value, not only 2,
        // closes the profile.
        switch (this.kind) {
            case 0:
                UserProfileFragment.onEditClick(this.fragment, view);
                return;
            case 1:
                UserProfileFragment.onAvatarClick(this.fragment, view);
                return;
            default:
                UserProfileFragment.onCloseClick(this.fragment, view);
                return;
        }
    }
}
