/*
 * Forwards a dialog button press to one of five MainActivity handlers, passing the activity, the
 * dialog and the which value Android supplies to identify the pressed button.
 */
package com.galreria.ultimatechallenge;

import android.content.DialogInterface;

/** MainActivity dialog clicks. onClick forwards the captured activity plus dialog/which. */
public final class MainActivityDialogListener implements DialogInterface.OnClickListener {

    /**
     * 0 and 1 serve the camera permission and auto count dialogs, and 2 and 3 the upgrade store
     * and reset buttons. Any other value runs the upgrade failure exit.
     */
    public final int selector;
    public final MainActivity activity;

    public MainActivityDialogListener(MainActivity activity, int selector) {
        this.activity = activity;
        this.selector = selector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (selector) {
            case 0: MainActivity.onCameraPermissionDialogClick(activity, dialog, which); break;
            case 1: MainActivity.onAutoCountDialogClick(activity, dialog, which); break;
            case 2: MainActivity.onUpgradeOpenStore(activity, dialog, which); break;
            case 3: MainActivity.onUpgradeResetData(activity, dialog, which); break;
            default: MainActivity.onUpgradeFailureExit(activity, dialog, which); break;
        }
    }
}
