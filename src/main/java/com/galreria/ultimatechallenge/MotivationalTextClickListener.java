package com.galreria.ultimatechallenge;

import android.view.View;

// Routes clicks in the motivational text screen to the fragment, chosen by the selector.
public final class MotivationalTextClickListener implements View.OnClickListener {
    public final int selector;
    public final MotivationalTextFragment fragment;
    public MotivationalTextClickListener(MotivationalTextFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 resets. Every other selector asks for confirmation, so an unexpected selector
        // still lands on a handler rather than failing.
        switch (selector) {
            case 0:
                fragment.resetStrings(view);
                break;
            default:
                fragment.showConfirmation(view);
        }
    }
}
