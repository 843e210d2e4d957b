package com.galreria.ultimatechallenge;

import android.view.View;

/**
 * Forwards a click to one of the UserFeedFragment handlers, chosen by kind.
 */
public final class UserFeedClickListener implements View.OnClickListener {

    /**
     * The kind numbers do not follow the switch numbers. 1 to 7 reach switches 3 to 9, 8 reaches
     * switch 0, and 9 to 13 reach switches 10 to 14.
     */
    public final int kind;

    public final UserFeedFragment fragment;

    public UserFeedClickListener(UserFeedFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0:
                UserFeedFragment.onDoneClick(fragment, view);
                return;
            case 1:
                UserFeedFragment.onSwitch3Click(fragment, view);
                return;
            case 2:
                UserFeedFragment.onSwitch4Click(fragment, view);
                return;
            case 3:
                UserFeedFragment.onSwitch5Click(fragment, view);
                return;
            case 4:
                UserFeedFragment.onSwitch6Click(fragment, view);
                return;
            case 5:
                UserFeedFragment.onSwitch7Click(fragment, view);
                return;
            case 6:
                UserFeedFragment.onSwitch8Click(fragment, view);
                return;
            case 7:
                UserFeedFragment.onSwitch9Click(fragment, view);
                return;
            case 8:
                // Kind 8 breaks the offset its neighbours use: kind 7 goes to switch 9 and kind 9
                // to switch 10.
                UserFeedFragment.onSwitch0Click(fragment, view);
                return;
            case 9:
                UserFeedFragment.onSwitch10Click(fragment, view);
                return;
            case 10:
                UserFeedFragment.onSwitch11Click(fragment, view);
                return;
            case 11:
                UserFeedFragment.onSwitch12Click(fragment, view);
                return;
            case 12:
                UserFeedFragment.onSwitch13Click(fragment, view);
                return;
            case 13:
                UserFeedFragment.onSwitch14Click(fragment, view);
                return;
            case 14:
                // Kind 14 handles the applies-to-all control, not a numbered switch.
                UserFeedFragment.onAppliesToAllClick(fragment, view);
                return;
            case 15:
                UserFeedFragment.onSwitch1Click(fragment, view);
                return;
            default:
                // Covers 16 and any unlisted value, so a wrong kind silently toggles switch 2.
                UserFeedFragment.onSwitch2Click(fragment, view);
        }
    }
}
