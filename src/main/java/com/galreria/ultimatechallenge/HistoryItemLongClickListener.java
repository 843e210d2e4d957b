/*
 * Routes long clicks to the plus handler (selector 0) or the minus handler (any other value) of a
 * captured history item fragment. It returns that handler's boolean, which tells Android whether
 * the long click was consumed.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

/** Long-click listeners with a captured fragment host. */
public final class HistoryItemLongClickListener implements View.OnLongClickListener {

    public final int selector;
    public final HistoryTabItemFragment fragment;

    public HistoryItemLongClickListener(HistoryTabItemFragment fragment, int selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (selector) {
            case 0: return fragment.onPlusLongClick(view);
            default: return fragment.onMinusLongClick(view);
        }
    }
}
