package com.galreria.ultimatechallenge;

import android.view.View;

// Routes clicks on the history tab views to the fragment, chosen by the selector.
public final class HistoryTabClickListener2 implements View.OnClickListener {
    public final int selector;
    public final HistoryTabItemFragment fragment;
    /**
     * Each view gets its own instance. The selector given here fixes which fragment handler that
     * view triggers for as long as the listener stays attached.
     */
    public HistoryTabClickListener2(HistoryTabItemFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 to 10 map to their own handlers; 11 and any other value, negatives included, go to
        // onNextClick. Renumbering a case changes the action of every view built with that number.
        switch (selector) {
            case 0:
                HistoryTabItemFragment.onRefreshClick(fragment, view);
                break;
            case 1:
                HistoryTabItemFragment.onNotesClick(fragment, view);
                break;
            case 2:
                HistoryTabItemFragment.onDateLabelClick(fragment, view);
                break;
            case 3:
                HistoryTabItemFragment.onDateButtonClick(fragment, view);
                break;
            case 4:
                HistoryTabItemFragment.onTimeLabelClick(fragment, view);
                break;
            case 5:
                HistoryTabItemFragment.onRestClick(fragment, view);
                break;
            case 6:
                HistoryTabItemFragment.onRestToggleClick(fragment, view);
                break;
            case 7:
                HistoryTabItemFragment.onSetIncrementClick(fragment, view);
                break;
            case 8:
                HistoryTabItemFragment.onTimeClick(fragment, view);
                break;
            case 9:
                HistoryTabItemFragment.onIconClick(fragment, view);
                break;
            case 10:
                HistoryTabItemFragment.onPreviousClick(fragment, view);
                break;
            default:
                HistoryTabItemFragment.onNextClick(fragment, view);
        }
    }
}
