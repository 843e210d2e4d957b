/*
 * Dispatches clicks on the reps-and-sets screen to one of twenty-six static RepsAndSetsFragment
 * handlers, chosen by the kind fixed at construction, passing the fragment and the clicked view
 * through. The handlers cover rep, set and weight steppers, a timer, save, cancel and undo, note,
 * pickers, field taps, navigation and toolbar actions. The number-to-handler mapping is kept only
 * in this switch, so each button's listener must be created with the number of its case.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class RepsAndSetsClickListener implements View.OnClickListener {
    public final int kind;
    public final RepsAndSetsFragment fragment;

    public RepsAndSetsClickListener(RepsAndSetsFragment repsAndSetsFragment, int i) {
        this.kind = i;
        this.fragment = repsAndSetsFragment;
    }

    @Override
    public final void onClick(View view) {
        // The first six kinds come in add and remove pairs: 0 and 1 for reps, 2 and 3 for sets, 4
        // and 5 for weight.
        switch (this.kind) {
            case 0:
                RepsAndSetsFragment.onAddRepClick(this.fragment, view);
                return;
            case 1:
                RepsAndSetsFragment.onRemoveRepClick(this.fragment, view);
                return;
            case 2:
                RepsAndSetsFragment.onAddSetClick(this.fragment, view);
                return;
            case 3:
                RepsAndSetsFragment.onRemoveSetClick(this.fragment, view);
                return;
            case 4:
                RepsAndSetsFragment.onAddWeightClick(this.fragment, view);
                return;
            case 5:
                RepsAndSetsFragment.onRemoveWeightClick(this.fragment, view);
                return;
            // Kinds 6 to 8 drive the timer in the order start, stop, reset.
            case 6:
                RepsAndSetsFragment.onStartTimerClick(this.fragment, view);
                return;
            case 7:
                RepsAndSetsFragment.onStopTimerClick(this.fragment, view);
                return;
            case 8:
                RepsAndSetsFragment.onResetTimerClick(this.fragment, view);
                return;
            case 9:
                RepsAndSetsFragment.onSaveClick(this.fragment, view);
                return;
            case 10:
                RepsAndSetsFragment.onCancelClick(this.fragment, view);
                return;
            case 11:
                RepsAndSetsFragment.onUndoClick(this.fragment, view);
                return;
            case 12:
                RepsAndSetsFragment.onNoteClick(this.fragment, view);
                return;
            // Kinds 13 and 14 open the time and date pickers, and 15 handles the rest time.
            case 13:
                RepsAndSetsFragment.onTimePickerClick(this.fragment, view);
                return;
            case 14:
                RepsAndSetsFragment.onDatePickerClick(this.fragment, view);
                return;
            case 15:
                RepsAndSetsFragment.onRestTimeClick(this.fragment, view);
                return;
            // Kinds 16 to 18 are taps on the reps, sets and weight fields themselves, separate
            // from the stepper kinds 0 to 5.
            case 16:
                RepsAndSetsFragment.onRepsFieldClick(this.fragment, view);
                return;
            case 17:
                RepsAndSetsFragment.onSetsFieldClick(this.fragment, view);
                return;
            case 18:
                RepsAndSetsFragment.onWeightFieldClick(this.fragment, view);
                return;
            case 19:
                RepsAndSetsFragment.onPreviousClick(this.fragment, view);
                return;
            case 20:
                RepsAndSetsFragment.onNextClick(this.fragment, view);
                return;
            case 21:
                RepsAndSetsFragment.onHistoryClick(this.fragment, view);
                return;
            case 22:
                RepsAndSetsFragment.onInfoClick(this.fragment, view);
                return;
            case 23:
                RepsAndSetsFragment.onSettingsClick(this.fragment, view);
                return;
            case 24:
                RepsAndSetsFragment.onShareClick(this.fragment, view);
                return;
            // Kinds above 24, and negative kinds, reach the close handler, so a new button needs
            // its own case before default or a click on it runs the close handler.
            default:
                RepsAndSetsFragment.onCloseClick(this.fragment, view);
                return;
        }
    }
}
