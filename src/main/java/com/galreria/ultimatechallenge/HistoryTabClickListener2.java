/*
 * Binds one HistoryTabItemFragment to one of twelve instance click handlers through a fixed
 * selector; all listeners built on the same fragment act on that fragment, and each handler
 * receives the view that was clicked.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

// Routes clicks on the history tab views to the fragment, chosen by the selector.
public final class HistoryTabClickListener2 implements View.OnClickListener {
    public final int selector;
    public final HistoryTabItemFragment fragment;
    public HistoryTabClickListener2(HistoryTabItemFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Selectors 0 to 10 map one to one onto the cases below; 11 and any other value, including
        // negatives, reach onNextClick.
        switch (selector) {
            case 0:
                fragment.onRefreshClick(view);
                break;
            case 1:
                fragment.onNotesClick(view);
                break;
            case 2:
                fragment.onDateLabelClick(view);
                break;
            case 3:
                fragment.onDateButtonClick(view);
                break;
            case 4:
                fragment.onTimeLabelClick(view);
                break;
            case 5:
                fragment.onRestClick(view);
                break;
            case 6:
                fragment.onRestToggleClick(view);
                break;
            case 7:
                fragment.onSetIncrementClick(view);
                break;
            case 8:
                fragment.onTimeClick(view);
                break;
            case 9:
                fragment.onIconClick(view);
                break;
            case 10:
                fragment.onPreviousClick(view);
                break;
            default:
                fragment.onNextClick(view);
        }
    }
}
