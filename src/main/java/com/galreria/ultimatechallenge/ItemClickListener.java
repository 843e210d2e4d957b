/*
 * Pairs a position with an owner object and a selector so that one click class serves four
 * screens; on click the owner is cast to the type the selector names, and a static handler
 * receives the owner, the position and the view.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

// Routes a click to its owner together with a position, chosen by the selector.
public final class ItemClickListener implements View.OnClickListener {
    public final int selector;
    public final Object holder;
    public final int position;
    /**
     * Arguments come as position, selector, holder, unlike the field order; swapping position and
     * selector still compiles because both are ints, and then the click goes to the wrong handler
     * with the wrong index.
     */
    public ItemClickListener(int position, int selector, Object holder) {
        this.selector = selector;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                MotivationalTextFragment.MTextsAdapter.MTextsHolder holder0 = (MotivationalTextFragment.MTextsAdapter.MTextsHolder) holder;
                int position0 = position;
                MotivationalTextFragment.MTextsAdapter.MTextsHolder.onCheckboxClick(holder0, position0, view);
                break;
            case 1:
                OverviewGraphFragment.OverviewItemHolder holder1 = (OverviewGraphFragment.OverviewItemHolder) holder;
                int position1 = position;
                OverviewGraphFragment.OverviewItemHolder.onHistoryItemClick(holder1, position1, view);
                break;
            case 2:
                TabChooserActivity.TabChooserAdapter.TabChooserHolder holder2 = (TabChooserActivity.TabChooserAdapter.TabChooserHolder) holder;
                int position2 = position;
                TabChooserActivity.TabChooserAdapter.TabChooserHolder.onActivateClick(holder2, position2, view);
                break;
            // The default branch expects the fragment itself, not a holder, so any selector other
            // than 0, 1 or 2 needs an ExerciseSettingsFragment as owner.
            default:
                ExerciseSettingsFragment settingsFragment = (ExerciseSettingsFragment) holder;
                int position3 = position;
                ExerciseSettingsFragment.onWeeklyRepsClicked(settingsFragment, position3, view);
        }
    }
}
