package com.galreria.ultimatechallenge;

import android.view.View;

/**
 * Forwards a click to one of the BackFillFragment handlers, chosen by kind.
 */
public final class BackFillClickListener implements View.OnClickListener {

    /**
     * 0 to 2 each pick a named handler. Any other value, including negatives, falls through to
     * handleCloseClick.
     */
    public final int kind;

    public final BackFillFragment fragment;

    public BackFillClickListener(BackFillFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.handleDateClick(view);
                return;
            case 1:
                fragment.handleDoneClick(view);
                return;
            case 2:
                fragment.handleCancelClick(view);
                return;
            default:
                // Reached for kind 3 and for any value not listed above.
                fragment.handleCloseClick(view);
                return;
        }
    }
}
