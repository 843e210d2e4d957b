/*
 * Gives ExerciseTabFragment one click-listener class for many buttons. The mode passed at
 * construction picks the static handler, and every handler receives the captured fragment and the
 * clicked view.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class ExerciseTabClickListener implements View.OnClickListener {
    /**
     * Codes 0 through 17 each name one handler, and the mapping is fixed by this switch. Changing
     * a case number rewires any listener already built with that number.
     */
    public final int mode;
    /**
     * The fragment is held by a strong reference, so the listener keeps it reachable for as long
     * as a view retains the listener.
     */
    public final ExerciseTabFragment fragment;
    public ExerciseTabClickListener(ExerciseTabFragment fragment, int mode) { this.mode = mode; this.fragment = fragment; }
    @Override public final void onClick(View view) { switch (this.mode) {
        case 0: ExerciseTabFragment.onAutoCountIncrementClick(this.fragment, view); break;
        case 1: ExerciseTabFragment.decrementAutoCountClick(this.fragment, view); break;
        case 2: ExerciseTabFragment.onCalibrateClick(this.fragment, view); break;
        case 3: ExerciseTabFragment.dismissAutoCountChallenge(this.fragment, view); break;
        case 4: ExerciseTabFragment.incrementTargetSetClick(this.fragment, view); break;
        case 5: ExerciseTabFragment.decrementTargetSetClick(this.fragment, view); break;
        case 6: ExerciseTabFragment.addNewSetClick(this.fragment, view); break;
        case 7: ExerciseTabFragment.openWorkoutNotes(this.fragment, view); break;
        case 8: ExerciseTabFragment.onExtraPlusClick(this.fragment, view); break;
        case 9: ExerciseTabFragment.onExtraMinusClick(this.fragment, view); break;
        case 10: ExerciseTabFragment.onStopInterSetClick(this.fragment, view); break;
        case 11: ExerciseTabFragment.onLightOverrideClick(this.fragment, view); break;
        case 12: ExerciseTabFragment.openExerciseInfo(this.fragment, view); break;
        case 13: ExerciseTabFragment.shareScreenshot(this.fragment, view); break;
        case 14: ExerciseTabFragment.onHistoryClick(this.fragment, view); break;
        case 15: ExerciseTabFragment.onToggleTotalClick(this.fragment, view); break;
        case 16: ExerciseTabFragment.dismissShowcaseView(this.fragment, view); break;
        case 17: ExerciseTabFragment.openHistoryFragment(this.fragment, view); break;
        // Any mode above 17, or a negative one, opens exercise settings, so an unintended code
        // lands here instead of failing.
        default: ExerciseTabFragment.openExerciseSettingsClick(this.fragment, view); break;
    } }
}
