/*
 * Forwards clicks on icon toggles to one of five static UserInfoDefaultUserListener handlers. Each
 * handler receives the listener object and the boolean captured at construction along with the
 * clicked view. The boolean is final, so every click on one instance passes the value the instance
 * was created with.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class UserInfoClickListener2 implements View.OnClickListener {
    public final int kind;
    public final UserInfoDefaultUserListener fragment;
    public final boolean enabled;

    public UserInfoClickListener2(UserInfoDefaultUserListener userInfoFragmentDefaultUserListener, boolean z, int i) {
        this.kind = i;
        this.fragment = userInfoFragmentDefaultUserListener;
        this.enabled = z;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                UserInfoDefaultUserListener.onIcon2ToggleClick(this.fragment, this.enabled, view);
                return;
            case 1:
                UserInfoDefaultUserListener.onIcon4ToggleClick(this.fragment, this.enabled, view);
                return;
            case 2:
                UserInfoDefaultUserListener.onIcon5ToggleClick(this.fragment, this.enabled, view);
                return;
            case 3:
                UserInfoDefaultUserListener.onIcon6ToggleClick(this.fragment, this.enabled, view);
                return;
            // Kinds 0 to 3 map to icons 2, 4, 5 and 6. Every other kind, not only 4, reaches the
            // icon 1 handler.
            default:
                UserInfoDefaultUserListener.onIcon1ToggleClick(this.fragment, this.enabled, view);
                return;
        }
    }
}
