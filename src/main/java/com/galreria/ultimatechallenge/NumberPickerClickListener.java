/*
 * Sends a number picker's done button click to the handler for its mode on the stored fragment.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

/**
 * Forwards a click to one of the NumberPickerFragment handlers, chosen by kind.
 */
public final class NumberPickerClickListener implements View.OnClickListener {

    public final int kind;

    public final NumberPickerFragment fragment;

    public NumberPickerClickListener(NumberPickerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // kind 0 and 1 pick the normal and gap handlers; every other value, such as 2, runs the
        // duration handler.
        switch (kind) {
            case 0:
                fragment.normalDone(view);
                return;
            case 1:
                fragment.gapDone(view);
                return;
            default:
                fragment.durationDone(view);
        }
    }
}
