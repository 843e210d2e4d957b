/*
 * Holds no object reference, only kind, so every target is a static handler in one of several
 * fragments or MainActivity, each taking just the clicked view.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

/**
 * Listener that delegates to a static click handler, chosen by kind.
 */
public final class StaticClickDispatcher implements View.OnClickListener {

    /**
     * 0 to 19 each name one handler; 20 and any other value, negatives included, reach
     * UserInfoFragment.ignoreNotifTap.
     */
    public final int kind;

    /**
     * kind is not range checked here; an out-of-range value shows only in which handler runs.
     */
    public StaticClickDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {

        // Cases return straight away, so one click runs one handler; for example kinds 1 and 2
        // both target BackFillFragment but different methods, and kinds 16 to 19 all target
        // UserInfoFragment.
        switch (kind) {
            case 0:
                OverviewGraphFragment.OverviewItemHolder.ignoreClick(view);
                return;
            case 1:
                BackFillFragment.dismissEmptySnackbar(view);
                return;
            case 2:
                BackFillFragment.dismissDateSnackbar(view);
                return;
            case 3:
                CompetitionFragment.activateViewClick(view);
                return;
            case 4:
                ExerciseSettingsFragment.ignoreClick(view);
                return;
            case 5:
                ExerciseTabFragment.ignoreClick(view);
                return;
            case 6:
                ExerciseTabFragment.ignoreSecondClick(view);
                return;
            case 7:
                GeneralSettingsFragment.ignoreFourthClick(view);
                return;
            case 8:
                GeneralSettingsFragment.ignoreFirstClick(view);
                return;
            case 9:
                GeneralSettingsFragment.ignoreThirdClick(view);
                return;
            case 10:
                GeneralSettingsFragment.ignoreSecondClick(view);
                return;
            case 11:
                GraphFragment.onNoopClick(view);
                return;
            case 12:
                GraphFragment.onEmptyClick(view);
                return;
            case 13:
                ImportExportDatabaseFragment.ignoreClick(view);
                return;
            case 14:
                // Kinds 14 and 15 are the only MainActivity targets, and both are static like the
                // rest.
                MainActivity.onEmptySnackbarClick(view);
                return;
            case 15:
                MainActivity.onConsentSnackbarClick(view);
                return;
            case 16:
                UserInfoFragment.ignoreSnackbarTap(view);
                return;
            case 17:
                UserInfoFragment.ignoreRespectHint(view);
                return;
            case 18:
                UserInfoFragment.ignoreRespectPress(view);
                return;
            case 19:
                UserInfoFragment.ignoreRespectTap(view);
                return;
            default:
                UserInfoFragment.ignoreNotifTap(view);
        }
    }
}
