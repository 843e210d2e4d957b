/*
 * Forwards a click to one of three methods on the captured history tab fragment, chosen by the
 * selector set at construction. 0 opens the history picker, 1 opens the record item, and any other
 * value hides the showcase.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

/** Click listeners with a captured fragment host. */
public final class HistoryTabClickListener implements View.OnClickListener {

    public final int selector;
    public final HistoryTabFragment fragment;

    public HistoryTabClickListener(HistoryTabFragment fragment, int selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        switch (selector) {
            case 0: fragment.openHistoryPicker(view); break;
            case 1: fragment.openRecordItem(view); break;
            default: fragment.hideShowcase(view); break;
        }
    }
}
