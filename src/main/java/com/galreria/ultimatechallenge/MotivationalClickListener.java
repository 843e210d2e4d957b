/*
 * Sends clicks to the captured motivational fragment's card handler when the selector is 0 and to
 * its pin handler for any other value, passing the clicked view through.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

/** Captured-fragment click listeners. One interface, selector picks the handler. */
public final class MotivationalClickListener implements View.OnClickListener {

    public final int selector;
    public final MotivationalFragment fragment;

    public MotivationalClickListener(MotivationalFragment fragment, int selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        switch (selector) {
            case 0: fragment.onCardClick(view); break;
            default: fragment.onPinClick(view); break;
        }
    }
}
