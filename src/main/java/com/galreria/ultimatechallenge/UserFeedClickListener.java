/*
 * Routes clicks from the user feed settings view to seventeen instance handlers on the stored
 * fragment: one done button, one apply-to-all button and fifteen numbered switches.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

/**
 * Forwards a click to one of the UserFeedFragment handlers, chosen by kind.
 */
public final class UserFeedClickListener implements View.OnClickListener {

    /**
     * Set once; 0 is the done button and 14 applies to all, while the rest pick a switch.
     */
    public final int kind;

    public final UserFeedFragment fragment;

    public UserFeedClickListener(UserFeedFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        // The switch numbers do not follow kind: kind 8 saves switch 0, 15 saves switch 1 and the
        // default saves switch 2, while kinds 1 to 7 map to switches 3 to 9 and kinds 9 to 13 to
        // switches 10 to 14. For example kind 9 runs applySwitch10.
        switch (kind) {
            case 0:
                fragment.handleDone(view);
                return;
            case 1:
                fragment.applySwitch3(view);
                return;
            case 2:
                fragment.applySwitch4(view);
                return;
            case 3:
                fragment.applySwitch5(view);
                return;
            case 4:
                fragment.applySwitch6(view);
                return;
            case 5:
                fragment.applySwitch7(view);
                return;
            case 6:
                fragment.applySwitch8(view);
                return;
            case 7:
                fragment.applySwitch9(view);
                return;
            case 8:
                fragment.applySwitch0(view);
                return;
            case 9:
                fragment.applySwitch10(view);
                return;
            case 10:
                fragment.applySwitch11(view);
                return;
            case 11:
                fragment.applySwitch12(view);
                return;
            case 12:
                fragment.applySwitch13(view);
                return;
            case 13:
                fragment.applySwitch14(view);
                return;
            case 14:
                fragment.applyToAll(view);
                return;
            case 15:
                fragment.applySwitch1(view);
                return;
            default:
                // Covers 16 and any unlisted value, so a wrong kind silently saves switch 2.
                fragment.applySwitch2(view);
        }
    }
}
