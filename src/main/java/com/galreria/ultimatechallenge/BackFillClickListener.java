package com.galreria.ultimatechallenge;

import android.view.View;

/**
 * Forwards a click to one of the BackFillFragment handlers, chosen by kind.
 */
public final class BackFillClickListener implements View.OnClickListener {

    /**
     * 0 to 2 each pick a named handler. Any other value, including negatives, falls through to
     * onCloseClicked.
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
                BackFillFragment.onDateClicked(fragment, view);
                return;
            case 1:
                BackFillFragment.onDoneClicked(fragment, view);
                return;
            case 2:
                BackFillFragment.onCancelClicked(fragment, view);
                return;
            default:
                // Reached for kind 3 and for any value not listed above.
                BackFillFragment.onCloseClicked(fragment, view);
                return;
        }
    }
}
