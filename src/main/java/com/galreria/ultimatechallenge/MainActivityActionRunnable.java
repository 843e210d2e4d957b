/*
 * Lets MainActivity post any of seventeen actions as a plain Runnable, each a static MainActivity
 * method taking only the captured activity. The mode fixed at construction picks the action, so
 * each scheduled task carries just an activity and an int. The actions cover the welcome, auto
 * count, speed tip, streak lost and groups respect icons. They also cover premium indicators and
 * reminders, refreshing exercise views, fragment cleanup and restoring the tab position. Camera
 * permission and failure handling, stopping the count service, the showcase view and fetching the
 * country code are included too.
 */
package com.galreria.ultimatechallenge;

public final class MainActivityActionRunnable implements Runnable{
    public final MainActivity activity;
    public final int mode;

    public MainActivityActionRunnable(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Modes 0 to 15 each map to one action; there is no range check, so the mode must match
        // the intended action.
        switch (mode) {
            case 0:
                MainActivity.showWelcomeRespectIcon(activity);
                break;
            case 1:
                MainActivity.updatePremiumNavIndicators(activity);
                break;
            case 2:
                MainActivity.premiumReminder2(activity);
                break;
            case 3:
                MainActivity.showAutoCountRespectIcon(activity);
                break;
            case 4:
                MainActivity.schedulePremiumReminder2(activity);
                break;
            case 5:
                MainActivity.refreshExerciseViews(activity);
                break;
            case 6:
                MainActivity.showSpeedTipRespectIcon(activity);
                break;
            case 7:
                MainActivity.showStreakLostRespectIcon(activity);
                break;
            case 8:
                MainActivity.onFragmentsCleanup(activity);
                break;
            case 9:
                MainActivity.restoreTabPosition(activity);
                break;
            case 10:
                MainActivity.showGroupsRespectIcon(activity);
                break;
            case 11:
                MainActivity.showCameraStartFailure(activity);
                break;
            case 12:
                MainActivity.updateRespectIcons(activity);
                break;
            case 13:
                MainActivity.callActiveShowCaseView2(activity);
                break;
            case 14:
                MainActivity.stopCountService(activity);
                break;
            case 15:
                MainActivity.requestCameraPermission(activity);
                break;
            // Reached by mode 16 and by any other unlisted value, negative ones included, so a
            // mistyped mode fetches the country code instead of failing.
            default:
                MainActivity.fetchCountryCodeFromIp(activity);
                break;
        }
    }
}
